/*
 * Screen contract for loading state and error messages.
 */
package com.garnerix.base.presenter.view

interface BaseView{

    fun showLoading()
    fun hideLoading()
    fun onError(message : String)
}

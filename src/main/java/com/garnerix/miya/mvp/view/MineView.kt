/*
 * View contract with a single callback that delivers the user's info bean.
 */
package com.garnerix.miya.mvp.view

import com.garnerix.base.bean.UserInfoBean
import com.garnerix.base.presenter.view.BaseView

interface MineView : BaseView {
    fun onGetUserInfo(data: UserInfoBean)

}

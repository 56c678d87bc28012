/*
 * Hides the loading indicator when deleting a home fails. The error is ignored and nothing else is
 * shown.
 */
package com.garnerix.user.ui.home

import com.garnerix.base.bean.AylaError
import com.garnerix.base.widgets.ProgressLoading

class HomeManageDeleteFailure(private val loading: ProgressLoading) :
    (AylaError) -> Unit {
    override fun invoke(error: AylaError) {
        loading.dismissIfShowing()
    }
}

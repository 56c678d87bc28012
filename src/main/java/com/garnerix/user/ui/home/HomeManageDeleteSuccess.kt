/*
 * After a home is deleted, this hides the loading indicator, shows a toast and closes the
 * management screen. When the deleted home is the current one, it also clears the fallback id and
 * both stored home-id entries.
 */
package com.garnerix.user.ui.home

import com.garnerix.base.common.AppData
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.showToast
import com.garnerix.base.utils.AppUtil
import com.garnerix.base.widgets.ProgressLoading

class HomeManageDeleteSuccess(private val loading: ProgressLoading, private val homeId: String,private val activity: HomeManageActivity) :
    (BaseResp<*>) -> Unit {

    override fun invoke(resp: BaseResp<*>) {
        loading.dismissIfShowing()
        showToast("删除成功")
        // The deleted home was the current one: clear the stored home ids
        if (AppData.currentHomeId == homeId) {
            // The three writes happen under one lock on AppUtil, so other code locking on AppUtil
            // sees either none of them or all of them.
            synchronized(AppUtil) {
                AppData.fallbackHomeId = ""
                AppData.spUtils.put("home_id", "", false)
                AppData.spUtils.put("default_home_id", "", false)
            }
        }
        activity.finish()
    }
}

/*
 * Reacts to a successful home-member deletion: it shows a toast, then either leaves the screen
 * when the deleted member's phone matches the stored signed-in phone, or reloads the member list.
 * It reads and calls back into the activity's spUtil, homeId, finish and loadMembers.
 */
package com.garnerix.user.ui.home

import com.garnerix.base.bean.HomeUserBean
import com.garnerix.base.common.AppData
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.showToast

class DeleteHomeMemberCallback(private val bean: HomeUserBean, private val activity: MemberManageActivity) :
    (BaseResp<Any>) -> Unit {
    override fun invoke(it: BaseResp<Any>) {
        showToast("删除成功")
        // The signed-in user removed themselves: move off this home and close the screen
        if (bean.phoneNumber == activity.spUtil.getString("key_sp_phone")) {
            if (AppData.currentHomeId == activity.homeId) {
                // Picks the first other home in the list, or an empty id when the list is null or
                // holds no other home.
                val fallbackHomeId = AppData.homeList?.find { it.homeId != AppData.currentHomeId }?.homeId.orEmpty()
                AppData.setFallbackHomeId(fallbackHomeId)
            }
            activity.finish()
        } else {
            activity.loadMembers()
        }
    }
}

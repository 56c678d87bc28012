/*
 * Turns a confirm-button click on a CommonDialog into one of three server calls, chosen by type: 0
 * deletes a home, 1 removes a member from a home, and any other value transfers a home. Each
 * branch casts the context and data given at construction to the activity and bean it expects. It
 * then dismisses the dialog, builds the request and passes the activity's apiService call to a
 * request helper together with callback objects.
 */
package com.garnerix.user.ui.home

import android.view.View
import com.garnerix.base.bean.HomeBean
import com.garnerix.base.bean.HomeUserBean
import com.garnerix.base.bean.HomeUserRequest
import com.garnerix.base.bean.ShowWallParamBean
import com.garnerix.base.ext.requestObservable
import com.garnerix.base.ext.requestObservableWithDefaults
import com.garnerix.base.ext.requestWithoutToast
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.ProgressLoading
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonObject

/**
 * The context and data pair must match the type. A mismatch fails with ClassCastException at the
 * cast when the button is clicked, for example type 1 given a HomeBean.
 */
class DialogClickListener(
    private val dialog: CommonDialog,
    private val context: BaseActivity,
    private val data: Any,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val activity = context as HomeManageActivity
                val homeBean = data as HomeBean
                dialog.dismiss()
                val homeId = homeBean.homeId
                // The same loading indicator instance goes to both the success and the failure
                // callback, so whichever outcome arrives can reach it.
                val progress = ProgressLoading.create(activity)
                progress.showIfNotShowing()
                requestObservable(
                    activity.apiService.deleteHome(homeId),
                    activity,
                    HomeManageDeleteSuccess(progress, homeId, activity),
                    HomeManageDeleteFailure(progress)
                )
            }
            1 -> {
                val activity = context as MemberManageActivity
                val member = data as HomeUserBean
                dialog.dismiss()
                // A null remark or role is sent as an empty string rather than left out. The
                // request is then serialized with Gson into the JSON body.
                val homeUserRequest = HomeUserRequest(
                    activity.homeId,
                    member.phoneNumber,
                    member.userNameRemark ?: "",
                    member.roleId ?: ""
                )
                requestObservableWithDefaults(
                    activity.apiService.deleteHomeUser(GsonUtils.toJson(homeUserRequest)
                        .toJsonRequestBody()),
                    activity,
                    DeleteHomeMemberCallback(member, activity)
                )
            }
            else -> {
                val activity = context as QrCodeTransferHomeActivity
                val beanData = data as ShowWallParamBean
                dialog.dismiss()
                val json =
                    JsonObject().apply {
                        addProperty("homeId", beanData.roomId)
                        addProperty("homeName", beanData.name)
                    }
                requestWithoutToast(
                    activity.apiService.transferHome(json.toString().toJsonRequestBody()),
                    activity,
                    TransferHomeSuccessCallback(activity, beanData),
                    TransferHomeFailureCallback(activity)
                )
            }
        }
    }

}

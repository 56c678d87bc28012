/*
 * Acts as a no-argument callback. Besides blanking the stored token, refresh token and home id, it
 * resets the fallback home id, empties the push list and finishes every activity.
 */
package com.garnerix.user.ui.account

import com.garnerix.base.common.AppData
import com.garnerix.base.widgets.ProgressLoading
import com.blankj.utilcode.util.ActivityUtils

/**
 * Dismisses the loading dialog and clears the saved login state.
 */
class VerificationLoginAction(
    private val loading: ProgressLoading,
    private val activity: PhoneVerifyActivity
) : () -> Unit {
    override fun invoke() {
        loading.dismissIfShowing()
        activity.spUtil.put("token", "", false)
        activity.spUtil.put("refresh_token", "", false)
        activity.spUtil.put("home_id", "", false)
        AppData.setFallbackHomeId("")
        AppData.pushList.clear()
        ActivityUtils.finishAllActivities()
    }
}

/*
 * Handles a button in a CommonDialog, with the mode choosing the screen. Modes 0 and 1 both
 * dismiss the dialog and close the feedback screen. Any other mode accepts on the splash screen
 * and continues startup.
 */
package app.ui.listeners

import android.view.View
import cn.jiguang.api.utils.JCollectionAuth
import com.aliyun.iot.aep.sdk.framework.AApplication
import com.garnerix.base.common.ThirdPartySDK
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.user.ui.FeedbackActivity
import com.garnerix.user.ui.SplashActivity

class DialogActionClickListener(
    private val dialog: CommonDialog, 
    private val activity: BaseActivity, 
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(it: View?) {
        when (mode) {
            0 -> {
                activity as FeedbackActivity
                dialog.dismiss()
                activity.finish()
            }
            1 -> {
                activity as FeedbackActivity
                dialog.dismiss()
                activity.finish()
            }
            else -> {
                activity as SplashActivity
                dialog.dismiss()
                // Writes the preference and grants collection authorisation before the third-party
                // SDKs are initialised, and only then moves the splash screen on. The application
                // cast throws if the application is not an AApplication.
                activity.spUtil.put("is_show_privacy_dialog", false)
                JCollectionAuth.setAuth(activity, true)
                ThirdPartySDK.init(activity.application as AApplication)
                activity.goNextPage()
            }
        }
    }
}

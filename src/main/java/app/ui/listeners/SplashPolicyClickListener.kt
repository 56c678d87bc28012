/*
 * Opens the agreement pages from the splash screen in WebViewActivity, passing title and url
 * extras. Type 0 shows the user agreement from a page in the app's assets, and any other type
 * shows the privacy policy from a remote page.
 */
package app.ui.listeners

import android.view.View
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ui.activity.WebViewActivity
import com.garnerix.user.ui.SplashActivity

class SplashPolicyClickListener(private val activity: SplashActivity, private val type: Int) : View.OnClickListener {

    companion object{
        const val defaultFlag = 0
    }
    override fun onClick(v: View?) {
        when (type) {
            defaultFlag -> {
                activity.startActivity(
                    IntentExt.createIntent(
                        activity,
                        WebViewActivity::class.java,
                        "title" to "用户协议",
                        "url" to "file:///android_asset/user_agreement.html"
                    )
                )
            }
            else -> {
                // Uses the same url as the settings screen's privacy row, but the title text here
                // differs from that row's label.
                activity.startActivity(
                    IntentExt.createIntent(
                        activity,
                        WebViewActivity::class.java,
                        "title" to "隐私政策",
                        "url" to "https://h5.example/privacy"
                    )
                )
            }
        }

    }
}

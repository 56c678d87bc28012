/*
 * Handles login-screen clicks. Modes 0 and 1 open the web view screen with a title and page
 * address for the two agreement pages, and any other mode rewrites the form's labels.
 */
package app.ui.listeners

import android.view.View
import android.widget.TextView
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ui.activity.WebViewActivity
import com.garnerix.base.widgets.BiuEditText
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.user.R
import com.garnerix.user.ui.LoginActivity

class LoginClickListener(
    private val activity: LoginActivity, 
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(it: View?) {
        when (mode) {
            0 -> {
                // The user agreement page is loaded from the app's bundled assets, not over the
                // network.
                activity.startActivity(IntentExt.createIntent(activity, WebViewActivity::class.java, "title" to "用户协议", "url" to "file:///android_asset/user_agreement.html"))
            }
            1 -> {
                activity.startActivity(IntentExt.createIntent(activity, WebViewActivity::class.java, "title" to "隐私政策", "url" to "https://h5.example/privacyPolicy"))
            }
            else -> {
                // The branch follows isVerifyCodeLoginMode() as the activity reports it. This
                // listener only relabels the toggle, the account prefix, the input hint and the
                // button, and does not switch the mode itself.
                if (activity.isVerifyCodeLoginMode()) {
                    activity.findViewById<TextView>(R.id.login_tv_toggle).text = "密码登录"
                    activity.findViewById<TextView>(R.id.login_tv_type).text = "+ 86"
                    activity.findViewById<BiuEditText>(R.id.edit_account).hint = "请输入您的手机号码"
                    activity.findViewById<ActionButton>(R.id.mLoginBtn).setText("获取验证码")
                } else {
                    activity.findViewById<TextView>(R.id.login_tv_toggle).text = "验证码登录"
                    activity.findViewById<TextView>(R.id.login_tv_type).text = "账号"
                    activity.findViewById<BiuEditText>(R.id.edit_account).hint = "请输入您的手机号码"
                    activity.findViewById<ActionButton>(R.id.mLoginBtn).setText("下一步")
                }
            }
        }
    }
}

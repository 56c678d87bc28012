/*
 * Runs delayed view work for three screens, chosen by mode. It shows the soft keyboard on the
 * forgot-password field, reveals the login guide video by setting its alpha to 1, or shows the
 * keyboard on the verification input's fistInput view. It is meant to be posted with a delay, as
 * VideoPreparedListener does for mode 1 with 200 ms. The activity cast throws if the mode and
 * screen do not match.
 */
package app.ui.listeners

import android.widget.EditText
import android.widget.VideoView
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.user.R
import com.garnerix.user.ui.ForgetPwdActivity
import com.garnerix.user.ui.LoginActivity
import com.garnerix.user.ui.SendSmsCodeActivity
import com.garnerix.user.widget.VerificationCodeInputView
import com.blankj.utilcode.util.KeyboardUtils

class DelayedViewRunnable(
    private val activity: BaseActivity, 
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                activity as ForgetPwdActivity
                KeyboardUtils.showSoftInput(activity.findViewById<EditText>(R.id.fp_et_password), 0)
            }
            1 -> {
                activity as LoginActivity
                activity.findViewById<VideoView>(R.id.video_guide).alpha = 1F
            }
            else -> {
                activity as SendSmsCodeActivity
                KeyboardUtils.showSoftInput(
                    activity.findViewById<VerificationCodeInputView>(R.id.verificationCodeEditText).fistInput,
                    0
                )
            }
        }
    }
}

/*
 * Handles clicks on the forgot-password screen. Mode 0 acts as back, and any other mode toggles
 * the password field between masked and plain text with a matching eye icon.
 */
package app.ui.listeners

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.garnerix.base.R as BaseR
import com.garnerix.user.R
import com.garnerix.user.ui.ForgetPwdActivity

class ForgetPwdClickListener(
    private val activity: ForgetPwdActivity, 
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(it: View?) {
        when (mode) {
            0 -> activity.onBackPressed()
            else -> {
                // The current transformation method holds the state.
                // HideReturnsTransformationMethod means the text is visible, so it switches to
                // masked with the closed-eye icon. Anything else, including the default masked
                // state, switches to visible.
                if (activity.findViewById<EditText>(R.id.fp_et_password).transformationMethod
                    is HideReturnsTransformationMethod) {
                    activity.findViewById<ImageView>(R.id.fp_iv_toggle).setImageResource(BaseR.drawable.ic_eye_close)
                    activity.findViewById<EditText>(R.id.fp_et_password).transformationMethod = PasswordTransformationMethod.getInstance()
                } else {
                    activity.findViewById<ImageView>(R.id.fp_iv_toggle).setImageResource(BaseR.drawable.ic_eye_open)
                    activity.findViewById<EditText>(R.id.fp_et_password).transformationMethod = HideReturnsTransformationMethod.getInstance()
                }
                // Moves the cursor after the last character after the method swap, e.g. index 6
                // for a six-character password.
                activity.findViewById<EditText>(R.id.fp_et_password)
                    .setSelection(activity.findViewById<EditText>(R.id.fp_et_password).text.length)
            }
        }
    }
}

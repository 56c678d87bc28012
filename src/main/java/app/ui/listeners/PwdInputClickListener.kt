/*
 * Handles clicks on the password input screen. Mode 0 acts as back, and any other mode toggles the
 * password field between masked and plain text with a matching eye icon.
 */
package app.ui.listeners

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageView
import com.garnerix.base.R as BaseR
import com.garnerix.base.widgets.BiuEditText
import com.garnerix.user.R
import com.garnerix.user.ui.PwdInputActivity

class PwdInputClickListener(
    private val activity: PwdInputActivity, 
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(it: View?) {
        when (mode) {
            0 -> activity.onBackPressed()
            else -> {
                // A field using HideReturnsTransformationMethod is treated as visible and gets
                // masked. Any other method, such as the default, is made visible.
                if (activity.findViewById<BiuEditText>(R.id.pi_et_password).transformationMethod
                    is HideReturnsTransformationMethod) {
                    activity.findViewById<ImageView>(R.id.pi_iv_toggle).setImageResource(BaseR.drawable.ic_eye_close)
                    activity.findViewById<BiuEditText>(R.id.pi_et_password).transformationMethod = PasswordTransformationMethod.getInstance()
                } else {
                    activity.findViewById<ImageView>(R.id.pi_iv_toggle).setImageResource(BaseR.drawable.ic_eye_open)
                    activity.findViewById<BiuEditText>(R.id.pi_et_password).transformationMethod = HideReturnsTransformationMethod.getInstance()
                }
                val text = activity.findViewById<BiuEditText>(R.id.pi_et_password).text
                // Skips placing the cursor when the field returns no text. Otherwise the cursor
                // goes after the last character, e.g. index 4 for four characters.
                if (null != text) {
                    activity.findViewById<BiuEditText>(R.id.pi_et_password).setSelection(text.length)
                }
            }
        }
    }
}

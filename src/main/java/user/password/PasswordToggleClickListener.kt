/*
 * Shows or hides the text of one of two password fields, chosen by mode: 0 for the password field,
 * any other value for the confirmation field. The toggle image's selected state is the only record
 * of visibility. Each click flips that state and then applies the matching transformation.
 */
package user.password

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageView
import com.garnerix.base.widgets.component.input.InputView
import com.garnerix.user.R
import com.garnerix.user.ui.account.SetPasswordActivity

class PasswordToggleClickListener(
    private val toggleView: ImageView,
    private val activity: SetPasswordActivity,
    private val mode: Int,
) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                toggleView.isSelected = !toggleView.isSelected
                // toggle between plain and masked text, keeping the cursor at the end
                val inputPassword = activity.findViewById<InputView>(R.id.input_password)
                // Selected means visible: HideReturnsTransformationMethod shows the characters and
                // PasswordTransformationMethod masks them. Both are shared instances from
                // getInstance.
                inputPassword.transformationMethod =
                    if (toggleView.isSelected) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
                // For a six-character entry the selection is set to 6, just after the last
                // character.
                activity.findViewById<InputView>(R.id.input_password)
                    .setSelection(activity.findViewById<InputView>(R.id.input_password).text.length)
            }

            else -> {
                // Each field needs its own toggleView, because that view's selected flag alone
                // decides which transformation the next click applies.
                toggleView.isSelected = !toggleView.isSelected
                // toggle between plain and masked text, keeping the cursor at the end
                val inputPasswordConfirm = activity.findViewById<InputView>(R.id.input_password_confirm)
                inputPasswordConfirm.transformationMethod =
                    if (toggleView.isSelected) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
                activity.findViewById<InputView>(R.id.input_password_confirm)
                    .setSelection(activity.findViewById<InputView>(R.id.input_password_confirm).text.length)
            }
        }
    }

}

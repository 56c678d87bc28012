/*
 * The mode picks the behaviour. Mode 0 toggles password visibility in an APWiFiInputFragment, and
 * any other mode closes a dialog and sends a back press to a SetupDistributeFragment's activity.
 * The target and owner are loosely typed and cast inside onClick, so a pair that does not match
 * the mode throws ClassCastException only at click time.
 */
package ap.setup.listeners

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageView
import com.garnerix.aylahome.R
import com.garnerix.aylahome.ui.ap.APWiFiInputFragment
import com.garnerix.aylahome.ui.ap.SetupDistributeFragment
import com.garnerix.base.fragment.BaseFragment
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.component.input.InputView

class PasswordToggleClickListener(
    private val target: Any,
    private val owner: BaseFragment,
    private val mode: Int
) : View.OnClickListener {


    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val fragment = owner as APWiFiInputFragment
                val pwdToggle = target as ImageView
                // The toggle's selected state drives the input: selected shows the password as
                // plain text, and unselected masks it.
                pwdToggle.isSelected = !pwdToggle.isSelected
                fragment.view?.findViewById<InputView>(R.id.iv_pwd)!!
                    .transformationMethod =
                        if (pwdToggle.isSelected) HideReturnsTransformationMethod.getInstance()
                        else PasswordTransformationMethod.getInstance()
                // Places the cursor after the last character, for example at 8 for an 8-character
                // password.
                fragment.view?.findViewById<InputView>(R.id.iv_pwd)!!
                    .setSelection(fragment.view?.findViewById<InputView>(R.id.iv_pwd)!!.text.length)
            }
            else -> {
                val fragment = owner as SetupDistributeFragment
                val dialog = target as CommonDialog
                dialog.dismiss()
                fragment.getActivity()?.onBackPressed()
            }
        }
    }
}

/*
 * Routes a click to one of four behaviours, chosen by the integer type given at construction. It
 * reads its two untyped arguments by casting them to whatever that case expects. Type 0 closes a
 * dialog and returns to login, type 1 toggles password visibility, type 2 runs the verification
 * login flow behind a loading indicator, and any other value dismisses a dialog and runs a
 * supplied callback. Callers must pair each type with matching argument types, because a mismatch
 * throws at the cast only when the click happens.
 */
package com.garnerix.user.ui.account

import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageView
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.showToast
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.ProgressLoading
import com.garnerix.base.widgets.component.input.InputView
import com.garnerix.user.R
import com.garnerix.user.common.VerificationLoginCallback
import com.garnerix.user.common.VerificationLoginHelper
import com.garnerix.user.ui.LoginActivity
import com.garnerix.user.ui.UserInfoActivity
import com.blankj.utilcode.util.ActivityUtils

class ActionClickListener(private val first: Any, private val second: Any, private val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val dialog = first as CommonDialog
                val activity = second as SetPhoneNumberActivity
                dialog.dismiss()
                activity.startActivity(Intent(activity, LoginActivity::class.java).apply {
                    // CLEAR_TOP finishes any activities above an existing LoginActivity in the
                    // task and brings it forward, instead of stacking another copy.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                })
            }
            1 -> {
                val ivShowPwd = first as ImageView
                val activity = second as PasswordVerifyActivity
                // The icon's selected state is the single flag for visibility: selected means the
                // password is shown as plain text, unselected means it is masked.
                ivShowPwd.isSelected = !ivShowPwd.isSelected
                activity.findViewById<InputView>(R.id.input_password).transformationMethod =
                    if (ivShowPwd.isSelected) {
                        HideReturnsTransformationMethod.getInstance()
                    } else {
                        PasswordTransformationMethod.getInstance()
                    }
                // Puts the cursor after the last character, so that swapping the transformation
                // leaves it at the end of the text.
                activity.findViewById<InputView>(R.id.input_password).setSelection(
                    activity.findViewById<InputView>(R.id.input_password).text.length
                )
            }
            2 -> {
                val dialog = first as CommonDialog
                val activity = second as PhoneVerifyActivity
                dialog.dismiss()
                val loading = ProgressLoading.create(activity)
                // The loading indicator is created before the branch so both the direct path and
                // the callback path below can use it.
                loading.showIfNotShowing()
                val helper = VerificationLoginHelper(activity)
                // 验证登录功能未开启
                if (!helper.isVerifyEnabled()) {
                    // With verification turned off, the action runs at once. Any MainActivity,
                    // matched by its simple class name, is then finished and login is opened, and
                    // the return skips the verification call.
                    VerificationLoginAction(loading, activity)()
                    // 关闭主页、跳转到登录
                    ActivityUtils.getActivityList().firstOrNull {
                        it.javaClass.simpleName == "MainActivity"
                    }?.finish()
                    activity.startActivity(IntentExt.createIntent(activity, LoginActivity::class.java))
                    return
                }
                helper.verificationLogin(object : VerificationLoginCallback {
                    override fun onSuccess() {
                        VerificationLoginAction(loading, activity)()
                    }

                    override fun onFailure(code: Int, msg: String) {
                        showToast(msg)
                    }

                    // close dismisses the loading indicator and goes back to an existing
                    // UserInfoActivity, clearing the screens above it.
                    override fun close() {
                        loading.dismissIfShowing()
                        activity.startActivity(
                            Intent(
                                activity,
                                UserInfoActivity::class.java)
                                .apply {
                                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                }
                        )
                    }
                })
            }
            else -> {
                val dialog = first as CommonDialog
                // The callback is cast without a type check, so type values other than 0 to 2 must
                // be given a no-argument function here.
                val doNext = second as () -> Unit
                dialog.dismiss()
                doNext()
            }
        }
    }

}

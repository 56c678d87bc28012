/*
 * Asks the user to re-enter their current password, checks it locally, then has the server verify
 * it before moving on. The "flag" extra, kept in verifyFlag, picks both the screen opened after a
 * successful check and the message of the notice dialog shown at startup. The checked password is
 * passed to the next screen as the "password" extra. A link offers phone verification instead and
 * forwards the same flag.
 */
package com.garnerix.user.ui.account

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.requestObservableWithDefaults
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.showToast
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.base.widgets.component.input.InputView
import com.garnerix.user.R
import com.garnerix.user.service.ApiService
import com.garnerix.user.ui.home.TransferHomeActivity
import com.blankj.utilcode.util.RegexUtils
import common.helpers.CommonHelper
import network.setup.DialogDismissListener

class PasswordVerifyActivity : BaseActivity() {

    private val apiService: ApiService by lazy {
        NetWork.getInstance().createService(ApiService::class.java)
    }

    var verifyFlag : String = "account"

    override fun getLayoutId(): Int {
        return R.layout.activity_password_verify
    }


    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra falls back to "account", matching the field's default.
        verifyFlag = intent.getStringExtra("flag") ?: "account"
        val rightView = findViewById<InputView>(R.id.input_password).rightImageView
        rightView.setOnClickListener(ActionClickListener(rightView, this, 1))
        findViewById<InputView>(R.id.input_password).addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Elvis binds tighter than the comparison, so this reads (length ?: 0) > 0: a null
                // or empty field disables the Next button.
                val isPassword = s?.length ?: 0 > 0
                findViewById<ActionButton>(R.id.btn_next).isEnabled = isPassword
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        findViewById<TextView>(R.id.tv_to_phone_verify).setDebouncedClick {
            val intent = IntentExt.createIntent(this@PasswordVerifyActivity,PhoneVerifyActivity::class.java, "flag" to verifyFlag)
            startActivity(intent)
        }
        findViewById<ActionButton>(R.id.btn_next).setDebouncedClick {
            val password = findViewById<InputView>(R.id.input_password).text
            // Password must be 6 to 20 non-whitespace characters
            if (password.isBlank()|| !RegexUtils.isMatch("^\\S{6,20}$", password)) {
                // For example, "abc12" (five characters) or "abc 123" (contains a space) stops
                // here without any network call.
                showToast("请输入正确的密码")
                return@setDebouncedClick
            } else {
                // The request body is a JSON object with the single key "password".
                val jsonObject = CommonHelper.singleEntryJson("password", password)
                // Only onSuccess is supplied, so the flow moves on only after the server accepts
                // the password.
                requestObservableWithDefaults(
                    apiService.verifyPassword(jsonObject.toString().toJsonRequestBody()),
                    this@PasswordVerifyActivity,
                    onSuccess = {
                        if (verifyFlag == "password"){
                            val intent = IntentExt.createIntent(this@PasswordVerifyActivity,SetPasswordActivity::class.java, "password" to password)
                            startActivity(intent)
                        }else if (verifyFlag == "account") {
                            val intent = IntentExt.createIntent(this@PasswordVerifyActivity,SetPhoneNumberActivity::class.java, "password" to password)
                            startActivity(intent)
                        }else{
                            // Any other flag, such as "transfer_home", leads to the home transfer
                            // screen.
                            val intent = IntentExt.createIntent(this@PasswordVerifyActivity,TransferHomeActivity::class.java, "password" to password)
                            startActivity(intent)
                        }
                    }
                )
            }
        }
        // The dialog appears every time the screen is set up and has only a confirm button.
        CommonDialog(this).apply {
            setTitleText("提示")
            hideCancelButton()
            setConfirmText("我知道了")
            // Only "transfer_home" gets the home-owner transfer message; every other flag gets the
            // general rebinding notice.
            if (verifyFlag == "transfer_home"){
                setMessage("家庭主人转移后需要新主人重新绑定第三方语音授权才能正常使用语音控制功能。")
            }else {
                setMessage("如您绑定了第三方语音授权，变更后您需要对相关授权重新绑定")

            }
            setConfirmClickListener(DialogDismissListener(this, 23))
        }.show()
    }

    companion object{
        const val DEFAULT_VALUE = 0
    }

}

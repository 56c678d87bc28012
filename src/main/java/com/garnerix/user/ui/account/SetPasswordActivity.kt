/*
 * Collects a new password twice and submits it either as a captcha-based reset or as a change of
 * an existing password. The branch depends on the "captcha" and "password" intent extras read once
 * in initView and captured by the click handler. Two text watchers enable the done button only
 * while both inputs hold text. On click the input is checked, the matching request goes through
 * the lazily built ApiService, and a success dialog closes the flow. In the change branch the user
 * is logged in again before the dialog appears.
 */
package com.garnerix.user.ui.account

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.garnerix.base.R as BaseR
import com.garnerix.base.bean.UserInfo
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.requestObservable
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.BiuEditText
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.base.widgets.component.input.InputView
import com.garnerix.user.R
import com.garnerix.user.service.ApiService
import common.helpers.CommonHelper
import user.password.PasswordToggleClickListener
import com.blankj.utilcode.util.RegexUtils
import com.google.gson.JsonObject

class SetPasswordActivity : BaseActivity() {

    /**
     * Built on first access, so the service is only created once a request is actually sent from
     * the click handler.
     */
    private val api: ApiService by lazy {
        NetWork.getInstance().createService(ApiService::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_set_password
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Either extra may be null. The captcha is sent only in the reset branch, and a null value
        // is passed through as is.
        val captcha = intent.getStringExtra("captcha")
        // A null or empty value here selects the reset branch at click time. Any other value
        // selects the change branch and is sent as oldPassword.
        val oldPassword = intent.getStringExtra("password")

        // Each input's right image gets its own toggle listener, the first with last argument 0
        // and the confirm field with 1.
        val passwordToggle = findViewById<InputView>(R.id.input_password).rightImageView
        passwordToggle.setOnClickListener(
            PasswordToggleClickListener(
                passwordToggle,
                this,
                0
            )
        )

        val confirmToggle = findViewById<InputView>(R.id.input_password_confirm).rightImageView
        confirmToggle.setOnClickListener(
            PasswordToggleClickListener(
                confirmToggle,
                this,
                1
            )
        )

        findViewById<InputView>(R.id.input_password).findViewById<BiuEditText>(BaseR.id.et_input).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }

                // The button turns on only when this field and the confirm field are both
                // non-empty. For example, typing "abc" while confirm is empty keeps it off.
                override fun afterTextChanged(editable: Editable?) {
                    findViewById<ActionButton>(R.id.btn_done).isEnabled =
                        editable != null && editable.isNotEmpty() && findViewById<InputView>(R.id.input_password_confirm).text.isNotEmpty()
                }
            })

        findViewById<InputView>(R.id.input_password_confirm).findViewById<BiuEditText>(BaseR.id.et_input).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }

                // Mirrors the first watcher, so the button state is right whichever field is
                // filled last. Clearing either field turns it off again.
                override fun afterTextChanged(editable: Editable?) {
                    findViewById<ActionButton>(R.id.btn_done).isEnabled =
                        editable != null && editable.isNotEmpty() && findViewById<InputView>(R.id.input_password).text.isNotEmpty()
                }
            })

        findViewById<ActionButton>(R.id.btn_done).setDebouncedClick {
            // The stored phone may be null. It is sent as "phone" when resetting and as "account"
            // when logging in again.
            val phone = spUtil.getString("key_sp_phone")
            val newPassword = findViewById<InputView>(R.id.input_password).text
            // Requires 6 to 20 characters with no whitespace. For example, "abc123" passes, while
            // "abc 123" and any 21-character string fail and show the error label.
            if (newPassword.isBlank() || !RegexUtils.isMatch("^\\S{6,20}\$", newPassword) || !RegexUtils.isMatch(
                    "^\\S{6,20}\$",
                    findViewById<InputView>(R.id.input_password).text
                )
            ) {
                findViewById<TextView>(R.id.tv_error).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_error).visibility = View.GONE
                // A mismatch reuses the same error label, so the screen gives no separate message
                // for it.
                if (newPassword != findViewById<InputView>(R.id.input_password_confirm).text) {
                    findViewById<TextView>(R.id.tv_error).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_error).visibility = View.GONE

                    // Without an old password the password is reset by captcha, otherwise it is changed and the user logs in again
                    if (oldPassword.isNullOrEmpty()) {
                        // The reset body carries phone, password and captcha. The captcha is added
                        // afterwards because pairJson here takes only two pairs.
                        CommonHelper.pairJson(
                            "phone",
                            phone,
                            "password",
                            newPassword
                        ).apply { addProperty("captcha", captcha) }
                            .let {
                                api.updatePassword(it.toString().toJsonRequestBody())
                                    .requestObservable(this, onSuccess = { userInfoBaseResp ->
                                        showChangeSuccessDialog(this, userInfoBaseResp.data, phone)
                                    })
                            }
                    } else {
                        CommonHelper.pairJson(
                            "oldPassword",
                            oldPassword,
                            "newPassword",
                            newPassword
                        ).let {
                            // On success, a second request logs in with the phone and the new
                            // password. The dialog is shown only from that login's success
                            // callback.
                            api.updatePwd(it.toString().toJsonRequestBody())
                                .requestObservable(this, onSuccess = { userInfoBaseResp ->
                                    JsonObject().apply {
                                        addProperty("account", phone)
                                        addProperty("password", newPassword)
                                    }.let { user ->
                                        api.loginByPassword(user.toString().toJsonRequestBody())
                                            .requestObservable(this, onSuccess = { userInfoBaseResp ->
                                                showChangeSuccessDialog(this, userInfoBaseResp.data, phone)
                                            })
                                    }
                                })
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a confirm-only dialog whose button just dismisses it. The activity itself stays open.
     */
    private fun showChangeSuccessDialog(activity: SetPasswordActivity, info: UserInfo, phone: String?) {
        CommonDialog(activity).apply {
            setTitleText("变更成功")
            setMessage("你的密码已修改成功")
            hideCancelButton()
            setConfirmClickListener {
                dismiss()
            }
            show()
        }
    }
}

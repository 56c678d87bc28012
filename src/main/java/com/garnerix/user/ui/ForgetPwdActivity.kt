/*
 * Lets the user set a new password after account recovery. It reads the account and captcha from
 * the launching intent, then checks the typed password on the device. If the password passes, it
 * posts the phone, password and captcha to updatePassword. A successful response's data and the
 * account go to LoginHelper.handleLoginSuccess.
 */
package com.garnerix.user.ui

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import app.ui.listeners.ForgetPwdClickListener
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.requestObservableWithDefaults
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.showToast
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.user.R
import com.garnerix.user.common.LoginHelper
import com.garnerix.user.service.ApiService
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.RegexUtils
import com.google.gson.JsonObject

class ForgetPwdActivity : BaseActivity() {

    private val apiService: ApiService = NetWork.getInstance().createService(ApiService::class.java)

    private var account = ""
    private var captcha = ""

    override fun getLayoutId(): Int = R.layout.activity_forget_pwd

    override fun initViews(savedInstanceState: Bundle?) {
        // If either extra is missing it becomes an empty string, so the request still sends that
        // field, with an empty value.
        account = intent.getStringExtra("account") ?: ""
        captcha = intent.getStringExtra("captcha") ?: ""

        findViewById<ImageView>(R.id.fp_iv_back).setOnClickListener {
            finish()
        }

        // Clicks on the toggle icon go to ForgetPwdClickListener, which receives this activity and
        // the value 1.
        findViewById<ImageView>(R.id.fp_iv_toggle).setOnClickListener(ForgetPwdClickListener(this, 1))

        // 延迟弹出键盘
        findViewById<EditText>(R.id.fp_et_password).postDelayed({
            KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.fp_et_password))
        }, 500)

        val btn = findViewById<ActionButton>(R.id.fp_btn_save)
        btn.setDebouncedClick {
            // The text is read on each click, so the latest input is the one checked and sent.
            val password = findViewById<EditText>(R.id.fp_et_password).text.toString()

            // 密码验证
            if (password.isEmpty()) {
                showToast("请输入密码")
                return@setDebouncedClick
            }
            // The checks run in order, and the first one that fails shows its toast and returns
            // before any request is sent; for example, "abc" has length 3 and stops here.
            if (password.length < 6) {
                showToast("密码不能小于6位")
                return@setDebouncedClick
            }
            if (password.length > 20) {
                showToast("密码不能大于20位")
                return@setDebouncedClick
            }
            // The regex needs 6 to 20 non-whitespace characters, so it also rejects tabs and other
            // whitespace that the space check misses; "abc\tdef" has 7 characters and passes the
            // length checks but fails here.
            if (password.contains(" ") || !RegexUtils.isMatch("^\\S{6,20}$", password)) {
                showToast("密码必须为数字、字母、符号中的一种或多种组合")
                return@setDebouncedClick
            }

            val json = JsonObject().apply {
                addProperty("phone", account)
                addProperty("password", password)
                addProperty("captcha", captcha)
            }
            // The response field it.data and the account from the intent are handed to LoginHelper
            // once the request succeeds.
            apiService.updatePassword(json.toString().toJsonRequestBody()).requestObservableWithDefaults(
                this,
                success = { LoginHelper().handleLoginSuccess(it.data, account) }
            )
        }
    }
}

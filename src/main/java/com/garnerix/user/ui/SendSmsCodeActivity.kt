/*
 * Lets the user type a verification code sent to account. initView reads the extras, resumes or
 * restarts the resend countdown on VerifyButton, asks the presenter for a code when needed, and
 * focuses the first input box. The presenter answers through the SendCodeView methods:
 * showUserInfo completes a login, showCodeResult moves to ForgetPwdActivity or PwdInputActivity
 * depending on jumpType, and showMessage clears the inputs. isPasswordLogin chooses between
 * sendCaptcha and sendSmsCode.
 */
package com.garnerix.user.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.ui.listeners.ActivityEventHandler
import com.garnerix.base.bean.UserInfo
import com.garnerix.base.common.AppData
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.showToast
import com.garnerix.base.presenter.view.SendCodeView
import com.garnerix.base.ui.activity.BasicMvpActivity
import com.garnerix.user.R
import com.garnerix.user.common.LoginHelper
import com.garnerix.user.mvp.SendSmsCodePresenter
import com.garnerix.user.widget.VerificationCodeInputView
import com.garnerix.user.widget.VerifyButton

class SendSmsCodeActivity : BasicMvpActivity<SendCodeView, SendSmsCodePresenter>(),
    SendCodeView, View.OnClickListener {
    /**
     * Replaced in initView by the "account" extra, or by an empty string when that extra is
     * missing.
     */
    internal var account = "13000000000"
    private var verifyCount = 0
    /**
     * -1 leads to ForgetPwdActivity once a code is verified; any other value, 2 by default, goes
     * to PwdInputActivity and is passed on as "jump_type".
     */
    private var jumpType = 2
    internal var isPasswordLogin = false

    override fun getLayoutId(): Int {
        return R.layout.activity_send_sms_code
    }


    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ssc_iv_back).setOnClickListener {
            finish()
        }
        account = intent.getStringExtra("account") ?: ""
        verifyCount = intent.getIntExtra("mCount", 0)
        jumpType = intent.getIntExtra("jump_type", 2)
        isPasswordLogin = intent.getBooleanExtra("is_password_login", false)
        findViewById<TextView>(R.id.ssc_tv_phone).text = account
        // Seconds left from an earlier send: with 45 stored under "countDown" and an "mCount"
        // extra of 10, time is 35, so the button resumes at 35 without a new request; 0 or less
        // restarts at 60 and sends a code.
        val time = spUtil.getInt("countDown", 0) - verifyCount
        // Resume the running countdown only for the same account, otherwise send a new code
        if (time <= 0 || AppData.lastSendCodeAccount != account) {
            findViewById<VerifyButton>(R.id.mVerifyCodeBtn).count = 60
            findViewById<VerifyButton>(R.id.mVerifyCodeBtn).startCountDown()
            requestVerifyCode()
        } else {
            findViewById<VerifyButton>(R.id.mVerifyCodeBtn).count = time
            findViewById<VerifyButton>(R.id.mVerifyCodeBtn).startCountDown()
        }
        // Stored after the check so a later visit with the same account can resume the countdown.
        AppData.lastSendCodeAccount = account
        findViewById<VerifyButton>(R.id.mVerifyCodeBtn).setOnClickListener(this)
        // The input view submits the completed code itself through this handler's activity.
        findViewById<VerificationCodeInputView>(R.id.verificationCodeEditText)
            .setOnCompleteListener(ActivityEventHandler(this, 0))
        // After 500 ms the first box gets focus and the soft keyboard is asked to show on it; the
        // ?. skips the focus call when the container has no children yet.
        findViewById<VerificationCodeInputView>(R.id.verificationCodeEditText)
            .postDelayed({
                val firstBox =
                    findViewById<VerificationCodeInputView>(R.id.verificationCodeEditText).getChildAt(0)
                firstBox?.requestFocus()
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(firstBox, InputMethodManager.SHOW_IMPLICIT)
            }, 500)
    }

    /**
     * Both branches send the code to the same account; only the presenter call differs.
     */
    private fun requestVerifyCode() {
        if (isPasswordLogin){
            presenter.sendCaptcha(account)
        } else {
            presenter.sendSmsCode(account)
        }
    }

    /**
     * Shows the success toast whatever value enable has.
     */
    override fun setSendCodeEnabled(enable: Boolean) {
        showToast("验证码发送成功")
    }

    override fun showUserInfo(userInfo: UserInfo) {
        LoginHelper().handleLoginSuccess(userInfo, account)
    }

    /**
     * phone and captcha come from the presenter and travel on as extras to the next screen.
     */
    override fun showCodeResult(phone: String, captcha: String) {
        when (jumpType) {
            -1 -> startActivity(
                IntentExt.createIntent(
                    this,
                    ForgetPwdActivity::class.java, "account" to phone, "captcha" to captcha
                )
            )
            else -> startActivity(
                IntentExt.createIntent(
                    this,
                    PwdInputActivity::class.java,
                    "jump_type" to jumpType,
                    "account" to phone,
                    "captcha" to captcha
                )
            )
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.mVerifyCodeBtn -> {
                // A manual resend restarts at 60 and always sends a new request.
                findViewById<VerifyButton>(R.id.mVerifyCodeBtn).count = 60
                findViewById<VerifyButton>(R.id.mVerifyCodeBtn).startCountDown()
                requestVerifyCode()
            }
        }
    }

    /**
     * Clears every box up to boxCount so the whole code has to be typed again; the cast expects
     * each of those children to be an EditText.
     */
    override fun showMessage(message: String) {
        val inputContainer =
            findViewById<VerificationCodeInputView>(R.id.verificationCodeEditText)
        for (i in 0 until inputContainer.boxCount) {
            (inputContainer.getChildAt(i) as EditText).setText("")
        }
    }
}

/*
 * Lets the user change the account's phone number: they enter a new number, request an SMS code,
 * and submit both together with either an earlier code or the password carried in the launching
 * intent. The done button is enabled only while the phone field holds 11 characters and the code
 * field 6. Two text watchers keep this in step, each checking the other field. A send timestamp
 * kept in AppData drives a 60-second resend countdown that carries over when the activity is
 * recreated, and onDestroy cancels the countdown. On success the stored phone is updated and the
 * user goes to login. On failure the server's error code decides which dialog appears.
 */
package com.garnerix.user.ui.account

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.garnerix.base.common.AppData
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.requestObservable
import com.garnerix.base.ext.requestWithoutToast
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.showToast
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.base.widgets.component.input.InputView
import com.garnerix.user.R
import com.garnerix.user.service.ApiService
import com.garnerix.user.ui.LoginActivity
import com.garnerix.user.ui.UserInfoActivity
import com.blankj.utilcode.util.RegexUtils
import common.helpers.CommonHelper

class SetPhoneNumberActivity : BaseActivity() {
    companion object {
        /**
         * Shows a single-button notice whose confirm dismisses the dialog and then runs doNext.
         * The error branches use it, some passing an empty doNext so the user stays here.
         */
        fun showDialog(
            activity: SetPhoneNumberActivity,
            msg: String,
            doNext: () -> Unit
        ) {
            CommonDialog(activity).let { dialog ->
                dialog.setTitleText("提示")
                dialog.setMessage(msg)
                dialog.hideCancelButton()
                dialog.setConfirmClickListener {
                    dialog.dismiss()
                    doNext()
                }
                dialog.show()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_set_phone_number
    }

    /**
     * Holds the running timer so onDestroy can cancel it; each successful send or resume replaces
     * it.
     */
    private var countDown: CountDown? = null
    private val apiLazy: ApiService by lazy {
        NetWork.instance.createService(ApiService::class.java)
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<InputView>(R.id.input_phone)
            .addTextWatcher(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, cnt: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, cnt: Int) {

                }

                // Only lengths are checked here, and the number's format is validated on click.
                // For example, an 11-character phone with a 5-character code leaves the button
                // disabled.
                override fun afterTextChanged(s: Editable?) {
                    findViewById<ActionButton>(R.id.btn_done).isEnabled =
                        (s != null && s.length == 11)
                                &&
                                (findViewById<InputView>(R.id.input_code).text.length == 6)
                }

            })
        findViewById<InputView>(R.id.input_code)
            .addTextWatcher(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, cnt: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, cnt: Int) {

                }

                // Mirrors the phone watcher, so editing either field re-evaluates the same
                // two-length condition.
                override fun afterTextChanged(s: Editable?) {
                    findViewById<ActionButton>(R.id.btn_done).isEnabled =
                        (s != null && s.length == 6)
                                &&
                                (findViewById<InputView>(R.id.input_phone).text.length == 11)
                }

            })

        findViewById<TextView>(R.id.spn_tv_code).setDebouncedClick {
            val phoneNumber = findViewById<InputView>(R.id.input_phone).text
            if (phoneNumber.isEmpty()) {
                showToast("请输入手机号")
                return@setDebouncedClick
            }
            if (!RegexUtils.isMobileExact(phoneNumber)) {
                showToast("请输入正确的手机号")
                return@setDebouncedClick
            }
            // Compares against the number saved under key_sp_phone, which the success branch below
            // overwrites, so later attempts compare against the new number.
            if (phoneNumber == spUtil.getString("key_sp_phone")) {
                showToast("变更手机号不能与当前手机号相同")
                return@setDebouncedClick
            }
            apiLazy.sendCaptchaSms(phoneNumber).requestObservable(this@SetPhoneNumberActivity, {
                showToast("验证码发送成功，请查收")
                // The timestamp is saved before the countdown starts, so a recreated activity can
                // resume the remaining wait in initView.
                AppData.timestamp = System.currentTimeMillis()
                findViewById<TextView>(R.id.spn_tv_code).isEnabled = false
                // Counts down 60000 ms, ticking every 1000 ms. The code button stays disabled
                // until onFinish re-enables it.
                countDown = CountDown(60 * 1000L, 1000L)
                countDown?.start()
            })
        }
        findViewById<ActionButton>(R.id.btn_done).setDebouncedClick {
            val phoneNumber = findViewById<InputView>(R.id.input_phone).text
            if (phoneNumber.isEmpty()) {
                showToast("请输入手机号")
                return@setDebouncedClick
            }
            if (!RegexUtils.isMobileExact(phoneNumber)) {
                showToast("请输入正确的手机号")
                return@setDebouncedClick
            }
            val captcha = findViewById<InputView>(R.id.input_code).text
            if (captcha.isEmpty()) {
                showToast("请输入验证码")
                return@setDebouncedClick
            }
            val jsonObject =
                CommonHelper.pairJson("captcha", captcha, "phone", phoneNumber)
            // The body carries exactly one extra proof: oldCaptcha when the intent has a captcha
            // extra, otherwise the intent's password extra.
            if (intent.hasExtra("captcha")) {
                jsonObject.addProperty("oldCaptcha", intent.getStringExtra("captcha"));
            } else {
                jsonObject.addProperty("password", intent.getStringExtra("password"));
            }
            apiLazy.changePhone(jsonObject.toString().toJsonRequestBody()).requestWithoutToast(
                this@SetPhoneNumberActivity,
                {
                    // Saves the new number first, so the same-number check above now matches it.
                    spUtil.put("key_sp_phone", phoneNumber)
                    CommonDialog(this@SetPhoneNumberActivity).let { dialog ->
                        dialog.setTitleText("变更成功")
                        dialog.setMessage("你的手机号已成功变更为：$phoneNumber")
                        dialog.hideCancelButton()
                        dialog.setConfirmClickListener {
                            dialog.dismiss()
                            startActivity(Intent(this@SetPhoneNumberActivity, LoginActivity::class.java).apply {
                                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            })
                        }
                        dialog.show()
                    }
                },
                {
                    // Codes 187000 and 188000 both lead back to an existing UserInfoActivity after
                    // the dialog. Any other code shows a dialog whose confirm does nothing,
                    // leaving the user on this screen to retry.
                    when (it.errorCode) {
                        187000 -> {
                            showDialog(this@SetPhoneNumberActivity, "该手机已注册，无法变更") {
                                startActivity(Intent(this@SetPhoneNumberActivity, UserInfoActivity::class.java).apply {
                                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                })
                            }
                        }
                        188000 -> {
                            showDialog(this@SetPhoneNumberActivity, "验证超时，请重试") {
                                startActivity(Intent(this@SetPhoneNumberActivity, UserInfoActivity::class.java).apply {
                                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                })
                            }
                        }
                        else -> {
                            showDialog(this@SetPhoneNumberActivity, "验证码错误，请确认后重试") {

                            }
                        }
                    }
                })
        }
        // Resume the resend countdown if a code was requested less than a minute ago
        val currentTimeMillis = System.currentTimeMillis();
        // Whole seconds since the last send, truncated. A send 25.9 s ago gives timeLag 25, so the
        // countdown resumes with 35000 ms.
        val timeLag = (currentTimeMillis - AppData.timestamp) / 1000
        if (timeLag < 60) {
            findViewById<TextView>(R.id.spn_tv_code).isEnabled = false
            countDown = CountDown((60 - timeLag) * 1000, 1000L)
            countDown?.start()
        }
    }

    /**
     * An inner class, so the timer's callbacks can reach the activity's views through
     * findViewById.
     */
    inner class CountDown(
        millisInFuture: Long,
        countDownInterval: Long
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Shows whole seconds left. For example, 34500 ms remaining displays 34.
            findViewById<TextView>(R.id.spn_tv_code).text =
                "${(millisUntilFinished / 1000)}s后重新发送"
        }

        override fun onFinish() {
            // Re-enables the code button and restores its original label once the wait is over.
            findViewById<TextView>(R.id.spn_tv_code).isEnabled = true
            findViewById<TextView>(R.id.spn_tv_code).text = "获取验证码"
        }
    }

    override fun onDestroy() {
        // Cancels the timer before the activity is torn down, so no further tick or finish
        // callback touches its views.
        countDown?.cancel()
        super.onDestroy()
    }
}

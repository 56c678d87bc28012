/*
 * Verifies the user's stored phone number with an SMS captcha. It then either deletes the account
 * or passes the captcha to a next screen chosen by the "flag" intent extra. initView wires
 * everything. The send-code link starts a 60-second resend countdown whose start time is kept in
 * AppData, so re-opening the screen resumes it. A six-character input enables the next button,
 * which runs one of two request paths. The countdown is cancelled in onDestroy.
 */
package com.garnerix.user.ui.account

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.garnerix.base.common.AppData
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.request
import com.garnerix.base.ext.requestObservableWithDefaults
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.showToast
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.base.widgets.component.input.InputView
import com.garnerix.base.widgets.component.item.SingleItemView
import com.garnerix.user.R
import com.garnerix.user.service.ApiService
import com.garnerix.user.ui.home.TransferHomeActivity
import com.blankj.utilcode.util.ActivityUtils
import common.helpers.CommonHelper

class PhoneVerifyActivity : BaseActivity() {
    /**
     * Lazy, so the service is created on first access and then reused for both the SMS send and
     * the captcha check.
     */
    private val apiService by lazy { NetWork.instance.createService(ApiService::class.java) }
    override fun getLayoutId() = R.layout.activity_phone_verify
    /**
     * Holds the running resend timer so onDestroy can cancel it; it is replaced on each successful
     * send and when a countdown is resumed.
     */
    private var countDown: CountDown? = null

    override fun initView(savedInstanceState: Bundle?) {
        // Selects the flow. "delete_account" deletes the account, "password" and "account" open
        // the set-password or set-phone screens, and any other value, including a missing extra,
        // opens TransferHomeActivity.
        val flag = intent.getStringExtra("flag")
        // The same stored number is shown on screen, used for the SMS send, and paired with the
        // captcha for verification.
        val mobile = spUtil.getString("key_sp_phone")
        findViewById<SingleItemView>(R.id.item_phone).content = mobile
        val pvTvCode = findViewById<TextView>(R.id.pv_tv_code)
        pvTvCode.setDebouncedClick {
            // Only a successful send disables the link, records the send time in AppData and
            // starts a 60-second timer ticking each second; a failed send leaves the link
            // clickable.
            apiService.sendCaptchaSms(mobile).requestObservableWithDefaults(
                this@PhoneVerifyActivity,
                success = {
                    pvTvCode.isEnabled = false
                    showToast("验证码发送成功，请查收")
                    AppData.timestamp = System.currentTimeMillis()
                    countDown = CountDown(60000, 1000)
                    countDown?.start()
                }
            )
        }
        findViewById<InputView>(R.id.input_code).addTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The next button is enabled only at exactly six characters; a null editable compares
            // as false and keeps it disabled.
            override fun afterTextChanged(editable: Editable?) {
                findViewById<ActionButton>(R.id.pv_btn_next).isEnabled =
                    editable?.length == 6
            }
        })
        findViewById<ActionButton>(R.id.pv_btn_next).setDebouncedClick {
            if (flag == "delete_account") {//注销账号
                // Account deletion sends only the captcha in its body; the phone number is not
                // included.
                val jsonBody = CommonHelper.singleEntryJson(
                    "captcha",
                    findViewById<InputView>(R.id.input_code).text
                )
                request({
                    NetWork.commonApi.deleteUser(
                        jsonBody.toString()
                            .toJsonRequestBody()
                    )
                }, {
                    CommonDialog(this@PhoneVerifyActivity).apply {
                        setTitleText("提示")
                        hideCancelButton()
                        setConfirmText("我知道了")
                        setMessage("您的账号已成功注销")
                        // Confirming ends the session and goes on to one-click login or the login screen.
                        setConfirmClickListener(ActionClickListener(this, this@PhoneVerifyActivity, 2))
                    }.show()
                }, {
                    // Either of these two error codes shows the incorrect-captcha toast; any other
                    // failure shows a generic try-again-later toast.
                    if (it.errorCode == 121006 || it.errorCode == 125002) {
                        showToast("请输入正确的验证码")
                    } else {
                        showToast("请求失败，请稍后再试")
                    }
                })
            } else {
                val code = findViewById<InputView>(R.id.input_code).text
                // Other flows verify phone and captcha together; on success the same captcha
                // travels to the next screen as the "captcha" extra.
                val jsonBody = CommonHelper.pairJson(
                    "phone",
                    mobile,
                    "captcha",
                    code
                )
                apiService.verifyRegisterCaptcha(jsonBody.toString().toJsonRequestBody())
                    .requestObservableWithDefaults(
                        this@PhoneVerifyActivity,
                        success = {
                            when (flag) {
                                "password" -> {
                                    startActivity(
                                        IntentExt.createIntent(
                                            this@PhoneVerifyActivity,
                                            SetPasswordActivity::class.java,
                                            arrayOf(
                                                Pair(
                                                    "captcha",
                                                    code
                                                )
                                            )
                                        )
                                    )
                                }

                                "account" -> {
                                    startActivity(
                                        IntentExt.createIntent(
                                            this@PhoneVerifyActivity,
                                            SetPhoneNumberActivity::class.java,
                                            arrayOf(
                                                Pair(
                                                    "captcha",
                                                    code
                                                )
                                            )
                                        )
                                    )
                                }

                                else -> {
                                    startActivity(
                                        IntentExt.createIntent(
                                            this@PhoneVerifyActivity,
                                            TransferHomeActivity::class.java,
                                            arrayOf(
                                                Pair(
                                                    "captcha",
                                                    code
                                                )
                                            )
                                        )
                                    )
                                }
                            }
                        }
                    )
            }
        }
        // Resume the resend countdown if a code was sent less than 60 seconds ago
        val time = System.currentTimeMillis()
        // Elapsed whole seconds since the last send, truncated. For a code sent 15.7 s ago this
        // gives 15, so the timer restarts at (60 - 15) * 1000 = 45000 ms with the link disabled.
        val countdown = (time - AppData.timestamp) / 1000
        if (countdown < 60) {
            pvTvCode.isEnabled = false
            countDown = CountDown((60 - countdown) * 1000, 1000)
            countDown?.start()
        }
        // The third-party voice authorization warning is skipped for account deletion and whenever
        // PasswordVerifyActivity is already in the activity stack.
        if (flag != "delete_account") {
            if (!ActivityUtils.isActivityExistsInStack(PasswordVerifyActivity::class.java)) {
                CommonDialog(this).apply {
                    setTitleText("提示")
                    hideCancelButton()
                    setConfirmText("我知道了")
                    setMessage("如您绑定了第三方语音授权，变更后您需要对相关授权重新绑定")
                    setConfirmClickListener {
                        dismiss()
                    }
                }.show()
            }
        }
    }

    /**
     * Inner so its callbacks can reach the activity's views; when time runs out it re-enables the
     * send link and restores its original label.
     */
    inner class CountDown(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            val pvTvCode = findViewById<TextView>(R.id.pv_tv_code)
            pvTvCode.isEnabled = true
            pvTvCode.setText("获取验证码")
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 44,600 ms remaining shows as 44s.
            findViewById<TextView>(R.id.pv_tv_code).text =
                "${millisUntilFinished / 1000}s后重新发送"
        }
    }

    override fun onDestroy() {
        // Cancelling here keeps onTick and onFinish from touching views of a destroyed screen.
        countDown?.cancel()
        super.onDestroy()
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}

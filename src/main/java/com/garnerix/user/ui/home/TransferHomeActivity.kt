/*
 * Screen for handing the current home to another account: the user enters the new owner's phone
 * number, requests an SMS code, then submits both. Text watchers enable submit only when both
 * fields are full length. The code button starts a 60-second CountDown, and submit sends the
 * transfer with either the old captcha or the password from the intent. The countDown field is
 * shared by the code button, the resume check at the end of initView and onDestroy.
 */
package com.garnerix.user.ui.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import com.garnerix.base.common.AppData
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.requestObservableWithDefaults
import com.garnerix.base.ext.requestWithoutToast
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.showSnackBar
import com.garnerix.base.ext.showToast
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.user.R
import com.garnerix.user.service.ApiService
import com.blankj.utilcode.util.RegexUtils
import home.listeners.TransferDialogClickListener
import common.helpers.CommonHelper
import kotlinx.android.synthetic.main.activity_transfer_home.*

class TransferHomeActivity : BaseActivity() {
    // Built on first access, so the service is created only once a request needs it.
    private val api: ApiService by lazy { NetWork.instance.createService(ApiService::class.java) }

    companion object {
        private const val NO_ID = 0
    }

    override fun getLayoutId(): Int = R.layout.activity_transfer_home

    override fun initView(savedInstanceState: Bundle?) {
        input_phone.addTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Each watcher checks its own field and re-reads the other one, since either field
                // may be edited last. For example, an 11-digit phone with a 5-digit code leaves
                // the button disabled until the sixth digit is typed.
                btn_done.isEnabled = s != null && s.length == 11 && input_code.text.length == 6
            }
        })
        input_code.addTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                btn_done.isEnabled = s != null && s.length == 6 && input_phone.text.length == 11
            }
        })
        btn_code.setDebouncedClick {
            val phone = input_phone.text
            // Checks run in order: empty, not an exact mobile number, then equal to the value
            // stored under key_sp_phone. The SMS is requested only if all three pass.
            if (phone.isEmpty()) {
                showToast("请输入手机号")
            } else if (!RegexUtils.isMobileExact(phone)) {
                showToast("请输入正确的手机号")
            } else if (phone == spUtil.getString("key_sp_phone")) {
                showToast("家庭主人不能转移给自己")
            } else {
                requestObservableWithDefaults(
                    api.sendCaptchaSms(phone),
                    this@TransferHomeActivity,
                    {
                        showSnackBar("验证码已发送至+86 $phone")
                        // The button stays disabled until the CountDown finishes. The timer is
                        // kept in the field so that onDestroy can cancel it.
                        btn_code.isEnabled = false
                        countDown = CountDown(60000, 1000)
                        countDown?.start()
                    })
            }
        }
        btn_done.setDebouncedClick {
            val phone = input_phone.text
            if (phone.isEmpty()) {
                showToast("请输入手机号")
            } else if (!RegexUtils.isMobileExact(phone)) {
                showToast("请输入正确的手机号")
            } else {
                val code = input_code.text
                if (code.isEmpty()) {
                    showToast("请输入验证码")
                } else {
                    val json = CommonHelper.pairJson(
                        "captcha", code,
                        "phone", phone
                    )
                    //以及第一个输入框中待转移的新家庭主人的手机号码，然后发送家庭转移请求到接口
                    json.addProperty("homeId", AppData.currentHomeId)
                    // A captcha extra takes precedence: the request carries oldCaptcha when that
                    // extra is present, and the password extra otherwise.
                    if (intent.hasExtra("captcha")) {
                        json.addProperty(
                            "oldCaptcha",
                            intent.getStringExtra("captcha")
                        )
                    } else {
                        json.addProperty("password", intent.getStringExtra("password"))
                    }
                    // On success, a confirm-only dialog shows the number that now owns the home,
                    // and its listener is created with type 0.
                    requestWithoutToast(
                        api.transferHome(json.toString().toJsonRequestBody()),
                        this@TransferHomeActivity,
                        {
                            val dialog = CommonDialog(this@TransferHomeActivity)
                            dialog.setTitleText("提示")
                            dialog.setMessage("当前家庭已成功转移至【+86 $phone】名下。")
                            dialog.hideCancelButton()
                            dialog.setConfirmText("我知道了")
                            dialog.setConfirmClickListener(
                                TransferDialogClickListener(
                                    dialog,
                                    this@TransferHomeActivity,
                                    0
                                )
                            )
                            dialog.show()
                        },
                        {
                            // Error code 188000 gets a confirm-only dialog whose listener opens
                            // MemberInfoActivity. Any other error only shows the server's message
                            // as a toast.
                            if (it.errorCode == 188000) {
                                CommonDialog(this).apply {
                                    setTitleText("提示")
                                    setMessage("验证超时，请重试")
                                    hideCancelButton()
                                    setConfirmClickListener(TransferDialogClickListener(this, {
                                        startActivity(
                                            IntentExt.createIntent(
                                                this@TransferHomeActivity,
                                                MemberInfoActivity::class.java
                                            )
                                        )
                                    }, 2))
                                    show()
                                }
                            } else {
                                showToast(it.msg)
                            }
                        }
                    )
                }
            }
        }
        // Resumes a lock left from an earlier send. prev is the milliseconds since
        // AppData.timestamp, and integer division floors it to seconds. For example, prev 25999
        // gives 25 s, so the timer runs (60 - 25) * 1000 = 35000 ms; at 60 s or more the button
        // stays enabled.
        val time = System.currentTimeMillis()
        val prev = time - AppData.timestamp
        if (prev / 1000 < 60) {
            btn_code.isEnabled = false
            countDown = CountDown((60 - (prev / 1000)) * 1000, 1000)
            countDown!!.start()
        }
    }


    // Drives the code button's label and enabled state while the resend lock runs. It touches
    // views, so it must not outlive the activity.
    inner class CountDown(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            btn_code.isEnabled = true
            // Puts back the label that onTick replaced with the remaining seconds.
            btn_code.text = "获取验证码"
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Seconds are floored, so 34500 ms left shows 34.
            btn_code.text = "${millisUntilFinished / 1000}s后重新发送"
        }

    }

    private var countDown: CountDown? = null

    // Cancelling before super stops further onTick and onFinish calls on the views of a destroyed
    // activity.
    override fun onDestroy() {
        countDown?.cancel()
        super.onDestroy()
    }

}

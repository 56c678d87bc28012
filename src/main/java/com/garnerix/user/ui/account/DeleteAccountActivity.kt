/*
 * Account-deletion warning screen whose continue button is enabled once a 5-second countdown
 * finishes. initView starts CountDown, which rewrites the button label every second and enables it
 * in onFinish. onDestroy cancels the timer so it no longer updates views of a closed screen. A
 * click asks the server whether the user still has devices: if so, a one-button dialog asks them
 * to unbind all devices first; otherwise PhoneVerifyActivity opens with flag "delete_account".
 */
package com.garnerix.user.ui.account

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.requestWithDefaults
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.user.R
import network.setup.DialogDismissListener

class DeleteAccountActivity : BaseActivity() {

    /**
     * 5000 ms in total, ticking every 1000 ms.
     */
    val countDown = CountDown(5000, 1000)

    override fun getLayoutId(): Int = R.layout.activity_delete_account

    override fun initView(savedInstanceState: Bundle?) {
        countDown.start()

        findViewById<ActionButton>(R.id.btn_unregister)
            .setDebouncedClick { requestWithDefaults({ NetWork.commonApiService.hasUserDevices() }) {
                if (it) {
                    CommonDialog(this).apply {
                        setTitleText("提示")
                        setMessage("您的家庭下还有设备未解除绑定，请解绑所有设备后再尝试")
                        setConfirmText("我知道了")
                        hideCancelButton()
                        setConfirmClickListener(DialogDismissListener(this, 22))
                    }.show()
                } else {
                    startActivity(IntentExt.createIntent(this, PhoneVerifyActivity::class.java, "flag" to "delete_account"))
                }
            } }
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so no later tick or onFinish reaches the destroyed
        // views.
        countDown.cancel()

        super.onDestroy()
    }

    inner class CountDown(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            findViewById<ActionButton>(R.id.btn_unregister).isEnabled = true

            findViewById<ActionButton>(R.id.btn_unregister).text = "我已知晓，继续注销"
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Whole seconds are rounded up: 4200 ms gives 4 + 1 = 5, so the label counts 5 down to
            // 1 instead of ending at 0.
            findViewById<ActionButton>(R.id.btn_unregister).text =
                "我已知晓，继续注销（" + (millisUntilFinished / 1000 + 1) + "）"
        }
    }

    companion object {
        
        const val DEFAULT_ID = 0
    }
}

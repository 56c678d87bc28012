/*
 * A button that runs a one-second countdown on its own Handler, showing the remaining seconds
 * while disabled and saving each new count in shared preferences under "countDown". startCountDown
 * starts the countdown and notifies the click listener. reset re-enables the button, sets its text
 * and sets count back to 60.
 */
package com.garnerix.user.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.widget.Button
import com.garnerix.base.R
import com.garnerix.base.common.AppData

@SuppressLint("AppCompatCustomView")
class VerifyButton(mContext: Context, attrs: AttributeSet) : Button(mContext, attrs) {
    var count = 60
    @JvmField
    val handler = Handler()
    var clickListener: OnVerifyBtnClick? = null
    /**
     * Each run shows count, then posts itself again while count is above 0 or resets the button,
     * and finally decrements and saves count. Starting from 60 it shows 60 down to 0, which takes
     * 61 runs.
     */
    val countDownTask = object : Runnable {
        override fun run() {
            setText("${count}s 后重新发送")
            setBackgroundColor(resources.getColor(R.color.transparent))
            setTextColor(resources.getColor(R.color.send_smscode_text_color))
            setEnabled(false)

            if (count > 0) {
                handler.postDelayed(this, 1000)
            } else {
                reset()
            }
            --count
            Log.d("mCountssss",count.toString())
            AppData.getSpUtils().put("countDown",count)
        }
    }

    init {
        text = "获取验证码"
    }

    fun startCountDown() {
        handler.postDelayed(countDownTask, 0)

        if (null!= clickListener) clickListener!!.onVerifyClick()
    }
    /**
     * With no argument, or an empty first argument, the default resend text is shown; otherwise
     * the first argument is shown.
     */
    fun reset(vararg verifyBtnTxt:String) {
        isEnabled = true
        if(verifyBtnTxt.isNullOrEmpty()||verifyBtnTxt[0]==""){
            setText("重新发送")
        }else setText(verifyBtnTxt[0])
        setBackgroundColor(resources.getColor(R.color.transparent))
        setTextColor(resources.getColor(R.color.resetsend_smscode_text_color))
        count = 60
    }

    interface OnVerifyBtnClick {
        fun onVerifyClick()
    }

    public fun setOnVerifyBtnClick(onVerifyBtnClick: OnVerifyBtnClick) {
        clickListener = onVerifyBtnClick
    }

}

/*
 * Help screen whose second item is built as styled text. The first sentence uses the base text
 * color, and the second sentence is a green clickable span that runs CameraActionClickListener
 * with argument 2.
 */
package com.garnerix.camera.ui

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.camera.listeners.CameraActionClickListener
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.camera.R
import com.blankj.utilcode.util.SpanUtils

class OffLineHelpActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_offline_help
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Without LinkMovementMethod the TextView does not forward taps to click spans, so the
        // span would not respond.
        findViewById<TextView>(R.id.tv_help_two).movementMethod = LinkMovementMethod.getInstance()
        val spanUtils = SpanUtils()
        spanUtils.append("2. 若您修改过设备所连接的wifi密码或名称，")
        // SpanUtils styles the most recently appended segment, so this color applies only to the
        // first sentence.
        spanUtils.setForegroundColor(ContextCompat.getColor(this, com.garnerix.base.R.color.color_3C3C3C))
        spanUtils.append("请点击此处重新配置Wi-Fi。")
        spanUtils.setClickSpan(
            Color.parseColor("#47C986"),
            true,
            CameraActionClickListener(this, 2)
        )
        // A color value of 0 is fully transparent, so the clickable text gets no background.
        spanUtils.setBackgroundColor(0)
        findViewById<TextView>(R.id.tv_help_two).text = spanUtils.create()
    }


}

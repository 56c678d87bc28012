/*
 * Builds a toast from a view made in code: a vertical centered LinearLayout with a rounded dark
 * translucent background, an optional icon above white 14sp text, shown briefly in the screen's
 * center.
 */
package com.garnerix.base.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import com.blankj.utilcode.util.SizeUtils

/**
 * 居中显示的深色圆角 Toast，可在文字上方带一个图标
 */
object CustomToast {

    /**
     * icon 为 -1 时只显示文字
     */
    fun makeText(context: Context, text: String, @DrawableRes icon: Int = -1): Toast {
        val padding = SizeUtils.dp2px(16f)
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                // #CC000000 is black with alpha 0xCC, about 80% opacity.
                setColor(Color.parseColor("#CC000000"))
                cornerRadius = SizeUtils.dp2px(12f).toFloat()
            }
        }
        if (icon != -1) {
            val size = SizeUtils.dp2px(36f)
            layout.addView(ImageView(context).apply { setImageResource(icon) }, LinearLayout.LayoutParams(size, size).apply {
                bottomMargin = SizeUtils.dp2px(8f)
            })
        }
        layout.addView(TextView(context).apply {
            this.text = text
            setTextColor(Color.WHITE)
            textSize = 14f
            gravity = Gravity.CENTER
        })
        // The Toast itself takes the application context, while its child views use the context
        // that was passed in.
        return Toast(context.applicationContext).apply {
            duration = Toast.LENGTH_SHORT
            setGravity(Gravity.CENTER, 0, 0)
            // Setting a custom toast view is deprecated on Android; the suppression silences only
            // that warning.
            @Suppress("DEPRECATION")
            view = layout
        }
    }

    /**
     * 只有文字的 Toast，直接显示
     */
    fun show(context: Context, text: String) {
        makeText(context, text).show()
    }
}

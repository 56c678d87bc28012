package com.garnerix.base.widgets

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.garnerix.base.R
import com.garnerix.base.ext.dpToPx

/**
 * Dialog with a [CircleProgressBar] (id progressBar) above a message.
 */
class CircleProgressDialog(context: Context) : Dialog(context, R.style.CommonDialog) {

    var message: String = ""
        set(value) {
            field = value
            messageView.text = value
        }

    private val progressBar = CircleProgressBar(context).apply { id = R.id.progressBar }
    private val messageView = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.BLACK)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val padding = 24.dpToPx()
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = 12.dpToPx().toFloat()
            }
            addView(progressBar, LinearLayout.LayoutParams(96.dpToPx(), 96.dpToPx()))
            addView(messageView, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = 16.dpToPx() })
        })
    }

    /**
     * Animates the bar from 0 to [progress] over [duration] ms; [listener] hears when it ends.
     */
    fun startProgress(progress: Int, duration: Long, listener: CircleProgressBar.OnAnimatorListener?) {
        progressBar.animateProgress(0, progress, duration, listener)
    }
}

/*
 * Builds a centred confirm dialog from a fixed layout with title, message, cancel and confirm
 * views, and offers setters for their texts, visibility and click handlers. The init block styles
 * the window once. Each later call looks its view up by id, so the setters work in any order,
 * before or after the dialog is shown. The show overload fills the three texts, wires cancel to
 * dismiss and confirm to a caller lambda, and then displays the dialog.
 */
package com.garnerix.base.widgets

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garnerix.base.R
import com.garnerix.base.ext.dpToPx
import com.blankj.utilcode.util.SizeUtils

class CommonDialog(context: Context) : Dialog(context, R.style.LightDialog) {
    init {
        setContentView(R.layout.dialog_common)
        // Puts a white rounded background on the root view; the window itself is made transparent
        // below so the rounded corners show.
        val background = GradientDrawable()
        background.cornerRadius = SizeUtils.dp2px(12f).toFloat()
        background.setColor(Color.WHITE)
        findViewById<ConstraintLayout>(R.id.dialog_root).background = background
        val params = this.window?.attributes
        params?.gravity = Gravity.CENTER
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A touch outside the dialog does not close it; back-press handling is not changed here.
        setCanceledOnTouchOutside(false)
        val attr = window?.attributes
        // Fixed 260dp width with the height following the content; the attributes must be written
        // back to the window to take effect.
        attr?.width = 260.dpToPx()
        attr?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.window?.attributes = attr
    }


    fun hideTitle() {
        // The safe calls skip quietly when the layout has no view with that id.
        findViewById<TextView>(R.id.tv_title)?.visibility = View.GONE
    }

    fun hideCancelButton() {
        findViewById<TextView>(R.id.tv_cancel)?.visibility = View.GONE
        // The divider beside the cancel button is hidden along with it.
        findViewById<View>(R.id.dialog_line)?.visibility = View.GONE
    }

    fun setTitleText(title: String) {
        findViewById<TextView>(R.id.tv_title)?.also {
            it.text = title
            // The title becomes visible again even after hideTitle.
            it.visibility = View.VISIBLE
        }
    }

    fun setCancelText(text: String) {
        findViewById<TextView>(R.id.tv_cancel)?.text = text
    }

    fun setConfirmText(text: String) {
        findViewById<TextView>(R.id.tv_confirm)?.text = text
    }

    fun setConfirmTextWithColor(text: String, color: Int) {
        findViewById<TextView>(R.id.tv_confirm)?.also {
            it.text = text
            it.setTextColor(color)
        }
    }

    fun setMessageGravity(gravity: Int) {
        findViewById<TextView>(R.id.tv_message)?.gravity = gravity
    }

    fun setMessage(message: String) {
        // Empty text is ignored and the content area stays as it was; otherwise the container
        // around the message is made visible.
        if (!TextUtils.isEmpty(message)) {
            findViewById<TextView>(R.id.tv_message)?.text = message
            findViewById<FrameLayout>(R.id.fl_content).visibility = View.VISIBLE
        }
    }

    fun setMessageTextSize(size: Float) {
        // The size is taken in sp.
        findViewById<TextView>(R.id.tv_message)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    fun setCancelClickListener(listener: View.OnClickListener) {
        findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener(listener)
    }

    fun setConfirmClickListener(listener: View.OnClickListener) {
        findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener(listener)
    }

    fun setContentText(text: String) = setMessage(text)

    // Property forms of the three texts; the setters' JVM names differ from the functions above.
    var titleText: String
        get() = findViewById<TextView>(R.id.tv_title)?.text.toString()
        /**
         * The setter's JVM name is changed because setTitleText(String) already has that
         * signature; the getters return the text "null" when the view is not found.
         */
        @JvmName("titleTextOf") set(value) = setTitleText(value)

    var confirmText: String
        get() = findViewById<TextView>(R.id.tv_confirm)?.text.toString()
        @JvmName("confirmTextOf") set(value) = setConfirmText(value)

    var message: String
        get() = findViewById<TextView>(R.id.tv_message)?.text.toString()
        /**
         * Goes through setMessage, so an empty string leaves the message unchanged.
         */
        @JvmName("messageOf") set(value) = setMessage(value)

    var cancelText: String
        get() = findViewById<TextView>(R.id.tv_cancel)?.text.toString()
        @JvmName("cancelTextOf") set(value) = setCancelText(value)

    /**
     * Shows the dialog with [title] and the two button texts; cancel dismisses it and confirm runs
     * [rightClick], which dismisses it when it is done.
     */
    fun show(title: String, leftTitle: String, rightTitle: String, rightClick: () -> Unit) {
        setTitleText(title)
        setCancelText(leftTitle)
        setConfirmText(rightTitle)
        // Replaces any earlier cancel and confirm listeners; confirm calls only rightClick.
        setCancelClickListener { dismiss() }
        setConfirmClickListener { rightClick() }
        show()
    }

    /**
     * Neither wrapper dismisses the dialog, so the lambda must do that when needed.
     */
    fun setNegativeListener(listener: () -> Unit) = setCancelClickListener { listener() }

    fun setPositiveListener(listener: () -> Unit) = setConfirmClickListener { listener() }

}

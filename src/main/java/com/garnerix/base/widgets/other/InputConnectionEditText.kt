package com.garnerix.base.widgets.other

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * EditText that reports when the back key closes the soft keyboard, which a plain EditText does
 * not tell its screen.
 */
class InputConnectionEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var onKeyboardHideListener: (() -> Unit)? = null

    fun setOnKeyboardHideListener(listener: () -> Unit) {
        onKeyboardHideListener = listener
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            onKeyboardHideListener?.invoke()
        }
        return super.onKeyPreIme(keyCode, event)
    }
}

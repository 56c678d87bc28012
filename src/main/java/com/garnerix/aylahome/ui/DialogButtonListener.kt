/*
 * Each instance holds one dialog, and every click dismisses it, whichever view was clicked.
 */
package com.garnerix.aylahome.ui

import android.app.Dialog
import android.view.View

/**
 * 对话框的取消按钮：只关闭对话框。kind 只区分调用处，不改变行为。
 */
class DialogButtonListener(private val dialog: Dialog, private val kind: Int = 0) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}

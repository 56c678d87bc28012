/*
 * Provides a loading dialog that can only be built through create. create applies a fixed theme
 * and layout, centres the window with a light dim, and shows the message view when the message is
 * not empty, but it does not show the dialog. The show and dismiss helpers check isShowing first,
 * so repeated calls have no effect.
 */
package com.garnerix.base.widgets

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.garnerix.base.R

class ProgressLoading private constructor(
    context: Context, themeResId: Int
) : Dialog(context, themeResId) {

    val handle = Handler(Looper.getMainLooper())

    companion object {
        fun create(context: Context, msg: String? = null, cancelable: Boolean = true): ProgressLoading {
            val progressDialog = ProgressLoading(context, R.style.LightProgressDialog)
            progressDialog.setContentView(R.layout.progress_dialog)
            progressDialog.setCancelable(cancelable)
            // Back may cancel when cancelable is true, but taps outside never do.
            progressDialog.setCanceledOnTouchOutside(false)
            progressDialog.window?.attributes?.gravity = Gravity.CENTER
            // The attributes are read, changed and assigned back to the window so that the new dim
            // amount is applied.
            val lp: WindowManager.LayoutParams? = progressDialog.window?.attributes
            lp?.dimAmount = 0.2f
            progressDialog.window?.attributes = lp
            // A null or empty msg leaves tvMsg as it was inflated, and the lookup works because
            // setContentView has already run.
            if (!TextUtils.isEmpty(msg)) {
                progressDialog.findViewById<TextView>(R.id.tvMsg).apply {
                    visibility = View.VISIBLE
                    text = msg
                }
            }
            return progressDialog
        }
    }

    fun dismissIfShowing() {
        if (isShowing) {
            dismiss()
        }
    }

    fun showIfNotShowing() {
        if (!isShowing) {
            show()
        }
    }
}

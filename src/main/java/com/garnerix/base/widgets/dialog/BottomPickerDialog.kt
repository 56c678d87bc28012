/*
 * Shows a bottom-anchored wheel picker over a list of strings and reports the confirmed entry with
 * its index through onSelected. initView fills the wheel, chooses the starting row from default,
 * and wires cancel and confirm. The overrides place the dialog at the bottom edge with a bottom
 * animation style.
 */
package com.garnerix.base.widgets.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import com.aliyun.iot.link.ui.component.wheelview.ILopWheelView
import com.garnerix.base.R
import com.garnerix.base.base.BaseDialog

class BottomPickerDialog(
    context: Context,
    private val data: List<String>,
    private val title: String?,
    private val default: String,
    private val canceledOnTouchOutside: Boolean,
    internal val onSelected: (String, Int) -> Unit,
) : BaseDialog(context) {

    companion object {
        const val noneValue = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_bottom_picker
    }

    override fun initView(savedInstanceState: Bundle?) {

        setCanceledOnTouchOutside(canceledOnTouchOutside)

        title?.let {
            findViewById<TextView>(R.id.tv_title).text = it
        }

        val dialogRoot = findViewById<RelativeLayout>(R.id.dialog_root)
        val wheelView = dialogRoot.findViewById<ILopWheelView>(R.id.wheelView)
        wheelView.setData(data)
        // With no default, row 1 is preselected only when the list has at least two entries; a
        // one-entry or empty list keeps the wheel's own starting row.
        if (default.isEmpty()) {
            if (data.size > 1) {
                wheelView.setDefault(1)
            }
        } else {
            // indexOf matches the first equal string, so duplicate labels resolve to the earliest
            // row.
            data.indexOf(default).let { idx ->
                wheelView.setDefault(idx)
            }
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            // The wheel position maps straight back into data, so data must keep the order it had
            // when passed to setData.
            val idx = wheelView.currentPosition
            val item = data.get(idx)
            onSelected(item, idx)
        }
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getAnimStyle(): Int {
        return R.style.AnimBottom
    }
}

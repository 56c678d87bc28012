/*
 * A bottom dialog showing a title above a WheelPicker filled with data, whose left and right views
 * each get a WheelPickerClickListener bound to this dialog with a different index; onPick takes a
 * position and is not called from this class itself.
 */
package com.garnerix.base.widgets

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

import com.aigestudio.wheelpicker.WheelPicker
import com.garnerix.base.R
import com.garnerix.base.base.BaseDialog
import app.widgets.WheelPickerClickListener

class BottomWheelPickerDialog<E>(
    context: Context,
    private val title: String,
    private val data: List<E>,
    internal val onPick: (pos: Int) -> Unit
) : BaseDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.view_wheel_picker
    }

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun initView(bundle: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<WheelPicker>(R.id.wheelView).setData(data)
        findViewById<TextView>(R.id.tv_left).setOnClickListener(WheelPickerClickListener(this, 0))
        findViewById<TextView>(R.id.tv_right).setOnClickListener(WheelPickerClickListener(this, 1))
    }
}

/*
 * A dialog anchored to the bottom with two wheel pickers, one for the hours list and one for the
 * minute list, under a title. Its background has the top two corners rounded by 10 dp. Each wheel
 * selection stores its index and calls onSelected with a flag for which wheel changed, both
 * current indices and the dialog itself. The caller can then respond, for example by swapping the
 * minute list with setMinuteData. The cancel and complete buttons pass the dialog to
 * TimerPickerClickListener with codes 0 and 1.
 */
package com.garnerix.camera.widget

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import app.timer.TimerPickerClickListener
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.link.ui.component.wheelview.ILopWheelView
import com.garnerix.base.base.BaseDialog
import com.garnerix.base.ext.dpToPx
import com.garnerix.camera.R
import com.blankj.utilcode.util.ColorUtils
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

/**
 * onComplete is internal, so other code in the module can call it with the chosen indices.
 */
class TimerPickerDialog<E>(
    context: Context,
    private val title: String,
    private val hours: List<E>,
    minuteData: List<E>,
    private val onSelected: (hourChanged: Boolean, hourIndex: Int, minuteIndex: Int, dialog: TimerPickerDialog<E>) -> Unit,
    internal val onComplete: (selectHourIndex: Int, selectMinuteIndex: Int, dialog: TimerPickerDialog<E>) -> Unit
) : BaseDialog(context) {

    companion object {
        const val DEFAULT_OFFSET = 0
    }

    /**
     * Both start at 0 and change only when a wheel reports a selection; setDefaultTime does not
     * update them.
     */
    private var hourIndex = 0
    private var minuteIndex = 0
    /**
     * setMinuteData replaces the wheel's data but not this list.
     */
    private val minutes = minuteData

    override fun getLayoutId() = R.layout.dialog_timer_picker

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<ILopWheelView>(R.id.wheelHourView).setData(hours)
        findViewById<ILopWheelView>(R.id.wheelMinuteView).setData(minutes)
        findViewById<ConstraintLayout>(R.id.rootView).apply {
            val materialShapeDrawable = MaterialShapeDrawable()
            materialShapeDrawable.shapeAppearanceModel = ShapeAppearanceModel.builder().setTopLeftCornerSize(10.dpToPx().toFloat())
                .setTopRightCornerSize(10.dpToPx().toFloat()).build()
            materialShapeDrawable.fillColor = ColorStateList.valueOf(ColorUtils.getColor(com.garnerix.base.R.color.bg_EAEDF0))
            background = materialShapeDrawable
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener(TimerPickerClickListener(this, 0))
        findViewById<TextView>(R.id.tvComplete).setOnClickListener(TimerPickerClickListener(this, 1))
        findViewById<ILopWheelView>(R.id.wheelHourView).setOnItemSelectedListener(object : ILopWheelView.OnItemSelectedListener<E> {
            override fun onWheelSelecting(index: E?, selectIndex: Int) {
            }

            override fun onItemSelected(index: E?, selectIndex: Int) {
                hourIndex = selectIndex
                // hourChanged is true here and false from the minute wheel; the other index passed
                // is the last one stored.
                onSelected.invoke(true, selectIndex, minuteIndex, this@TimerPickerDialog)
            }
        })
        findViewById<ILopWheelView>(R.id.wheelMinuteView).setOnItemSelectedListener(object : ILopWheelView.OnItemSelectedListener<String> {
            override fun onWheelSelecting(index: String?, selectIndex: Int) {
            }

            override fun onItemSelected(index: String?, selectIndex: Int) {
                minuteIndex = selectIndex
                onSelected.invoke(false, hourIndex, minuteIndex, this@TimerPickerDialog)
            }
        })
    }

    fun setMinuteData(minuteData: List<E>) {
        findViewById<ILopWheelView>(R.id.wheelMinuteView).setData(minuteData)
    }

    /**
     * Both lookups need the dialog's layout to be in place, so this belongs after initView has
     * run.
     */
    fun setDefaultTime(hour: Int, minute: Int) {
        findViewById<ILopWheelView>(R.id.wheelHourView).setDefault(hour)
        findViewById<ILopWheelView>(R.id.wheelMinuteView).setDefault(minute)
    }

    override fun getGravity() = Gravity.BOTTOM
}

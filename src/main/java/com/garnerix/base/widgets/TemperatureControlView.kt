/*
 * A horizontal control with a reduce button, an on/off switch and an add button, laid out left to
 * right in that order. Clicks on the side buttons and changes to the switch are passed to one
 * optional ControlListener. Changing the switch also turns the two side buttons on or off before
 * the listener hears about it.
 */
package com.garnerix.base.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.garnerix.base.R
import com.garnerix.base.ext.dp

/**
 * description: 开关、温度调节 view
 *
 */
class TemperatureControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var controlListener: ControlListener? = null
    /**
     * Both side buttons get this fixed width, and their height wraps their content. The switch
     * keeps its natural size, with margin on each side.
     */
    private val viewSize = 30.dp()
    private val margin = 8.dp()
    /**
     * These are state lists, so the tint can follow a view's enabled or checked state. That is how
     * turning the side buttons on or off can become visible. getColorStateList returns a nullable
     * value, and a null list leaves the views without a tint.
     */
    private val sideColors: ColorStateList? = ContextCompat.getColorStateList(context, R.color.color_black_gray)
    private val centerColors: ColorStateList? = ContextCompat.getColorStateList(context, R.color.color_yellow_black)

    init {
        orientation = HORIZONTAL
        // The addView calls run in this order, so the children sit left to right as reduce, switch
        // and add.
        val leftImv = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(R.drawable.ic_reduce)// 减号
            imageTintList = sideColors
        }
        addView(leftImv, LayoutParams(viewSize, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
        })
        val checkBox = CheckBox(context).apply {
            backgroundTintList = centerColors
            setButtonDrawable(R.drawable.ic_open)// 开关
            buttonTintList = centerColors
        }
        addView(checkBox, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
            marginStart = margin
            marginEnd = margin
        })
        val rightImv = ImageView(context).apply {
            setImageResource(R.drawable.ic_plus)// 加号
            imageTintList = sideColors
        }
        addView(rightImv, LayoutParams(viewSize, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        })
        // A click is forwarded only while a listener is set. Until setOnControlListener is called,
        // clicks do nothing.
        leftImv.setOnClickListener {
            controlListener?.onReduce()
        }
        rightImv.setOnClickListener {
            controlListener?.onAdd()
        }
        // While the switch is on, reduce and add are enabled. Turning it off disables them again.
        // The listener is told only after both buttons are updated.
        checkBox.setOnCheckedChangeListener { _, isOpen ->
            if (isOpen) {
                leftImv.isEnabled = true
                rightImv.isEnabled = true
            } else {
                leftImv.isEnabled = false
                rightImv.isEnabled = false
            }
            controlListener?.onOpenSwitch(isOpen)
        }
    }

    /**
     * Only one listener is held, so each call replaces the previous one.
     */
    fun setOnControlListener(controlListener: ControlListener) {
        this.controlListener = controlListener
    }

    /**
     * The view calls onReduce and onAdd from the side buttons' clicks. It calls onOpenSwitch with
     * the switch's new state after the buttons are updated.
     */
    interface ControlListener {
        fun onReduce()
        fun onAdd()
        fun onOpenSwitch(isOpen: Boolean)
    }

}

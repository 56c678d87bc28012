/*
 * Lays out a horizontal row of a left arrow, a centre check box and a right arrow, and passes
 * their input to one ControlListener. The arrows call onLeftClick and onRightClick on whatever
 * listener is set at the moment of the click. Changes to the check box go to a
 * CompoundCheckedListener built with this view and 2.
 */
package com.garnerix.base.widgets

import network.setup.CompoundCheckedListener
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.garnerix.base.R
import com.garnerix.base.ext.dpToPx

class CurtainsControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    companion object {
        const val defaultState = 0
    }

    /**
     * Read on each click, so it can be set after construction; clicks are dropped while it is
     * null.
     */
    internal var listener: ControlListener? = null

    fun setOnControlListener(listener: ControlListener) {
        this.listener = listener
    }

    init {
        // Each arrow is 30dp wide, and the check box gets an 8dp margin on each side.
        val defaultWidth = 30.dpToPx()
        val margin = 8.dpToPx()
        // Color state lists, so each child's tint follows its own state.
        val stateList = ContextCompat.getColorStateList(context, R.color.color_black_gray)
        val checkState = ContextCompat.getColorStateList(context, R.color.color_yellow_black)
        orientation = HORIZONTAL
        ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(R.drawable.ic_left)
            imageTintList = stateList
            addView(this, LayoutParams(defaultWidth, LayoutParams.WRAP_CONTENT).also {
                it.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            })
            setOnClickListener { listener?.onLeftClick() }
        }
        CheckBox(context).apply {
            backgroundTintList = checkState
            setButtonDrawable(R.drawable.ic_music_pause)
            buttonTintList = checkState
            addView(this, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).also {
                it.gravity = Gravity.CENTER
                it.marginStart = margin
                it.marginEnd = margin
            })
            setOnCheckedChangeListener(CompoundCheckedListener(this@CurtainsControlView, 2))
        }
        ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(R.drawable.ic_right)
            imageTintList = stateList
            addView(this, LayoutParams(defaultWidth, LayoutParams.WRAP_CONTENT).also {
                it.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            })
            setOnClickListener { listener?.onRightClick() }
        }

    }

    interface ControlListener {
        fun onLeftClick()
        fun onRightClick()

        /**
         * The arrow click handlers here never call this; check box changes are handed to
         * CompoundCheckedListener instead.
         */
        fun onCheckedChange(state: Boolean)
    }
}

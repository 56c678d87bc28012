/*
 * An edit text that shows a clear icon at its right end while it has focus and holds text, and
 * empties itself when a touch is released over that icon. In init it registers itself as its own
 * focus listener and text watcher. Focus changes and edits both drive the icon through
 * setClearIconVisible, and the focused field stops edits from showing the icon while unfocused.
 * When a focus listener is set, each focus change also toggles a warning view in that listener's
 * activity, and its type value picks which warning and which length rule apply.
 */
package com.garnerix.base.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import app.camera.listeners.CameraInfoFocusChangeListener

import com.garnerix.base.R
import com.garnerix.base.ext.setVisible
import com.garnerix.base.widgets.component.input.InputView
import com.garnerix.camera.R as CameraR

open class BiuEditText : AppCompatEditText,
    View.OnFocusChangeListener, TextWatcher {

    /**
     * Marker interface with no members; onFocusChange reads type and activity by casting the
     * stored listener to CameraInfoFocusChangeListener.
     */
    interface OnMyFocusChangeListener
    /**
     * Held here because setClearIconVisible takes it out of the right slot when hidden;
     * onTouchEvent also reads its bounds for hit testing.
     */
    internal var clearDrawable: Drawable? = null

    var focusListener: OnMyFocusChangeListener? = null

    var focused = false

    /**
     * Each constructor forces the context non-null, so a null context throws, and runs init after
     * the superclass has applied attributes.
     */
    constructor(context: Context?) : super(context!!) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {

        // Index 2 is the right slot (left, top, right, bottom), so a right drawable set in layout
        // XML becomes the clear icon.
        clearDrawable = compoundDrawables[2]

        if (clearDrawable == null) clearDrawable =
            ContextCompat.getDrawable(context, R.drawable.component_ic_clear)

        // setCompoundDrawables draws with the drawable's current bounds, so they must be set here;
        // onTouchEvent also uses their height.
        clearDrawable!!.setBounds(0, 0, clearDrawable!!.intrinsicWidth, clearDrawable!!.intrinsicHeight)

        setClearIconVisible(false)

        // An outside call to setOnFocusChangeListener would replace this and stop the icon and
        // warning logic.
        onFocusChangeListener = this

        addTextChangedListener(this)
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        focused = hasFocus
        if (hasFocus) {
            // On gaining focus the icon appears only if text is already present.
            setClearIconVisible(text!!.isNotEmpty())
        } else {
            setClearIconVisible(false)
        }
        //根据输入框焦点显示或隐藏对应的校验提示
        focusListener?.let {
            // Types 0 and 1 share tvPidWarning and coordinate through isInputLocked and
            // isSubmitting, 2 checks iv_code, and any other value checks iv_dsn.
            when ((it as CameraInfoFocusChangeListener).type) {
                0 -> {
                    val activity = it.activity
                    activity.isInputLocked = hasFocus
                    if (hasFocus) {
                        activity.findViewById<TextView>(CameraR.id.tvPidWarning).setVisible(false)
                    } else if (!activity.isSubmitting) {
                        // Shown unless pidPrefix has at least 5 characters and pid at least 7;
                        // prefix length 5 with pid length 6 gives !(true && false), so the warning
                        // shows.
                        activity.findViewById<TextView>(CameraR.id.tvPidWarning).setVisible(
                            !(activity.pidPrefix.length >= 5 && activity.pid.length >= 7)
                        )
                    } else {
                        activity.findViewById<TextView>(CameraR.id.tvPidWarning).setVisible(false)
                    }
                }
                1 -> {
                    val activity = it.activity
                    activity.isSubmitting = hasFocus
                    if (hasFocus) {
                        activity.findViewById<TextView>(CameraR.id.tvPidWarning).setVisible(false)
                    } else if (!activity.isInputLocked) {
                        activity.findViewById<TextView>(CameraR.id.tvPidWarning).setVisible(
                            !(activity.pidPrefix.length >= 5 && activity.pid.length >= 7)
                        )
                    }
                }
                2 -> {
                    val activity = it.activity
                    if (hasFocus) {
                        activity.findViewById<TextView>(CameraR.id.tvCodeWarning).setVisible(false)
                    } else {
                        // Hidden only at exactly 8 characters; 7 or 9 both show it.
                        activity.findViewById<TextView>(CameraR.id.tvCodeWarning).setVisible(
                            activity.findViewById<InputView>(CameraR.id.iv_code).text.length != 8
                        )
                    }
                }
                else -> {
                    val activity = it.activity
                    if (hasFocus) {
                        activity.findViewById<TextView>(CameraR.id.tvDsnWarning).setVisible(false)
                    } else {
                        // Hidden only at exactly 15 characters.
                        activity.findViewById<TextView>(CameraR.id.tvDsnWarning).setVisible(
                            activity.findViewById<InputView>(CameraR.id.iv_dsn).text.length != 15
                        )
                    }
                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Text set while unfocused, such as setText from code, leaves the icon hidden.
        if (focused) {
            setClearIconVisible(s.isNotEmpty())
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }

    //添加触摸事件，设置一键删除功能
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled view neither clears nor passes the event to the superclass.
        if (!isEnabled) {
            return false
        }

        when (event.action) {
            // Only the release is tested, and the event still goes to super afterwards, so normal
            // cursor and focus handling runs too.
            MotionEvent.ACTION_UP ->
                if (clearDrawable != null) {
                    // The x range from width - totalPaddingRight to width - paddingRight covers
                    // the right drawable and its drawable padding.
                    val x = event.x.toInt()
                    //判断触摸点是否在水平范围内
                    val isInnerWidth = (x > width - totalPaddingRight
                            && x < width - paddingRight)
                    //获取删除图标的边界，返回一个Rect对象
                    val rect = clearDrawable!!.bounds
                    //获取删除图标的高度
                    val height = rect.height()
                    // Assumes the icon is vertically centred: view height 48 and icon 24 give
                    // distance 12, so y must fall between 12 and 36.
                    val y = event.y.toInt()
                    //计算图标底部到控件底部的距离
                    val distance = (getHeight() - height) / 2
                    //判断触摸点是否在竖直范围内(可能会有点误差)
                    //触摸点的纵坐标在distance到distance+图标自身的高度之内，则视为点中删除图标
                    val isInnerHeight = (y > distance
                            && y < distance + height)
                    // When the icon is hidden the right slot is empty, totalPaddingRight equals
                    // paddingRight, and no x passes the width test.
                    if (isInnerWidth && isInnerHeight) {
                        // setText triggers onTextChanged, which hides the icon while focused.
                        setText("")
                    }
                }
        }

        return super.onTouchEvent(event)
    }

    /**
     * Only replaces the stored icon; the visible slot changes on the next setClearIconVisible
     * call.
     */
    fun setClearDrawable(clearDrawable: Drawable) {
        this.clearDrawable = clearDrawable
        this.clearDrawable!!.setBounds(
            0,
            0,
            this.clearDrawable!!.intrinsicWidth,
            this.clearDrawable!!.intrinsicHeight
        )
    }

    //设置删除图标的显示与隐藏，并调用setCompoundDrawables为EditText绘制上去
    fun setClearIconVisible(visible: Boolean) {
        // Keeps the other three slots and swaps only the right one.
        setCompoundDrawables(
            compoundDrawables[0],
            compoundDrawables[1],
            if (visible) clearDrawable else null,
            compoundDrawables[3]
        )
    }

    fun setOnMyFocusChangeListener(listener: OnMyFocusChangeListener?) {
        this.focusListener = listener
    }

}

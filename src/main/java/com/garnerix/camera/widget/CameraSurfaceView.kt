/*
 * A SurfaceView that is its own touch listener and turns gestures into camera control. At normal
 * scale, a one-finger drag becomes a direction command and a tap becomes a click. A two-finger
 * pinch zooms the view in 0.1 steps, and while zoomed a one-finger drag moves the pivot to pan.
 * Results go to one OnControlListener. touchState carries the gesture across events, so after a
 * pinch one-finger moves are ignored until the next ACTION_DOWN. Handling stays off until
 * setCanTouch(true), and the moving flag, set through setMoving, decides whether lifting sends
 * STOP or a click.
 */
package com.garnerix.camera.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import com.garnerix.camera.bean.ACTION
import com.garnerix.camera.bean.TOUCH
import java.text.DecimalFormat
import kotlin.math.abs

/**
 * 画面的播放以及控制
 */
@SuppressLint("ClickableViewAccessibility")
open class CameraSurfaceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : SurfaceView(context, attrs, defStyle), View.OnTouchListener {

    private var downX = 0f
    private var downY = 0f
    private var moveX = 0f
    private var moveY = 0f
    private var lastActionTime = 0L
    private var lastSpan = 0.0
    /**
     * While false, onTouch returns false, so events are not consumed.
     */
    private var canTouch = false

    /**
     * Set true only through setMoving; onTouch clears it on every lift at scale 1.
     */
    private var moving = false

    private var listener: OnControlListener? = null

    private var scale = 1f

    private var touchState = TOUCH.NONE

    fun isScaled() = scale != 1f

    fun resetScale() {
        setScale(1f, true)
    }

    /**
     * Scales around the current pivot and reports the value formatted with "##.#", so 1.2 gives
     * "1.2" and 1.0 gives "1". Only resetScale passes notifyListener as true in this class.
     */
    fun setScale(newScale: Float, notifyListener: Boolean = false) {
        scale = newScale
        this.scaleX = scale
        this.scaleY = scale
        listener?.onScaleChanged(
            DecimalFormat("##.#").format(scale), notifyListener
        )
    }

    /**
     * Straight-line distance between the first two pointers; 300 px apart in x and 400 in y gives
     * 500.
     */
    private fun calculateSpan(event: MotionEvent): Double {
        val dx = abs(event.getX(0) - event.getX(1))
        val dy = abs(event.getY(0) - event.getY(1))
        val span = Math.sqrt((dx * dx + dy * dy).toDouble()).toFloat()
        return span.toDouble()
    }

    fun setCanTouch(touch: Boolean) {
        canTouch = touch
    }

    fun setMoving(moving: Boolean) {
        this.moving = moving
    }

    fun setOnControlListener(listener: OnControlListener) {
        this.listener = listener
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (!canTouch) return false
        val count = event.pointerCount
        val maskAction = event.action and MotionEvent.ACTION_MASK
        when (maskAction) {
            MotionEvent.ACTION_DOWN -> {
                touchState = TOUCH.DOWN
                downX = event.x
                downY = event.y
            }

            MotionEvent.ACTION_UP -> {
                touchState = TOUCH.UP
                if (scale == 1f) {
                    if (moving) {
                        listener?.onAction(ACTION.STOP)
                        lastActionTime = 0
                        moving = false
                    } else {
                        lastActionTime = 0
                        moving = false
                        view.performClick();
                    }
                } else {
                    // While zoomed, a click is sent only for a single pointer lifted exactly where
                    // it went down, so any drag counts as a pan.
                    if (count == 1) {
                        val difX = abs(event.x - downX)
                        val difY = abs(event.y - downY)
                        if (difX == 0f && difY == 0f) view.performClick();
                    }
                }
                downX = 0f
                downY = 0f
            }


            MotionEvent.ACTION_POINTER_UP -> {
                // A pinch can push scale past 8 or below 1 mid-gesture; lifting a finger clamps it
                // into 1..8.
                if (scale > 8f) {
                    scale = 8f
                    setScale(8f)
                } else if (scale < 1f) {
                    scale = 1f
                    setScale(1f)
                }
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                touchState = TOUCH.POINTER_DOWN
                lastSpan = calculateSpan(event)
            }

            MotionEvent.ACTION_MOVE -> {
                when (count) {
                    1 -> {
                        moveX = event.x
                        moveY = event.y
                        if (scale > 1f) {
                            //scale缩放以后手指左右滑动 控制图片的位移
                            if (touchState == TOUCH.SCALING) return true
                            touchState = TOUCH.TRANSLATION
                            // downX and downY stay fixed while moving, so each move event adds the
                            // whole distance since the down point to the pivot again; down at x
                            // 100 with the finger at 80 adds 20 on every event.
                            val offsetX = downX - moveX
                            val offsetY = downY - moveY
                            var newPivotX = pivotX + offsetX
                            var newPivotY = pivotY + offsetY
                            // If both coordinates are negative, both become 0. If only y is
                            // negative with positive x, y becomes 0, and if only x is negative
                            // with positive y, x becomes 0. The other branches cap values past
                            // width or height, so a pivot of 500 plus an offset of 600 with width
                            // 1080 becomes 1080.
                            if (newPivotX < 0 && newPivotY < 0) {
                                newPivotX = 0F
                                newPivotY = 0F
                            } else if (newPivotX > 0 && newPivotY < 0) {
                                newPivotY = 0F
                                if (newPivotX > width) {
                                    newPivotX = width.toFloat()
                                }
                            } else if (newPivotX < 0 && newPivotY > 0) {
                                if (newPivotY > height) {
                                    newPivotY = height.toFloat()
                                }
                                newPivotX = 0F
                            } else {
                                if (newPivotX > width) {
                                    newPivotX = width.toFloat()
                                }
                                if (newPivotY > height) {
                                    newPivotY = height.toFloat()
                                }
                            }
                            pivotX = newPivotX
                            pivotY = newPivotY
                        } else if (scale == 1f) {
                            // 摄像头云台的控制：上下左右
                            if (touchState == TOUCH.SCALING) return true
                            touchState = TOUCH.CONTROL
                            val currentTime = System.currentTimeMillis()
                            // The larger axis of the drag picks the command, and that axis must
                            // pass 50 px. Down at (100,100) and now at (170,120): 70 beats 20 and
                            // passes 50, so a horizontal command is sent.
                            if (abs(moveX - downX) > abs(moveY - downY)) {
                                if (abs(moveX - downX) > 50f) {
                                    // A zero lastActionTime lets the first command through at
                                    // once; after that, at most one command per 800 ms, and
                                    // lifting resets it to 0.
                                    if (lastActionTime == 0L || currentTime - lastActionTime > 800) {
                                        // Dragging right reports LEFT and dragging left reports
                                        // RIGHT.
                                        listener?.onAction(if (moveX > downX) ACTION.LEFT else ACTION.RIGHT)
                                        listener?.onDirectionChange(
                                            if (moveX > downX) ACTION.LEFT else ACTION.RIGHT, true
                                        )
                                        lastActionTime = currentTime
                                    }
                                }
                            } else {
                                if (abs(moveY - downY) > 50f) {
                                    if (lastActionTime == 0L || currentTime - lastActionTime > 800) {
                                        // Screen y grows downward, so dragging down reports UP and
                                        // dragging up reports DOWN.
                                        listener?.onAction(if (moveY > downY) ACTION.UP else ACTION.DOWN)
                                        listener?.onDirectionChange(if (moveY > downY) ACTION.UP else ACTION.DOWN, true)
                                        lastActionTime = currentTime
                                    }
                                }
                            }
                        }
                    }
                    2 -> {
                        touchState = TOUCH.SCALING
                        val span = calculateSpan(event)
                        // Each span is compared with lastSpan, taken at POINTER_DOWN and updated
                        // after every step. A change of more than 10 px from that span steps the
                        // scale by 0.1.
                        if (abs(span - lastSpan) < 10) {
                            return true
                        }
                        if (span > lastSpan) {
                            // 放大
                            if (scale < 1f) return true
                            scale += 0.1f
                        } else {
                            // 缩小
                            if (scale < 1f) return true
                            scale -= 0.1f
                        }
                        setScale(scale)
                        lastSpan = span
                    }
                }
            }
        }
        return true
    }

    /**
     * onAction gets each direction command, onDirectionChange gets the same direction with start
     * true, and onScaleChanged gets the formatted scale text.
     */
    interface OnControlListener {
        fun onAction(action: ACTION)

        fun onDirectionChange(action: ACTION, start: Boolean)

        fun onScaleChanged(scale: String, notifyListener: Boolean)
    }

    /**
     * Registers itself so that onTouch receives this view's events.
     */
    init {
        setOnTouchListener(this)
    }

}

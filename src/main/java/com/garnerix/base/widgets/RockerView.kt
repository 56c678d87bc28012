package com.garnerix.base.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.min

/**
 * Joystick: a knob dragged inside a round area. While dragging it reports the angle of the knob
 * (degrees, 0 to the right, growing clockwise) and, when it changes, the direction.
 */
class RockerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnAngleChangeListener {
        fun onStart()
        fun angle(angle: Double)
        fun onFinish()
    }

    interface OnShakeListener {
        fun onStart()
        fun direction(direction: Direction?)
        fun onFinish()
    }

    enum class Direction { DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_UP, DIRECTION_DOWN }

    /**
     * DIRECTION_4_ROTATE_45: four 90 degree sectors centred on right, down, left and up.
     */
    enum class DirectionMode { DIRECTION_4_ROTATE_45 }

    var directionMode: DirectionMode? = DirectionMode.DIRECTION_4_ROTATE_45
    var shakeListener: OnShakeListener? = null
    private var angleListener: OnAngleChangeListener? = null

    /**
     * Without control the knob stays in the centre; the listeners are still called.
     */
    private var canControl = true
    private var lastDirection: Direction? = null
    private var knobX = 0f
    private var knobY = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setOnAngleChangeListener(listener: OnAngleChangeListener?) {
        angleListener = listener
    }

    fun setCanControl(canControl: Boolean) {
        this.canControl = canControl
    }

    private val areaRadius get() = min(width, height) / 2f
    private val knobRadius get() = areaRadius / 3

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        knobX = w / 2f
        knobY = h / 2f
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val cx = width / 2f
        val cy = height / 2f
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                angleListener?.onStart()
                shakeListener?.onStart()
                lastDirection = null
                move(event.x - cx, event.y - cy)
            }
            MotionEvent.ACTION_MOVE -> move(event.x - cx, event.y - cy)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                knobX = cx
                knobY = cy
                invalidate()
                angleListener?.onFinish()
                shakeListener?.onFinish()
            }
        }
        return true
    }

    private fun move(dx: Float, dy: Float) {
        // The knob stays inside the area: its centre at most areaRadius - knobRadius out.
        val distance = hypot(dx, dy)
        val limit = areaRadius - knobRadius
        val scale = if (distance > limit && distance > 0) limit / distance else 1f
        if (canControl) {
            knobX = width / 2f + dx * scale
            knobY = height / 2f + dy * scale
            invalidate()
        }
        if (distance == 0f) return
        val angle = (Math.toDegrees(atan2(dy, dx).toDouble()) + 360) % 360
        angleListener?.angle(angle)
        val direction = when (directionMode) {
            DirectionMode.DIRECTION_4_ROTATE_45 -> when {
                angle >= 315 || angle < 45 -> Direction.DIRECTION_RIGHT
                angle < 135 -> Direction.DIRECTION_DOWN
                angle < 225 -> Direction.DIRECTION_LEFT
                else -> Direction.DIRECTION_UP
            }
            // Without a mode no direction is reported.
            null -> return
        }
        if (direction != lastDirection) {
            lastDirection = direction
            shakeListener?.direction(direction)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = Color.argb(40, 0, 0, 0)
        canvas.drawCircle(width / 2f, height / 2f, areaRadius, paint)
        paint.color = Color.WHITE
        canvas.drawCircle(knobX, knobY, knobRadius, paint)
    }
}

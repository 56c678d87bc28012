/*
 * Draws a hue gradient panel, optionally with a color swatch strip above it and a white fade over
 * it, and lets the user pick a color by touch. onSizeChanged records the size and the gradient
 * rectangle. onDraw paints the panel and, once after each resize, renders the whole view into a
 * bitmap. Touch events clamp the finger position and read the picked pixel from that bitmap. The
 * picked color is kept in color, drawn in the swatch and in a ringed marker at the touch point,
 * and the listener is told on every pick and again with a vertical percentage when the finger
 * lifts.
 */
package com.garnerix.base.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.garnerix.base.R
import java.math.BigDecimal
import java.math.RoundingMode

class ColorPickView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var width = 0f
    private var height = 0f

    /**
     * Rounds dp to whole pixels: with density 2.0, 1 becomes (2 + 0.5).toInt() = 2.
     */
    fun Number.numberToPx(): Int {
        val f: Float = resources.displayMetrics.density
        return (this.toFloat() * f + 0.5f).toInt()
    }

    /**
     * Gradient stops spread evenly from left to right; the first and last are the same red, so the
     * hue wraps at both edges.
     */
    private var colors = intArrayOf(
        Color.parseColor("#FF0000"),
        Color.parseColor("#FF8000"),
        Color.parseColor("#FFFF00"),
        Color.parseColor("#80FF00"),
        Color.parseColor("#00FF00"),
        Color.parseColor("#00FF80"),
        Color.parseColor("#00FFFF"),
        Color.parseColor("#0080FF"),
        Color.parseColor("#0000FF"),
        Color.parseColor("#8000FF"),
        Color.parseColor("#FF00FF"),
        Color.parseColor("#FF0080"),
        Color.parseColor("#FF0000"),
    )
    /**
     * Vertical fade stops, from opaque white at the top to partly transparent white at the bottom,
     * drawn over the hues when showMask is set.
     */
    private var maskColors = intArrayOf(Color.parseColor("#FFFFFF"), Color.parseColor("#66FFFFFF"))
    private lateinit var bgRectF: RectF
    private var bgPath = Path()
    private val gradientPaint = Paint()
    private val circlePaint = Paint()
    private val outerRadius = 16f.dpToPx()
    private val innerRadius = 13f.dpToPx()
    private var touchX = 0f
    private var touchY = 0f
    /**
     * Snapshot of the rendered view that picks are read from; it is null until the first draw, so
     * earlier picks are ignored.
     */
    internal var bitmap: Bitmap? = null
    /**
     * Set on resize and by setColors; the snapshot is only rebuilt during the next onDraw.
     */
    private var bitmapDirty = true
    private var listener: OnColorPickListener? = null
    var color = Color.WHITE
        private set

    private var extraPaint = Paint()
    private var showDisplay = true
    var canTouch = true
    private var showMask = false

    private var displayHeight = 30f.dpToPx()
    private var bgRadius = 0f.dpToPx()

    /**
     * Uses the same radius for all four corners, as the x/y pairs that Path.addRoundRect expects.
     */
    private var cornerRadii: FloatArray

    init {
        gradientPaint.isAntiAlias = true
        circlePaint.isAntiAlias = true
        extraPaint.isAntiAlias = true
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorPickView)
        showDisplay = typedArray.getBoolean(R.styleable.ColorPickView_showDisplay, true)
        showMask = typedArray.getBoolean(R.styleable.ColorPickView_showMask, false)
        bgRadius = typedArray.getDimension(R.styleable.ColorPickView_bgRadius, 0F)
        typedArray.recycle()
        cornerRadii = floatArrayOf(bgRadius, bgRadius, bgRadius, bgRadius, bgRadius, bgRadius, bgRadius, bgRadius)
    }

    /**
     * Unlike numberToPx this keeps the fraction: with density 2.0, 16f becomes 32.5f.
     */
    fun Float.dpToPx(): Float {
        return (this * resources.displayMetrics.density + 0.5f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The swatch fills the top displayHeight strip in the current color, inset by 2dp on each
        // side.
        if (showDisplay) {
            circlePaint.color = color
            canvas.drawRoundRect(2f.dpToPx(), 2f.dpToPx(), width - 2f.dpToPx(), displayHeight - 2f.dpToPx(), 4f.dpToPx(), 4f.dpToPx(), circlePaint)
        }
        /**
         * 颜色渐变
         */
        bgPath.addRoundRect(bgRectF, cornerRadii, Path.Direction.CW)
        // Horizontal gradient across the full width; both ends share the same y, so only x
        // matters.
        val gradient = LinearGradient(0f, height, width.toFloat(), height, colors, null, Shader.TileMode.CLAMP)
        gradientPaint.shader = gradient
        canvas.drawPath(bgPath, gradientPaint)

        /**
         * 阴影
         */
        if (showMask) {
            val maskGradient = LinearGradient(0f, 0f, 0f, height, maskColors, null, Shader.TileMode.CLAMP)
            gradientPaint.shader = maskGradient
            canvas.drawPath(bgPath, gradientPaint)
        }

        // 首次绘制时把视图渲染到位图上，供取色使用
        if (bitmapDirty) {
            // Cleared before draw() below, because draw() calls onDraw again on the bitmap canvas
            // and that nested call must not start another snapshot.
            bitmapDirty = false
            val bitmap1 = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888)
            // The snapshot takes in everything drawn at that moment, including the swatch, the
            // mask and any marker.
            this.draw(Canvas(bitmap1))
            bitmap = bitmap1
        }
        // (0,0) means nothing has been picked yet, so a pick exactly at the top-left corner draws
        // no marker.
        if (touchX != 0f || touchY != 0f) {
            circlePaint.color = Color.parseColor("#FFFFFF")
            // The white outer circle is 3dp larger in radius than the inner dot in the picked
            // color, which leaves a white ring.
            canvas.drawCircle(touchX, touchY, outerRadius, circlePaint)
            circlePaint.color = color
            canvas.drawCircle(touchX, touchY, innerRadius, circlePaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        width = w.toFloat()
        height = h.toFloat()
        bgRectF = RectF(0f, if (showDisplay) displayHeight else 0f, width.toFloat(), height.toFloat())
        bitmapDirty = true
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * x and y must lie inside the bitmap or getPixel throws; onTouchEvent clamps them for that.
     * The listener receives -1 here, not the color, so read color for the value.
     */
    fun pickColorAt(x: Float, y: Float) {
        if (bitmap != null) {
            val pixel = bitmap!!.getPixel(x.toInt().toFloat().toInt(), y.toInt().toFloat().toInt())
            color = Color.argb(Color.alpha(pixel), Color.red(pixel), Color.green(pixel), Color.blue(pixel))
            listener?.onColorPicked(-1)
            touchX = x
            touchY = y
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val pickX = when {
            event.x < 0f -> {
                0f
            }
            // Clamping to the width minus one dp in pixels keeps the index inside the bitmap:
            // width 600 at density 3 gives 600 - 3 = 597.
            event.x >= width -> {
                (width - 1.numberToPx())
            }
            else -> {
                event.x
            }
        }
        val pickY = when {
            event.y < 0f -> {
                0f
            }
            event.y >= height -> {
                (height - 1.numberToPx())
            }
            else -> {
                event.y
            }
        }
        when (event.action) {
            // Down and move only pick and redraw; the percentage is sent on lift.
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_DOWN -> { // Action_Down 只进行取色处理，和发送对色回调
                if (canTouch) {
                    pickColorAt(pickX, pickY)
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP -> {
                if (canTouch) {
                    pickColorAt(pickX, pickY)
                    // Sends how far down the view the lift happened, as a whole percent: height
                    // 300, pickY 148 and density 2 give (148 + 2) / 300 = 0.50 at two decimals,
                    // times 100 = 50.
                    listener?.onColorPicked(BigDecimal((pickY + 1.numberToPx()).toInt()).divide(BigDecimal(height.toInt()), 2, RoundingMode.HALF_UP).multiply(BigDecimal(100)).toInt())
                    invalidate()
                }
            }
        }
        // Every event is consumed, even when canTouch is false, so the later moves and the lift
        // still reach this view.
        return true
    }

    fun setColorListener(listener: OnColorPickListener) {
        this.listener = listener
    }

    fun setColors(colors: IntArray) {
        this.colors = colors
        // Does not invalidate; the new colors show on the next draw.
        bitmapDirty = true
    }

    fun setShowDisplay(show: Boolean) {
        showDisplay = show
    }

    /**
     * Only stores the flag; the fade follows on the next draw.
     */
    fun setShowMash(show: Boolean) {
        showMask = show
    }

    interface OnColorPickListener {
        fun onColorPicked(color: Int)
    }
}

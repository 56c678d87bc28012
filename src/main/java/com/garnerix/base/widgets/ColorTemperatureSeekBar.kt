/*
 * Replaces the seek bar's look and drag handling with a rounded gradient track, a thin centre line
 * and a two-ring thumb whose inner color is sampled from the gradient. It keeps its own progress
 * and thumbX: setProgress and onSizeChanged map progress to a thumb position, and touch drags map
 * the thumb back to progress. onDraw keeps a bitmap of the gradient alone, rebuilt after a resize
 * or setColors, and sampleColorAt reads the inner thumb color from it. Changes go to a listener
 * stored by the overridden setOnSeekBarChangeListener, in start, change, stop order.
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
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import com.garnerix.base.R

class ColorTemperatureSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    private var width = 0f
    private var height = 0f
    private var thumbWidth = 0f
    private var thumbRadius = 0f
    private var thumbX = 0f
    /**
     * The distance the thumb centre can travel: the width minus one thumb width, since the centre
     * stays thumbRadius from each edge.
     */
    private var trackLength = 0f
    private var colors = intArrayOf(
        Color.parseColor("#FFF2C9"),
        Color.parseColor("#FFF9E9"),
        Color.parseColor("#FFFFFF"),
        Color.parseColor("#EAF3FD"),
        Color.parseColor("#CFE1F5"),
    )
    private var radius = 16f.dpToPx()
    private var cornerRadii: FloatArray
    private var bgPaint = Paint()
    private var linePaint = Paint()
    private var thumbPaint = Paint()
    private var bgPath = Path()
    private var linePath = Path()
    private lateinit var bgRectF: RectF
    /**
     * Color of the inner thumb circle until the first sample replaces it.
     */
    private var sampledColor = Color.parseColor("#FBF2D6")
    private var shadowColor = Color.parseColor("#19000000")
    private var touchStartX = 0f

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorTemperatureSeekBar)
        thumbWidth = typedArray.getDimension(R.styleable.ColorTemperatureSeekBar_thumbWidth, 32f.dpToPx())
        thumbRadius = thumbWidth / 2
        // Defaults to 0, so without the attribute the 16dp starting value is replaced and the
        // track has square corners.
        radius = typedArray.getDimension(R.styleable.ColorTemperatureSeekBar_colorTempRadius, 0f)
        typedArray.recycle() //清理工作
        cornerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)


        bgPaint.isAntiAlias = true
        linePaint.color = Color.WHITE
        linePaint.isAntiAlias = true
        thumbPaint.color = sampledColor
        thumbPaint.isAntiAlias = true

    }

    fun Float.dpToPx(): Float {
        val f: Float = resources.displayMetrics.density
        return this * f + 0.5f
    }

    internal var bitmap: Bitmap? = null
    private var bitmapDirty = true
    /**
     * Keeps the listener here instead of passing it to the superclass, so the touch code in this
     * class is what calls it.
     */
    override fun setOnSeekBarChangeListener(l: OnSeekBarChangeListener) {
        this.seekBarListener = l
    }

    /**
     * A no-op default, so the listener calls below need no null checks.
     */
    private var seekBarListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}

        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    }

    override fun onDraw(canvas: Canvas) {
        /* 背景渐变绘制 */
        bgPath.addRoundRect(bgRectF, cornerRadii, Path.Direction.CW)
        // The gradient runs along x over the full width.
        val gradient = LinearGradient(0f, 0f, width, 0f, colors, null, Shader.TileMode.CLAMP)
        bgPaint.shader = gradient
        canvas.drawPath(bgPath, bgPaint)
        if (bitmapDirty) {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888)
            bitmap?.let {
                bitmapDirty = false
                // Only the gradient goes into the snapshot, so samples never pick up the thumb or
                // the centre line.
                Canvas(bitmap!!).drawPath(bgPath, bgPaint)
            }
            // Resamples at the thumb position, so the inner circle matches the new gradient or
            // size.
            sampleColorAt(thumbX.toInt())
        }
        /* 滑动条线性绘制 */
        linePath.addRoundRect(0f, (height / 2) - 0.5f.dpToPx(), width, (height / 2) + 0.5f.dpToPx(), 0f, 0f, Path.Direction.CW)
        canvas.drawPath(linePath, linePaint)
        /* 滑块外圆绘制 */
        thumbPaint.color = Color.parseColor("#ffffff")
        // The shadow is set only for the white outer circle and is cleared before the inner one.
        thumbPaint.setShadowLayer(20f.dpToPx(), 0f, 0f, shadowColor)
        canvas.drawCircle(thumbX, height / 2, thumbRadius, thumbPaint)
        /* 滑块内圆绘制 */
        thumbPaint.color = sampledColor
        thumbPaint.clearShadowLayer()
        // The inner circle is 2dp smaller in radius, which leaves a white ring.
        canvas.drawCircle(thumbX, height / 2, thumbRadius - 2f.dpToPx(), thumbPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        width = w.toFloat()
        height = h.toFloat()
        trackLength = width - thumbWidth
        bgRectF = RectF(0f, 0f, width, height)
        // Example: thumbWidth 40px and width 300px give trackLength 260; progress 50 of max 100
        // puts the thumb centre at 50 * 260 / 100 + 20 = 150.
        thumbX = (progress * trackLength / max + thumbRadius)
        bitmapDirty = true
        super.onSizeChanged(w, h, oldw, oldh)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val pickedX = when {
            event.x <= 0f -> {
                // This clamped position is used only for reading the color; the thumb itself
                // follows event.x.
                1f.dpToPx()
            }
            event.x >= width -> {
                (width - 1f.dpToPx())
            }
            else -> {
                event.x
            }
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // On down the thumb jumps to the touch point; later moves shift it by relative
                // steps.
                touchStartX = event.x
                sampleColorAt(pickedX.toInt())
                seekBarListener.onStartTrackingTouch(this)
                thumbX = touchStartX
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                // Adds only the change since the last event, then clamps the thumb centre to
                // between thumbRadius and width - thumbRadius.
                val deltaX = event.x - touchStartX
                thumbX += deltaX
                touchStartX = event.x
                when {
                    thumbX >= (width - thumbRadius) -> {
                        thumbX = (width - thumbRadius)
                    }
                    thumbX <= thumbRadius -> {
                        thumbX = thumbRadius
                    }
                }
                // Reverses the mapping in onSizeChanged: thumbX 150 with radius 20, trackLength
                // 260 and max 100 gives 130 * 100 / 260 = 50.
                progress = ((thumbX - thumbRadius) * max / trackLength).toInt()
                // Samples under the finger, not under the clamped thumb, so near the edges the two
                // can differ.
                sampleColorAt(pickedX.toInt())
                seekBarListener.onProgressChanged(this, progress, true)
                // ACTION_UP is handled like a move, then ends the touch as ACTION_CANCEL does.
                if (event.action == MotionEvent.ACTION_UP) seekBarListener.onStopTrackingTouch(this)
            }
            MotionEvent.ACTION_CANCEL -> {
                seekBarListener.onStopTrackingTouch(this)
            }
        }
        // The return value comes from the superclass handler, which also receives every event.
        return super.onTouchEvent(event)
    }

    fun sampleColorAt(x: Int) {
        if (bitmap != null) {
            // Samples one row a quarter of the way down; x must lie inside the bitmap width or
            // getPixel throws.
            val pixel = bitmap!!.getPixel(x, (height / 4).toInt())
            sampledColor = Color.argb(Color.alpha(pixel), Color.red(pixel), Color.green(pixel), Color.blue(pixel))
        }
    }

    fun setColors(colors: IntArray) {
        this.colors = colors
        bitmapDirty = true
        // Marks the snapshot stale and redraws, so the next onDraw rebuilds it and resamples the
        // thumb color.
        invalidate()
    }

    /**
     * Backing value for getProgress and setProgress, kept apart from the superclass's own
     * progress.
     */
    private var progress = 0
    /**
     * Stores the value and moves the thumb to it; onSizeChanged recomputes thumbX from it as well.
     */
    override fun setProgress(progress: Int) {
        this.progress = progress
        // Before the first layout trackLength is 0, so the thumb sits at thumbRadius until
        // onSizeChanged recomputes it.
        thumbX = (progress * trackLength / max + thumbRadius)
        invalidate()
    }

    /**
     * Returns the value set through setProgress or by dragging.
     */
    override fun getProgress(): Int {
        return progress
    }

}

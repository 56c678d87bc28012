/*
 * A horizontal progress bar that draws its own rounded grey track, a white fill that ends at the
 * thumb, an optional thumb, an icon and a percent label. Dragging is relative: onTouchEvent turns
 * finger movement into dragDelta and recomputes progress, percentValue and the label, while onDraw
 * adds dragDelta to thumbX, clamps it and clears it. All geometry (bgRect, progressRect, textRect,
 * minX, maxX) comes from a one-shot global layout listener, so onDraw relies on layout having run
 * first, since those lateinit rects are unset until then. Progress is held in this class's own
 * field, read through the overridden getProgress, and reported to seekBarListener and callback.
 */
package com.garnerix.base.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewTreeObserver
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import com.garnerix.base.R
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.roundToInt

class ProgressSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    /**
     * Taken at construction so the init block can register the first-layout listener.
     */
    private val observer: ViewTreeObserver = viewTreeObserver

    /**
     * Right edge of the white fill in pixels; onDraw writes it back only after adding the pending
     * dragDelta and clamping.
     */
    private var thumbX = 0f
    /**
     * Leftmost fill edge: unitPx plus two radii, so the fill always covers a full rounded end.
     * With density 2, unitPx is 2.5 and radius is 20.5, giving 43.5.
     */
    private var minX = 0f
    private var lastTouchX = 0f
    private lateinit var bgRect: RectF
    private lateinit var progressRect: RectF
    private var callback: OnCallback? = null

    /**
     * Rightmost thumb position used by the touch handler: width less two unitPx, truncated. A 400
     * px view with unitPx 2.5 gives 395.
     */
    private var maxX = 0
    private var progress = 0
    /**
     * The label's percent after step and minValue snapping; before layout it also sets where the
     * thumb starts.
     */
    var percentValue = 0
    private var step = 1
    private var minValue = 1

    private var thumbDrawable: Drawable? = null
    private var thumbOffset = 0f

    private var radius = 0f
    /**
     * Eight values, an x and a y radius for each corner, in the order Path.addRoundRect expects.
     */
    private var radii = FloatArray(8)

    private var iconDrawable: Drawable? = null
    private var iconSize = 0
    private var iconPadding = 0

    private var text = ""
    private var textSize = 0f
    private var textColor = 0
    private var textPadding = 0

    private val textPaint = Paint()
    private lateinit var textRect: RectF

    private val bgPaint = Paint()
    private val progressPaint = Paint()
    private val bgPath = Path()
    private val progressPath = Path()


    /**
     * Adds 0.5 but never truncates, so results run half a pixel above the exact value; at density
     * 3, 5dp gives 15.5.
     */
    fun dpToPx(dp: Float): Float {
        return dp * resources.displayMetrics.density + 0.5f
    }

    // 1dp in pixels
    private val unitPx: Float = dpToPx(1f)

    /**
     * Multiplier on finger movement; 1 makes the fill follow the finger pixel for pixel.
     */
    private var scale = 1f

    init {
        val defTextSize = 14f
        val defIconSize = 12
        val defTextColor = Color.BLACK
        val defIconPadding = 5
        val defTextPadding = 20
        step = 1
        minValue = 1
        thumbOffset = dpToPx(5f)
        radius = dpToPx(10f)
        text = ""
        // Default label size is 14sp in pixels, and the styled valueSize attribute below can
        // replace it.
        textSize = defTextSize * resources.displayMetrics.scaledDensity + 0.5f
        textColor = defTextColor
        scale = 1f

        // Runs once after the first layout, removes itself, then derives every rect and the thumb
        // start from the measured size.
        observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)

                maxX = (width - unitPx * 2).toInt()
                height
                bgRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
                val halfTextSize = textSize / 2
                // A square textSize tall, centred vertically and starting at textPadding; onDraw
                // uses only its left edge and centre.
                textRect = RectF(
                    textPadding.toFloat(),
                    height / 2 - halfTextSize,
                    textPadding + textSize,
                    height / 2 + halfTextSize
                )
                // Inset by unitPx on the left, top and bottom; the right edge is set to the thumb
                // position on each draw.
                progressRect = RectF(unitPx, unitPx, 0f, height - unitPx)
                minX = unitPx + 2 * radius
                // Places the thumb from percentValue: 50 percent with minX 43.5 and maxX 395 gives
                // 43.5 + 0.5 × 351.5 = 219.25.
                thumbX = minX + (percentValue * 0.01 * (maxX - minX)).toFloat()
            }
        })

        // The integer defaults pass through getDimensionPixelSize unchanged, so they act as raw
        // pixels, not dp.
        context.obtainStyledAttributes(attrs, R.styleable.ProgressSeekBar).apply {
            iconSize = getDimensionPixelSize(R.styleable.ProgressSeekBar_iconSize, defIconSize)
            iconPadding = getDimensionPixelSize(R.styleable.ProgressSeekBar_iconPadding, defIconPadding)
            text = getString(R.styleable.ProgressSeekBar_textValue) ?: ""
            textSize = getDimension(R.styleable.ProgressSeekBar_valueSize, textSize)
            textColor = getColor(R.styleable.ProgressSeekBar_textColor, defTextColor)
            textPadding = getDimensionPixelSize(R.styleable.ProgressSeekBar_textPadding, defTextPadding)
            radius = getDimension(R.styleable.ProgressSeekBar_radius, dpToPx(10f))
            // Rebuilt here because radii starts as eight zeros and must follow the styled radius.
            radii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
            recycle()
        }

        bgPaint.apply {
            color = Color.parseColor("#EDEEF0")
            isAntiAlias = true
        }

        textPaint.apply {
            color = textColor
            textSize = this@ProgressSeekBar.textSize
            isAntiAlias = true
            textAlign = Paint.Align.LEFT
            isFakeBoldText = true
        }

        progressPaint.apply {
            color = Color.WHITE
            isAntiAlias = true
            style = Paint.Style.FILL
        }
    }

    /**
     * Returns this class's field, set by dragging or setProgress, rather than the base class
     * value.
     */
    override fun getProgress(): Int {
        return progress
    }

    /**
     * Draw order sets stacking: track, fill, thumb, icon, then label on top.
     */
    override fun onDraw(canvas: Canvas) {
        // Draw background
        canvas.save()
        bgPath.reset()
        bgPath.addRoundRect(bgRect, radii, Path.Direction.CW)
        canvas.drawPath(bgPath, bgPaint)
        canvas.restore()

        // The draw-time clamp uses width - unitPx, while the touch handler clamps to maxX, which
        // is one unitPx further left.
        var thumbXPos = thumbX + dragDelta
        if (thumbXPos >= width - unitPx) {
            thumbXPos = width - unitPx
        } else if (thumbXPos <= minX) {
            thumbXPos = minX
        }

        // Draw progress
        canvas.save()
        progressPath.reset()
        progressRect.right = thumbXPos
        progressPath.addRoundRect(progressRect, radii, Path.Direction.CW)
        canvas.drawPath(progressPath, progressPaint)
        canvas.restore()

        // Draw thumb
        thumbDrawable?.let { thumb ->
            thumbOffset = radius - thumb.minimumWidth / 2
            // With thumbOffset = radius − minimumWidth/2, the thumb's centre lands radius pixels
            // left of the fill's end, inside its rounded cap. Radius 20 and width 30 give offset 5
            // and bounds from thumbX−35 to thumbX−5.
            thumb.setBounds(
                (thumbXPos - thumb.minimumWidth - thumbOffset).toInt(),
                height / 2 - thumb.minimumHeight / 2,
                (thumbXPos - thumbOffset).toInt(),
                height / 2 + thumb.minimumHeight / 2
            )
            thumb.draw(canvas)
        }

        // Update thumb position
        thumbX = thumbXPos
        // Clearing the delta keeps a later redraw without new movement from shifting the thumb
        // again.
        dragDelta = 0f

        // Draw icon
        iconDrawable?.let { icon ->
            icon.setBounds(
                iconPadding,
                height / 2 - iconSize / 2,
                iconPadding + iconSize,
                height / 2 + iconSize / 2
            )
            icon.draw(canvas)
        }

        // Draw text

        val fontMetrics = textPaint.fontMetrics
        // Offset from the vertical centre to the baseline that centres the glyph box. With top −20
        // and bottom 5 it is 12.5 − 5 = 7.5.
        val distance = ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom)
        val baseline = textRect.centerY() + distance

        canvas.drawText(text, textRect.left, baseline, textPaint)


    }

    /**
     * Movement since the last draw; each ACTION_MOVE overwrites it and onDraw consumes it.
     */
    private var dragDelta = 0f
    /**
     * ACTION_DOWN only records the finger position, so touching does not jump the thumb to the
     * finger; only movement shifts it.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = event.x
                seekBarListener.onStartTrackingTouch(this@ProgressSeekBar)
            }
            MotionEvent.ACTION_MOVE -> {
                dragDelta = (event.x - lastTouchX) * scale
                lastTouchX = event.x
                var newThumbX = thumbX + dragDelta
                if (newThumbX >= maxX) {
                    newThumbX = maxX.toFloat()
                } else if (newThumbX <= minX) {
                    newThumbX = minX
                }
                // Maps the clamped thumb linearly from [minX, maxX] onto [0, max]: 219.25 with
                // minX 43.5, maxX 395 and max 100 gives 50.
                progress = (((newThumbX - minX) * max) / (maxX - minX)).toInt()

                // Two-decimal ratio rounded half-up, then scaled: progress 37 of max 150 gives
                // 0.2466, then 0.25, then 25.
                percentValue = BigDecimal(progress)
                    .divide(BigDecimal(max), 2, RoundingMode.HALF_UP)
                    .multiply(BigDecimal(100))
                    .toInt()

                setTextValue(percentValue)

                thumbDrawable?.let { invalidateDrawable(it) }

                seekBarListener.onProgressChanged(this@ProgressSeekBar, progress, true)
            }
            MotionEvent.ACTION_UP -> {
                // Sends the final value again on release before the stop-tracking call.
                setTextValue(percentValue)
                seekBarListener.onProgressChanged(this@ProgressSeekBar, progress, true)
                seekBarListener.onStopTrackingTouch(this@ProgressSeekBar)
            }
            MotionEvent.ACTION_CANCEL-> {
                seekBarListener.onStopTrackingTouch(this@ProgressSeekBar)
            }
        }
        return super.onTouchEvent(event)
    }

    fun setIcon(icon: Int) {
        iconDrawable = ContextCompat.getDrawable(context, icon)
    }

    public fun setMinValue(minValue: Int) {
        this.minValue = minValue
    }

    fun setOnCallback(callBack: OnCallback) {
        this.callback = callBack
    }

    /**
     * Stores only the value getProgress returns; thumbX and the label are not changed here.
     */
    override fun setProgress(value: Int) {
        this.progress = value
    }

    fun setStep(step: Int) {
        this.step = step
    }

    /**
     * Clamps to max, snaps to the nearest step, then raises to minValue before updating the label
     * and callback. With step 5, 47 becomes round(9.4) × 5 = 45; with minValue 1, 0 becomes 1.
     */
    fun setTextValue(value: Int) {
        val maxProgress = if (value > max) max else value
        var calculatedProgress = (maxProgress.toFloat() / step).roundToInt() * step
        if (calculatedProgress < minValue) {
            calculatedProgress = minValue
        }
        text = "$calculatedProgress%"
        percentValue = calculatedProgress
        callback?.onResult(calculatedProgress)
    }

    /**
     * Keeps the drawable for onDraw instead of handing it to the base class.
     */
    override fun setThumb(thumb: Drawable?) {
        this.thumbDrawable = thumb
    }

    /**
     * No-op default, so the touch handler can call it with no null checks.
     */
    var seekBarListener: OnSeekBarChangeListener = object : OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {

        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {

        }
    }

    override fun setOnSeekBarChangeListener(listener: OnSeekBarChangeListener) {
        seekBarListener = listener
    }

    fun setIsBrightness(b: Boolean) {

    }

    override fun setThumbOffset(thumbOffset: Int) {

    }

    /**
     * Receives the snapped percent each time setTextValue runs.
     */
    interface OnCallback {
        fun onResult(progress: Int)
    }

}

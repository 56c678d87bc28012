/*
 * A checked text view whose background is a GradientDrawable built once from styled attributes: a
 * stroke, then either a two-colour gradient or a solid colour-state-list fill, then rounded
 * corners. The setters change that same drawable and reassign it as the background.
 */
package com.garnerix.base.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatCheckedTextView
import com.garnerix.base.R

class RoundTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : AppCompatCheckedTextView(context, attrs, defStyle) {
    private val shape = GradientDrawable()
    private var strokeColor = Color.RED
    private var strokeWidth = 0

    private var backgroundColor: ColorStateList? = null
    private var cornerRadius = 0f
    private var topLeftRadius = 0f
    private var topRightRadius = 0f
    private var bottomLeftRadius = 0f
    private var bottomRightRadius = 0f
    /**
     * −1 means no gradient; 0 to 3 pick a gradient direction.
     */
    private var orientation = -1
    private var startColor = Color.WHITE
    private var endColor = Color.YELLOW

    init {
        // TypedArray是一个数组容器，用于存放通过attrs.xml定义styleable，并在布局文件中应用了的属性值
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView)
        strokeWidth = typedArray.getDimensionPixelOffset(R.styleable.RoundTextView_rtv_strokeWidth, 0)
        strokeColor = typedArray.getColor(R.styleable.RoundTextView_rtv_strokeColor, Color.BLUE)
        backgroundColor = typedArray.getColorStateList(R.styleable.RoundTextView_rtv_backgroundColor)
        cornerRadius = typedArray.getDimension(R.styleable.RoundTextView_rtv_cornerRadius, 0f)
        topLeftRadius = typedArray.getDimension(R.styleable.RoundTextView_rtv_topLeftRadius, 0f)
        topRightRadius = typedArray.getDimension(R.styleable.RoundTextView_rtv_topRightRadius, 0f)
        bottomLeftRadius = typedArray.getDimension(R.styleable.RoundTextView_rtv_bottomLeftRadius, 0f)
        bottomRightRadius = typedArray.getDimension(R.styleable.RoundTextView_rtv_bottomRightRadius, 0f)
        orientation = typedArray.getInt(R.styleable.RoundTextView_rtv_orientation, -1)
        startColor = typedArray.getColor(R.styleable.RoundTextView_rtv_startColor, Color.WHITE)
        endColor = typedArray.getColor(R.styleable.RoundTextView_rtv_endColor, Color.YELLOW)
        // TypedArray使用完毕后，需要调用recycle()回收再利用
        typedArray.recycle()

        shape.setStroke(strokeWidth, strokeColor)
        // A gradient takes the place of rtv_backgroundColor; unknown values fall back to
        // top-to-bottom.
        if (orientation != -1) {
            shape.orientation = when (orientation) {
                0 -> GradientDrawable.Orientation.TOP_BOTTOM
                1 -> GradientDrawable.Orientation.LEFT_RIGHT
                2 -> GradientDrawable.Orientation.TL_BR
                3 -> GradientDrawable.Orientation.TR_BL
                else -> GradientDrawable.Orientation.TOP_BOTTOM
            }
            shape.colors = intArrayOf(startColor, endColor)
        } else {
            // With no background attribute, the fill is a white colour state list.
            shape.setColor(backgroundColor ?: ColorStateList.valueOf(Color.WHITE))
        }
        shape.cornerRadius = cornerRadius
        // Any nonzero per-corner radius switches to per-corner radii, which take precedence over
        // cornerRadius; corners left at 0 become square, so setting only topLeft rounds just that
        // corner.
        if (topLeftRadius != 0f || topRightRadius != 0f || bottomLeftRadius != 0f || bottomRightRadius != 0f) {
            // 通过创建一个长度为8的FloatArray，并按照特定的顺序填充圆角半径值，可以灵活地定制矩形四个角的不同视觉效果。

            val radius = floatArrayOf(
                topLeftRadius,
                topLeftRadius,
                topRightRadius,
                topRightRadius,
                bottomRightRadius,
                bottomRightRadius,
                bottomLeftRadius,
                bottomLeftRadius
            )
            //setCornerRadii()方法接受一个长度为8的FloatArray作为参数，用于指定矩形四个拐角的圆弧半径。数组的元素依次对应于矩形的左上角、右上角、右下角和左下角的水平（x轴）和垂直（y轴）半径。
            shape.cornerRadii = radius
        }
        background = shape
    }

    /**
     * Sets one solid fill colour on the shared drawable.
     */
    fun setBgColor(@ColorInt color: Int) {
        shape.setColor(color)
        background = shape
    }

    /**
     * Keeps the stroke width read from attributes and changes only its colour.
     */
    fun setStrokeColor(@ColorInt color: Int) {
        shape.setStroke(strokeWidth, color)
        background = shape
    }
}

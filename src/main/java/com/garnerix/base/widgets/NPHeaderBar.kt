/*
 * Builds a header bar by inflating a fixed layout into a FrameLayout and reading the NPHeaderBar
 * XML attributes once, in init, to set up the back icon, title, left text, right text and the two
 * right icons. The title and the right text have setters that update both the stored string and
 * the inflated view. Every child-view getter looks its view up by id each time it is read. Tapping
 * the back icon finishes the host Activity, and does nothing when the context is not an Activity.
 */
package com.garnerix.base.widgets

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.garnerix.base.R
import com.garnerix.base.ext.dpToPx

class NPHeaderBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    var leftText: String? = null

    /**
     * Holds -1 when the attribute is absent, and init only applies a custom left icon for any
     * other value.
     */
    val leftImageResId: Int

    private var rightText: String? = null

    val rightImageResId: Int

    val rightStartImageResId: Int

    /**
     * When this is null, init paints the bar plain white instead.
     */
    val headerBackground: Drawable?

    fun getTitle(): String? = titleText

    fun setTitle(title: String) {
        titleText = title
        findViewById<TextView>(R.id.tv_title).text = title
    }

    /**
     * The stored title. setTitle keeps it in step with the title view, while assigning the
     * property directly changes only the string.
     */
    var titleText: String? = null

    /**
     * A null title becomes empty. The JvmName keeps this function's JVM signature apart from the
     * setter that Kotlin generates for titleText.
     */
    @JvmName("setTitleTextOf") fun setTitleText(title: String?) = setTitle(title ?: "")


    /**
     * When the attribute is missing, the colour resource is used, and black is used if that also
     * yields null.
     */
    val rightTextColor: ColorStateList

    /**
     * Read from XML only in init, so changing it later does not show or hide the back icon.
     */
    var showBack = true

    private var showElevation = true


    init {
        val a =
            context.obtainStyledAttributes(attrs, R.styleable.NPHeaderBar)
        showBack = a.getBoolean(R.styleable.NPHeaderBar_np_showBack, true)
        // The XML default here is false, so a bar without the attribute has no elevation, even
        // though the field starts as true.
        showElevation = a.getBoolean(R.styleable.NPHeaderBar_np_showElevation, false)
        titleText = a.getString(R.styleable.NPHeaderBar_np_title)
        leftImageResId = a.getResourceId(R.styleable.NPHeaderBar_np_leftImg, -1)
        leftText = a.getString(R.styleable.NPHeaderBar_np_leftText)
        rightText = a.getString(R.styleable.NPHeaderBar_np_rightText)
        rightTextColor =
            a.getColorStateList(R.styleable.NPHeaderBar_np_rightTextColor)
                ?: ContextCompat.getColorStateList(context, R.color.color_black_gray)
                ?: ColorStateList.valueOf(Color.BLACK)
        rightImageResId = a.getResourceId(R.styleable.NPHeaderBar_np_rightImg, -1)
        rightStartImageResId = a.getResourceId(R.styleable.NPHeaderBar_np_rightIv, -1)
        headerBackground = a.getDrawable(R.styleable.NPHeaderBar_np_background)
        // The typed array has to be recycled after the last attribute read above.
        a.recycle()

        // The lookups below rely on the views this inflate adds as children.
        View.inflate(context, R.layout.layout_np_header_bar, this)

        if (headerBackground != null) {
            background = headerBackground
        } else {
            setBackgroundColor(Color.WHITE)
        }

        setShowElevation(showElevation)
        // Taking the outline from the background lets the elevation shadow follow the background's
        // shape.
        outlineProvider = ViewOutlineProvider.BACKGROUND

        // The shadow colour setters exist only from API 28, so older devices keep their default
        // shadow colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            outlineAmbientShadowColor = Color.WHITE
            outlineSpotShadowColor = ContextCompat.getColor(context, R.color.color_333333)
        }

        findViewById<ImageView>(R.id.iv_left)?.visibility =
            if (showBack) View.VISIBLE else View.GONE
        titleText?.let {
            findViewById<TextView>(R.id.tv_title).text = it
        }
        // A custom left image makes the left icon visible even when showBack hid it a few lines
        // above.
        if (leftImageResId != -1) {
            findViewById<ImageView>(R.id.iv_left).setImageResource(
                leftImageResId
            )
            findViewById<ImageView>(R.id.iv_left).visibility = View.VISIBLE
        }
        if (leftText != null) {
            findViewById<TextView>(R.id.tv_left).text = leftText
            findViewById<TextView>(R.id.tv_left).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_left).visibility = View.GONE
        }
        if (rightText != null) {
            findViewById<TextView>(R.id.tv_right).setTextColor(rightTextColor)
            findViewById<TextView>(R.id.tv_right).text = rightText
            findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_right).visibility = View.GONE
        }
        // Neither right icon has an else branch, so without a resource each keeps the visibility
        // it was inflated with.
        if (rightImageResId != -1) {
            findViewById<ImageView>(R.id.iv_right_end).setImageResource(
                rightImageResId
            )
            findViewById<ImageView>(R.id.iv_right_end).visibility = View.VISIBLE
        }
        if (rightStartImageResId != -1) {
            findViewById<ImageView>(R.id.iv_right_start).setImageResource(
                rightStartImageResId
            )
            findViewById<ImageView>(R.id.iv_right_start).visibility = View.VISIBLE
        }
        // back button closes the hosting screen
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            (context as? Activity)?.finish()
        }

    }


    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Shown elevation is 6dp converted to pixels, and hidden elevation is zero.
     */
    private fun setShowElevation(isShowElevation: Boolean) {
        if (isShowElevation) {
            elevation = dpToPx(6).toFloat()
        } else {
            elevation = 0f
        }
    }

    /**
     * This does not change visibility, so if no right text was set in XML, tv_right stays GONE and
     * the new text is not seen.
     */
    fun setRightText(right: String) {
        rightText = right
        findViewById<TextView>(R.id.tv_right).text = right
    }

    val leftTv: TextView
        get() = findViewById(R.id.tv_left)

    val leftView: ImageView
        get() = findViewById(R.id.iv_left)

    val rightView: TextView
        get() = findViewById(R.id.tv_right)

    // Call forms of leftView/rightView; their JVM names differ from the property getters.
    @JvmName("leftViewOf") fun getLeftView(): ImageView = leftView
    @JvmName("rightViewOf") fun getRightView(): TextView = rightView

    /**
     * rightIv is the icon on the start side of the right area, and rightImageView is the icon at
     * its end.
     */
    val rightIv: ImageView
        get() = findViewById(R.id.iv_right_start)

    val rightImageView: ImageView
        get() = findViewById(R.id.iv_right_end)

    val rootLayout: ConstraintLayout
        get() = findViewById(R.id.rootLayout)

}

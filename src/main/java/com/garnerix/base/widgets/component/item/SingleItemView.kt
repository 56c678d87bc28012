/*
 * Builds a settings-style row: a white FrameLayout that inflates a layout holding a left icon,
 * title, content text and right icon inside a root RelativeLayout, then applies the XML attributes
 * read in init. Most accessors look up their child view again with findViewById on each call,
 * while three lazy fields cache the left icon, right icon and content view for the public getters.
 * The layout must be inflated before any accessor is used, which is why init inflates first and
 * only then writes tints, padding, images and text. The right icon falls back to a built-in arrow
 * drawable when no right drawable is given.
 */
package com.garnerix.base.widgets.component.item

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.garnerix.base.ext.loadImage
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.garnerix.base.R
import com.blankj.utilcode.util.SizeUtils

import kotlin.jvm.JvmOverloads

/** 单项View */
class SingleItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Reads and writes the title TextView directly; there is no backing field, so the value is
     * whatever the view currently shows.
     */
    var title: CharSequence
        get() = findViewById<TextView>(R.id.tv_title).text
        set(value) {
            findViewById<TextView>(R.id.tv_title).text = value
        }

    var content: CharSequence
        get() = findViewById<TextView>(R.id.tv_content).text
        set(value) {
            findViewById<TextView>(R.id.tv_content).text = value
        }

    /**
     * A null tint clears any tint on the left icon; init writes this only when the tint attribute
     * is present, so otherwise the layout's own tint stays.
     */
    var leftTint: ColorStateList?
        get() = findViewById<ImageView>(R.id.iv_left).imageTintList
        set(value) {
            findViewById<ImageView>(R.id.iv_left).imageTintList = value
        }

    var rightTint: ColorStateList?
        get() = findViewById<ImageView>(R.id.iv_right).imageTintList
        set(value) {
            findViewById<ImageView>(R.id.iv_right).imageTintList = value
        }

    // Call forms of title/content; their JVM names differ from the property accessors.
    @JvmName("titleOf") fun setTitle(value: CharSequence?) { title = value ?: "" }
    @JvmName("contentOf") fun getContent(): CharSequence = content
    @JvmName("contentOf") fun setContent(value: CharSequence?) { content = value ?: "" }

    fun setContentClick(onClickListener: View.OnClickListener) {
        findViewById<TextView>(R.id.tv_content).setOnClickListener(onClickListener)
    }

    /**
     * Unlike setRightImageResId, this also makes the left icon visible, since init hides it when
     * no left drawable attribute was given.
     */
    fun setLeftImageResId(@DrawableRes resId: Int) {
        findViewById<ImageView>(R.id.iv_left).isVisible = true
        findViewById<ImageView>(R.id.iv_left).setImageResource(resId)
    }

    fun setLeftImageVisible(visible: Boolean) {
        findViewById<ImageView>(R.id.iv_left).isVisible = visible
    }

    /**
     * Leaves visibility unchanged, so an icon hidden by item_show_right_drawable set to false
     * stays hidden.
     */
    fun setRightImageResId(@DrawableRes resId: Int) {
        findViewById<ImageView>(R.id.iv_right).setImageResource(resId)
    }

    var contentHint: CharSequence
        get() = findViewById<TextView>(R.id.tv_content).hint
        set(value) {
            findViewById<TextView>(R.id.tv_content).hint = value
        }
    /**
     * Cached lookups behind getContentView, leftImageView and rightImageView; each resolves on
     * first access, which must come after init has inflated the layout.
     */
    private val leftImageViewLazy by lazy {
        findViewById<ImageView>(R.id.iv_left)
    }
    private val rightImageViewLazy by lazy {
        findViewById<ImageView>(R.id.iv_right)
    }
    private val contentViewLazy by lazy {
        findViewById<TextView>(R.id.tv_content)
    }

    /**
     * Shows [subTitle] as the content text, in [colorRes]; null clears it.
     */
    fun setSubTitle(subTitle: String?, @ColorRes colorRes: Int) {
        content = subTitle ?: ""
        // The colour is resolved from the resource once and stays on the content view for later
        // content changes.
        findViewById<TextView>(R.id.tv_content).setTextColor(ContextCompat.getColor(context, colorRes))
    }

    fun getContentView(): TextView {
        return contentViewLazy
    }

    val leftImageView: ImageView
        get() = leftImageViewLazy

    val rightImageView: ImageView
        get() = rightImageViewLazy

    /** Shows the image at [url] on the right; null clears it. */
    fun setImage(url: String?) {
        rightImageView.isVisible = url != null
        rightImageView.loadImage(url)
    }


    init {
        inflate(context, R.layout.component_single_item_view, this)
        setPadding(0, 0, 0, 0)
        setBackgroundColor(Color.WHITE)
        val typed = context.obtainStyledAttributes(attrs, R.styleable.SingleItemView)
        val leftDrawable = typed.getDrawable(R.styleable.SingleItemView_item_left_drawable)
        val rightDrawable = typed.getDrawable(R.styleable.SingleItemView_item_right_drawable)
        val title = typed.getString(R.styleable.SingleItemView_item_title)
        val titleTextSize = typed.getDimensionPixelSize(
            R.styleable.SingleItemView_item_title_textSize,
            SizeUtils.sp2px(14f)
        )
        val content = typed.getString(R.styleable.SingleItemView_item_content)
        val hint = typed.getString(R.styleable.SingleItemView_item_content_hint)
        val selectable =
            typed.getBoolean(R.styleable.SingleItemView_item_textIsSelectable, false)
        //左侧图标Tint
        if (typed.hasValue(R.styleable.SingleItemView_item_left_drawable_tint)) {
            val tintColor = typed.getColor(R.styleable.SingleItemView_item_left_drawable_tint, 0)
            leftTint = ColorStateList.valueOf(tintColor)
        }
        //右侧图标Tint
        if (typed.hasValue(R.styleable.SingleItemView_item_right_drawable_tint)) {
            val tintColor = typed.getColor(R.styleable.SingleItemView_item_right_drawable_tint, 0)
            rightTint = ColorStateList.valueOf(tintColor)
        }
        val showRightArrow = typed
            .getBoolean(R.styleable.SingleItemView_item_show_right_drawable, true)
        val background = typed.getDrawable(R.styleable.SingleItemView_item_background)
        if (background != null) {
            // Only replaces the inner root's background when one is given; the outer view keeps
            // the white set above.
            findViewById<RelativeLayout>(R.id.root_view).background = background
        }
        val height = typed.getDimension(R.styleable.SingleItemView_item_height, 0f)
        // Zero means the attribute was absent, so the layout's own height is kept; the cast holds
        // because the root was inflated into this FrameLayout.
        if (height != 0f) {
            (findViewById<RelativeLayout>(R.id.root_view).layoutParams as FrameLayout.LayoutParams).height =
                height.toInt()
        }
        // Horizontal padding goes on the inner root, 20dp on each side by default, while the outer
        // view's padding was zeroed above.
        val paddingReal = typed
            .getDimension(R.styleable.SingleItemView_item_horizontal_padding, SizeUtils.dp2px(20f).toFloat())
        findViewById<RelativeLayout>(R.id.root_view)
            .setPadding(paddingReal.toInt(), 0, paddingReal.toInt(), 0)
        typed.recycle()

        // setTextSize takes sp, so the pixel size is turned back into sp with the system
        // scaledDensity and rounded to the nearest whole number: with scaledDensity 3, 44px gives
        // 14.67 + 0.5 = 15.17, which becomes 15sp.
        findViewById<TextView>(R.id.tv_title)
            .setTextSize((titleTextSize / Resources.getSystem().displayMetrics.scaledDensity + 0.5f).toInt()
                .toFloat())

        findViewById<ImageView>(R.id.iv_left).setImageDrawable(leftDrawable)
        findViewById<ImageView>(R.id.iv_left).isVisible = leftDrawable != null
        // With no right drawable attribute the built-in arrow is shown; item_show_right_drawable
        // defaults to true and controls visibility whichever drawable is used.
        findViewById<ImageView>(R.id.iv_right).setImageDrawable(
            rightDrawable ?: ContextCompat.getDrawable(context, R.drawable.component_ic_arrow)
        )
        findViewById<ImageView>(R.id.iv_right).isVisible = showRightArrow

        findViewById<TextView>(R.id.tv_content).setTextIsSelectable(selectable)
        // Missing attributes become empty strings because the properties take non-null text.
        this.title = title ?: ""
        this.content = content ?: ""
        this.contentHint = hint ?: ""
    }

}

/*
 * A settings-style list row that inflates its own layout with a left image, title, content,
 * description, status icon and right icon, and sets them up from XML attributes in init. The text
 * and icon properties look up the child views by id on every access, so they only work after init
 * has inflated the layout. The content, desc and statusDrawable setters also show or hide their
 * view based on the new value. onMeasure keeps the measured width but sets the height to 60dp
 * unless the parent gives an exact height.
 */
package com.garnerix.base.widgets.component.item

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.garnerix.base.R
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.loadImage
import com.garnerix.base.ext.setVisible
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import kotlin.jvm.JvmOverloads

class MultiItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved on first read and then cached, so it should only be read after init has inflated
     * the layout.
     */
    val titleTextView: TextView by lazy { findViewById<TextView>(R.id.tv_title) }

    val contentTextView: TextView by lazy { findViewById<TextView>(R.id.tv_content) }

    val leftImageView: ShapeableImageView by lazy { findViewById<ShapeableImageView>(R.id.iv_left) }

    val rightImageView: ImageView by lazy { findViewById<ImageView>(R.id.iv_right) }

    val statusImageView: ImageView by lazy { findViewById<ImageView>(R.id.iv_status) }

    // ---------- property ----------
    var title: CharSequence
        get() = findViewById<TextView>(R.id.tv_title).text
        set(value) {
            findViewById<TextView>(R.id.tv_title).text = value
        }

    var content: CharSequence
        get() = findViewById<TextView>(R.id.tv_content).text
        set(value) {
            findViewById<TextView>(R.id.tv_content).text = value
            // Reads the value back through the getter, so empty text hides the content view and
            // any non-empty text shows it again.
            findViewById<TextView>(R.id.tv_content).visibility = if (content.isEmpty()) GONE else VISIBLE
        }

    // Call forms of title/content; their JVM names differ from the property accessors.
    @JvmName("titleOf") fun setTitle(value: CharSequence?) { title = value ?: "" }
    @JvmName("contentOf") fun getContent(): CharSequence = content
    @JvmName("contentOf") fun setContent(value: CharSequence?) { content = value ?: "" }

    var desc: CharSequence
        get() = findViewById<TextView>(R.id.tv_desc).text
        set(value) {
            findViewById<TextView>(R.id.tv_desc).text = value
            // Same rule as content: empty text collapses the description view.
            findViewById<TextView>(R.id.tv_desc).visibility = if (desc.isEmpty()) GONE else VISIBLE
        }

    var leftShapeAppearanceModel: ShapeAppearanceModel
        get() = findViewById<ShapeableImageView>(R.id.iv_left).shapeAppearanceModel
        set(value) {
            findViewById<ShapeableImageView>(R.id.iv_left).shapeAppearanceModel = value
        }

    var rightDrawable: Drawable?
        get() = findViewById<ImageView>(R.id.iv_right).drawable
        set(value) {
            findViewById<ImageView>(R.id.iv_right).setImageDrawable(value)
        }

    @JvmName("rightDrawableOf") fun setRightDrawable(value: Drawable?) { rightDrawable = value }

    var statusDrawable: Drawable?
        get() = findViewById<ImageView>(R.id.iv_status).drawable
        set(value) {
            findViewById<ImageView>(R.id.iv_status).setImageDrawable(value)
            // A null drawable clears and hides the status icon, and any drawable shows it.
            findViewById<ImageView>(R.id.iv_status).setVisible(value != null)
        }

    init {
        inflate(context, R.layout.component_multi_item_view, this)
        // 20dp of horizontal padding on each side, with no vertical padding because the height
        // comes from onMeasure.
        setPadding(20.dpToPx(), 0, 20.dpToPx(), 0)

        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(Color.WHITE)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.MultiItemView)
        val leftDrawable = attributes.getDrawable(R.styleable.MultiItemView_item_left_drawable)
        val rightDrawable = attributes.getDrawable(R.styleable.MultiItemView_item_right_drawable)
        val title = attributes.getString(R.styleable.MultiItemView_item_title)
        val content = attributes.getString(R.styleable.MultiItemView_item_content)
        val desc = attributes.getString(R.styleable.MultiItemView_item_desc)
        // Both flags default to true when the attribute is absent, so the right icon shows and the
        // left image keeps the layout's shape unless the XML turns them off.
        val showRightDrawable = attributes.getBoolean(R.styleable.MultiItemView_item_show_right_drawable, true)
        val leftDrawableRoundMode = attributes.getBoolean(R.styleable.MultiItemView_item_left_drawable_round_mode, true)
        attributes.recycle()

        findViewById<ShapeableImageView>(R.id.iv_left).apply {
            setImageDrawable(leftDrawable)
            // With no left drawable attribute the left image starts collapsed, and only
            // loadLeftImage makes it visible again.
            visibility = if (leftDrawable == null) GONE else VISIBLE
        }
        findViewById<ImageView>(R.id.iv_right).visibility = if (showRightDrawable) VISIBLE else GONE
        // Round mode keeps the shape the inflated layout gave the left image, and otherwise
        // replaces it with a default ShapeAppearanceModel.
        this.leftShapeAppearanceModel = if (leftDrawableRoundMode) {
            findViewById<ShapeableImageView>(R.id.iv_left).shapeAppearanceModel
        } else {
            ShapeAppearanceModel()
        }
        // A missing right drawable attribute falls back to the arrow icon, which stays hidden if
        // item_show_right_drawable is false.
        this.rightDrawable = rightDrawable ?: ContextCompat.getDrawable(context, R.drawable.component_ic_arrow)
        this.title = title ?: ""
        // These go through the properties rather than the views, so empty content and desc start
        // collapsed.
        this.content = content ?: ""
        this.desc = desc ?: ""
    }

    fun hideLeftImage() {
        findViewById<ShapeableImageView>(R.id.iv_left).visibility = GONE
    }

    fun loadLeftImage(any: Any?, @DrawableRes placeholder: Int = R.drawable.icon_placeholder, @DrawableRes error: Int = R.drawable.icon_placeholder) {
        findViewById<ShapeableImageView>(R.id.iv_left).visibility = VISIBLE
        // Visibility is set before the load so the image shows again even after hideLeftImage or a
        // missing left drawable collapsed it.
        findViewById<ShapeableImageView>(R.id.iv_left).loadImage(any, placeholder, error)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        // super has already measured the children with the original spec, and only the final
        // height is replaced: an EXACTLY 48dp spec keeps 48dp, while AT_MOST or UNSPECIFIED (for
        // example wrap_content) becomes 60dp.
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // Without an exact height the item falls back to 60dp
        setMeasuredDimension(measuredWidth, if (mode == MeasureSpec.EXACTLY)  height else 60.dpToPx())
    }
}

/*
 * A row with a title and a content slot that shows either text or an image, set up from XML
 * attributes in init. The content attribute is read both as a string and as a drawable. If it
 * resolves to a drawable, the image view is shown and the text view is hidden; otherwise the text
 * and its hint are shown. bindContent and setIcon switch the slot at runtime in the same way,
 * choosing the image for any non-null source.
 */
package com.garnerix.base.widgets.component.item

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.garnerix.base.R
import com.garnerix.base.ext.loadImageWithDefaults
import com.garnerix.base.ext.setVisible
import kotlin.jvm.JvmOverloads

class SceneItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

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

    // Call form of content; its JVM name differs from the property setter.
    @JvmName("contentOf") fun setContent(value: CharSequence?) { content = value ?: "" }

    var contentHint: CharSequence
        get() = findViewById<TextView>(R.id.tv_content).hint
        set(value) {
            findViewById<TextView>(R.id.tv_content).hint = value
        }

    init {
        inflate(context, R.layout.component_scene_item_view, this)
        setPadding(0, 0, 0, 0)

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.SceneItemView)
        val title = attributes.getString(R.styleable.SceneItemView_item_title)
        val content = attributes.getString(R.styleable.SceneItemView_item_content)
        val hint = attributes.getString(R.styleable.SceneItemView_item_content_hint)

        // The content attribute may also hold a drawable, shown instead of the text
        val drawable = try {
            attributes.getDrawable(R.styleable.SceneItemView_item_content)
        } catch (e: Resources.NotFoundException) {
            // A value that cannot be loaded as a drawable ends up here, which leaves the text
            // showing in the slot.
            null
        }
        attributes.recycle()

        this.title = title ?: ""
        this.content = content ?: ""
        // Text and hint are set even when a drawable is found, although the text view is then
        // hidden.
        this.contentHint = hint ?: ""

        // After init exactly one of the two content views is visible.
        findViewById<TextView>(R.id.tv_content).setVisible(drawable == null)
        findViewById<ImageView>(R.id.iv_content).setVisible(drawable != null)
        findViewById<ImageView>(R.id.iv_content).setImageDrawable(drawable)
    }

    fun bindContent(any: Any?) {
        // Null shows the text view, while any non-null source hides it and is loaded into the
        // image view; the load call runs in both cases.
        findViewById<TextView>(R.id.tv_content).setVisible(any == null )

        findViewById<ImageView>(R.id.iv_content).setVisible(any != null)
        findViewById<ImageView>(R.id.iv_content).loadImageWithDefaults(any)
    }

    /**
     * Shows the icon at [iconPath] in place of the content text.
     */
    fun setIcon(iconPath: String?) = bindContent(iconPath)
}

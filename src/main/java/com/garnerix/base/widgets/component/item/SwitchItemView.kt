/*
 * Builds a white, vertically centred row with a title, optional content text and a SwitchButton,
 * configured from XML attributes in init. Title and content hide their TextViews whenever they are
 * set to empty text, so a row without content shows only title and switch. Checked state and
 * change listeners are read from or forwarded to the inner switch, which is found by findViewById
 * on each call. Measuring forces a fixed 60dp height unless the parent gives an exact one.
 */
package com.garnerix.base.widgets.component.item

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView

import com.garnerix.base.R
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.setVisible
import com.garnerix.base.widgets.component.button.SwitchButton

import kotlin.jvm.JvmOverloads

/** 开关 */
class SwitchItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    var title: CharSequence
        get() = findViewById<TextView>(R.id.tv_title).text
        set(value) {
            findViewById<TextView>(R.id.tv_title).text = value
            // Empty text hides the view rather than leaving a blank line; init passes an empty
            // string when the attribute is missing, so the title then starts hidden.
            findViewById<TextView>(R.id.tv_title).setVisible(value.isNotEmpty())
        }

    var content: CharSequence
        get() = findViewById<TextView>(R.id.tv_content).text
        set(value) {
            findViewById<TextView>(R.id.tv_content).text = value
            findViewById<TextView>(R.id.tv_content).setVisible(value.isNotEmpty())
        }


    /**
     * Reads the switch's state directly, so it reflects both user toggles and setChecked calls.
     */
    val isChecked2: Boolean
        get() = findViewById<SwitchButton>(R.id.switch_button).isChecked

    @JvmName("checkedOf") fun isChecked2(): Boolean = isChecked2

    // Call form of content; its JVM name differs from the property setter.
    @JvmName("contentOf") fun setContent(value: CharSequence?) { content = value ?: "" }

    fun setChecked(value: Boolean) {
        findViewById<SwitchButton>(R.id.switch_button).isChecked = value
    }

    fun setCheckedImmediatelyNoEvent(checked: Boolean) {
        findViewById<SwitchButton>(R.id.switch_button).setCheckedImmediatelyNoEvent(checked)
    }

    fun setOnCheckedChangeListener(onCheckedChangeListener: CompoundButton.OnCheckedChangeListener) {
        findViewById<SwitchButton>(R.id.switch_button).setOnCheckedChangeListener(
            onCheckedChangeListener
        )
    }

    /** Change listener that gets this item view rather than the inner switch. */
    interface OnCheckedChangeListener {
        fun onCheckedChanged(view: SwitchItemView, checked: Boolean)
    }

    /**
     * Wraps the callback so it receives this row instead of the inner switch; it goes through the
     * same switch setter as the overload above.
     */
    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {
        findViewById<SwitchButton>(R.id.switch_button).setOnCheckedChangeListener { _, checked ->
            listener.onCheckedChanged(this, checked)
        }
    }

    fun getTitleView(): TextView {
        return findViewById(R.id.tv_title)
    }

    fun getContentView(): TextView {
        return findViewById(R.id.tv_content)
    }

    // Height is the exact spec when given, otherwise a fixed 60dp
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The superclass pass measures the children first; only this row's own size is then
        // overridden.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            widthMeasureSpec,
            if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) View.MeasureSpec.getSize(heightMeasureSpec)
            else dpToPx(60)
        )
    }

    init {
        inflate(context, R.layout.component_switch_item_view, this)
        // Default 20dp side padding, replaced below when item_horizontal_padding is set; -1f marks
        // that attribute as absent.
        setPadding(dpToPx(20), 0, dpToPx(20), 0)
        setGravity(Gravity.CENTER_VERTICAL)
        setBackgroundColor(Color.WHITE)
        val typed = context.obtainStyledAttributes(attrs, R.styleable.SwitchItemView)
        val title = typed.getString(R.styleable.SwitchItemView_item_title)
        val titleAppearance = typed
            .getResourceId(R.styleable.SwitchItemView_item_title_appearance, 0)
        val content = typed.getString(R.styleable.SwitchItemView_item_content)
        val checked = typed.getBoolean(R.styleable.SwitchItemView_android_checked, false)
        val background = typed.getResourceId(R.styleable.SwitchItemView_item_background, 0)
        val paddingReal = typed
            .getDimension(R.styleable.SwitchItemView_item_horizontal_padding, -1f)
        typed.recycle()

        this.title = title ?: ""
        this.content = content ?: ""
        // android:checked defaults to false when not given.
        setChecked(checked)
        if (titleAppearance != 0) {
            // Applied after the title text is set, and only when a style was given; 0 means no
            // resource.
            findViewById<TextView>(R.id.tv_title).setTextAppearance(titleAppearance)
        }
        if (background != 0) {
            // A background resource replaces the white colour set above.
            setBackgroundResource(background)
        }
        if (paddingReal != -1f) {
            setPadding(paddingReal.toInt(), 0, paddingReal.toInt(), 0)
        }
    }
}

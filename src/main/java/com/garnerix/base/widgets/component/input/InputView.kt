/*
 * A horizontal row that inflates component_input_view and wraps the inner field et_input between
 * optional left and right icons. The constructor reads InputView XML attributes once and applies
 * them to the children. Afterwards the text, hint, filters and transformationMethod properties
 * read and write the inner field directly. The text setter depends on the filters set up at
 * construction to cap length, and login password mode swaps in its own filters and masking.
 */
package com.garnerix.base.widgets.component.input

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.garnerix.base.R
import com.garnerix.base.ext.dpToPx
import com.blankj.utilcode.util.RegexUtils
import kotlinx.android.synthetic.main.component_input_view.view.*

class InputView : LinearLayout {
    // Reading returns the inner field's current content; writing also moves the cursor to the end
    // and updates the clear icon.
    var text: String
        get() = this.et_input.text.toString()
        set(value) {
            // Uses the first LengthFilter on the inner field, whether it came from the constructor
            // or from a later setInputFilter call.
            val max =
                this.filters?.find { it is LengthFilter }?.let { (it as LengthFilter).max } ?: null
            if (max != null) {
                // Truncates by hand because setText skips input filters; with max 20, a
                // 25-character value keeps its first 20 characters, and "abc" stays whole.
                val text = value.subSequence(0, minOf(max, value.length))
                et_input.setText(text)
                et_input.setSelection(et_input.length())
                // Visibility follows the value passed in, so any non-empty value shows the clear
                // icon.
                et_input.setClearIconVisible(value.isNotEmpty())
                text.toString()
            } else {
                et_input.setText(value)
                et_input.setSelection(et_input.length())
                et_input.setClearIconVisible(value.isNotEmpty())
            }
        }

    var hint: String
        get() = this.et_input.hint.toString()
        set(value) {
            this.et_input.hint = value
        }
    val rightImageView: ImageView
        get() = this.iv_input_right

    var transformationMethod: TransformationMethod?
        get() = this.et_input.transformationMethod
        set(value) {
            this.et_input.transformationMethod = value
        }


    // The text setter reads this same array to find its length limit.
    var filters: Array<InputFilter>?
        get() = et_input.filters
        set(value) {
            et_input.filters = value
        }

    // Call forms of text/transformationMethod/rightImageView; JVM names differ from the accessors.
    @JvmName("textOf") fun getText(): String = text
    @JvmName("textOf") fun setText(value: String) { text = value }
    @JvmName("transformationMethodOf") fun setTransformationMethod(value: TransformationMethod?) { transformationMethod = value }
    @JvmName("rightImageViewOf") fun getRightImageView(): ImageView = rightImageView

    fun addTextWatcher(watcher: TextWatcher) {
        et_input.addTextChangedListener(watcher)
    }


    fun setSelection(index: Int) {
        et_input.setSelection(index)
    }

    // Replaces every existing filter, including the constructor's LengthFilter, so the text setter
    // stops truncating unless a LengthFilter is passed here.
    fun setInputFilter(vararg filters: InputFilter) {
        et_input.filters = filters
    }

    fun setOnEditorActionListener(onEditorActionListener: TextView.OnEditorActionListener) {
        et_input.setOnEditorActionListener(onEditorActionListener)
    }

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The layout must be inflated first, because every step below reaches et_input and the
        // icons as children of this view.
        View.inflate(context, R.layout.component_input_view, this)
        // The horizontal padding is replaced below by item_horizontal_padding, which also defaults
        // to 20dp.
        setPadding(20.dpToPx(), 0, 20.dpToPx(), 0)
        minimumHeight = 60.dpToPx()
        gravity = Gravity.CENTER_VERTICAL
        // Inside apply the receiver is the TypedArray, so the view's own members are reached
        // through this@InputView.
        context.obtainStyledAttributes(
            attrs,
            R.styleable.InputView
        ).apply {
            val inputTextSize = getDimension(R.styleable.InputView_input_text_size, 0f)
            val leftDrawable = getDrawable(R.styleable.InputView_input_left_drawable)
            val rightDrawable = getDrawable(R.styleable.InputView_input_right_drawable)
            val clearDrawable = getDrawable(R.styleable.InputView_input_clear_drawable)
            val tint = getColorStateList(R.styleable.InputView_input_left_drawable_tint)
            val hintText = getString(R.styleable.InputView_android_hint)
            val inputMaxLength = getInt(R.styleable.InputView_android_maxLength, 20)
            val inputType = getInt(R.styleable.InputView_android_inputType, EditorInfo.TYPE_CLASS_TEXT)
            val bgDrawable = getDrawable(R.styleable.InputView_android_background)
            val loginPasswordMode = getBoolean(R.styleable.InputView_input_login_password_mode, false)
            val imeOptions = getInt(R.styleable.InputView_android_imeOptions, EditorInfo.IME_NULL)
            val singleLine = getBoolean(R.styleable.InputView_android_singleLine, true)
            val paddingHorizontal =
                getDimensionPixelSize(R.styleable.InputView_item_horizontal_padding, 20.dpToPx())
            val inputEnable = getBoolean(R.styleable.InputView_input_enable, true)
            // All attributes are copied into locals before recycling, because the array must not
            // be read afterwards.
            recycle()
            bgDrawable?.also {
                background = bgDrawable
            } ?: run {
                setBackgroundColor(Color.WHITE)
            }
            setPadding(paddingHorizontal, 0, paddingHorizontal, 0)
            //inputTextSize
            if (inputTextSize != 0f) {
                // Turns the pixel dimension back into sp, which is how setTextSize reads a float;
                // 32px at a scaled density of 2.0 gives 16.5, truncated to 16sp.
                this@InputView.et_input.setTextSize(
                    (inputTextSize / Resources.getSystem().displayMetrics.scaledDensity + 0.5f).toInt().toFloat()
                )
            }
            //left_drawable
            this@InputView.iv_input_left.isVisible = leftDrawable != null
            this@InputView.iv_input_left.setImageDrawable(leftDrawable)
            tint?.also { this@InputView.iv_input_left.imageTintList = it }
            //right_drawable
            this@InputView.iv_input_right.isVisible = rightDrawable != null
            this@InputView.iv_input_right.setImageDrawable(rightDrawable)
            //clear_drawable
            this@InputView.et_input.clearDrawable = clearDrawable ?: ContextCompat.getDrawable(
                context,
                R.drawable.component_ic_clear
            )
            this@InputView.et_input.imeOptions = imeOptions
            // This mode ignores maxLength, inputType and singleLine; input is capped at 20
            // characters and shown masked.
            if (loginPasswordMode) {
                this@InputView.setInputFilter(
                    LoginPasswordInputFilter(),
                    LengthFilter(20)
                )
                this@InputView.et_input.transformationMethod =
                    PasswordTransformationMethod.getInstance()
            } else {
                // Ordinary mode keeps a single LengthFilter, 20 characters unless
                // android:maxLength says otherwise.
                this@InputView.et_input.filters = arrayOf(LengthFilter(inputMaxLength))
                this@InputView.et_input.inputType = inputType
                this@InputView.et_input.isSingleLine = singleLine
            }
            this@InputView.et_input.isEnabled = inputEnable
            //hint
            this@InputView.et_input.hint = hintText ?: "输入文本内容"
        }
    }

    // Runs on each inserted chunk before the LengthFilter(20) that follows it in login password
    // mode.
    class LoginPasswordInputFilter : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence {
            // An empty chunk, such as during a deletion, yields "" so the edit goes through
            // unchanged.
            if (source.isNullOrEmpty()) return ""
            var result: CharSequence = source
            // Trims only when neither pattern matches. A single typed space becomes "", so spaces
            // typed one at a time are dropped, and a pasted " pass " becomes "pass". Inner spaces
            // stay, because trim only removes leading and trailing ones.
            if (!RegexUtils.isMatch("^\\S", source.toString()) && !RegexUtils.isMatch("^\\S{6,20}$", source.toString())) {
                result = source.toString().trim()
            }
            return result
        }
    }
}

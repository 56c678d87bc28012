/*
 * Builds a row of single-character EditText boxes from XML attributes and lays them out side by
 * side with equal gaps. One shared TextWatcher keeps each box to one character, moves any extra
 * character into the next empty box, moves focus to the first empty box and recolors the filled
 * boxes. When every box is filled and a listener is set, it sends the joined code through the
 * hosting SendSmsCodeActivity's presenter and stops the VerifyButton countdown. A shared key
 * listener moves focus back on delete. onMeasure recomputes horizontalPadding, and onLayout then
 * uses that value.
 */
package com.garnerix.user.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import app.ui.listeners.ActivityEventHandler
import com.garnerix.user.R
import com.garnerix.user.ui.SendSmsCodeActivity

//输入验证码的控件
class VerificationCodeInputView(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {
    //输入框个数
    internal var boxCount = 4
    /**
     * Box size in pixels, used when the child_width and child_height attributes are absent.
     */
    private var childWidth = 120
    private var childHeight = 120

    //输入框左右间距
    public var horizontalPadding = 14

    //输入框上下间距
    private var verticalPadding = 14

    //输入类型
    private var inputType: String? = "number"

    //输入框获取焦点的背景
    private var focusBackground: Drawable? = null

    //输入框的默认背景
    private var normalBackground: Drawable? = null
    //输入完成的监听器
    private var listener: Listener? = null
    // Counts submitted codes, so a call whose own edits re-ran the watcher and submitted does not
    // submit again.
    private var submitCount = 0

    companion object {
        private const val FIRST_INDEX = 0
    }

    /**
     * Reads the styled attributes, then creates boxCount boxes. Unset padding attributes give 0,
     * replacing the field defaults of 14. An unset inputType gives null, so no input-type branch
     * runs.
     */
    init {
        val t: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeInputView)
        boxCount = t.getInt(R.styleable.VerificationCodeInputView_box, 4)
        horizontalPadding = t.getDimension(R.styleable.VerificationCodeInputView_child_h_padding, 0F).toInt()
        verticalPadding = t.getDimension(R.styleable.VerificationCodeInputView_child_v_padding, 0F).toInt()
        focusBackground = t.getDrawable(R.styleable.VerificationCodeInputView_box_bg_focus)
        normalBackground = t.getDrawable(R.styleable.VerificationCodeInputView_box_bg_normal)
        inputType = t.getString(R.styleable.VerificationCodeInputView_inputType)
        childWidth = t.getDimension(R.styleable.VerificationCodeInputView_child_width, childWidth.toFloat()).toInt()
        childHeight = t.getDimension(R.styleable.VerificationCodeInputView_child_height, childHeight.toFloat()).toInt()
        // Recycled only after every attribute has been read.
        t.recycle()
        val textWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                println("beforeTextChanged============================")
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                println("onTextChanged============================")
            }

            // Runs for whichever box changed, including changes made by this method itself, so the
            // setText and clear calls below re-enter it.
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    val submitsBefore = submitCount
                    var cache: String? = null
                    //在中间插入了字符
                    if (s.length > 1) {
                        // Keeps the first character and holds the second in cache; e.g. a box
                        // holding "5" that receives "7" becomes "5" with cache "7". Any characters
                        // past the second are dropped.
                        cache = s[1].toString()
                        s.delete(1, s.length)
                    }
                    val firstInput: EditText = getChildAt(FIRST_INDEX) as EditText
                    // If the first box is empty, the character moves there. That setText re-enters
                    // this watcher for the first box and may submit, and clearing s re-enters it
                    // with empty text, which returns at once.
                    if (firstInput.text.isEmpty()) {
                        firstInput.setText(s)
                        s.clear()
                    }
                    var count = childCount
                    // The held character goes into the first empty box, scanning from the left.
                    cache?.run {
                        for(i in 0 until  count) {
                            val input: EditText = getChildAt(i) as EditText
                            if (input.text.length < 1) {
                                input.setText(cache)
                                break
                            }
                        }
                    }

                    // Focus moves to the leftmost empty box; when all boxes are filled, focus is
                    // not moved here.
                    for (index in 0 until count) {
                        val textView = getChildAt(index) as EditText
                        if (textView.text.length < 1) {
                            textView.requestFocus()
                            break
                        }
                    }
                    val builder = StringBuilder()
                    var complete = true
                    // Joins the texts left to right and stops at the first empty box, giving
                    // filled boxes the focus background and that empty box the normal one.
                    // Example: "1","2","","4" gives "12" and complete false.
                    for (index in 0 until boxCount) {
                        val textView = getChildAt(index) as EditText
                        val text = textView.text.toString()
                        if (text.isEmpty()) {
                            complete = false
                            applyBackground(textView, false)
                            break
                        }
                        applyBackground(textView, true)
                        builder.append(text)
                    }
                    Log.d("VerificationCode", "checkAndCommit:" + builder.toString())
                    // An unchanged submitCount means no nested run of this watcher has already
                    // submitted the same code.
                    if (complete && listener != null && submitCount == submitsBefore) {
                        submitCount++
                        count = childCount
                        for (index in 0 until count) {
                            val childView = getChildAt(index)
                            childView.clearFocus()
                        }
                        val code = builder.toString()

                        //输入完成后提交验证码并停止倒计时
                        val act = (listener as ActivityEventHandler).activity as SendSmsCodeActivity
                        // Requires the listener to be an ActivityEventHandler whose activity is a
                        // SendSmsCodeActivity, otherwise the casts throw. Password login goes to
                        // captchaVerify, and any other login goes to login.
                        if(act.isPasswordLogin){
                            act.presenter.captchaVerify(act.account,code)
                        }else{
                            act.presenter.login(act.account,code)
                        }
                        val verifyButton = act.findViewById<VerifyButton>(R.id.mVerifyCodeBtn)
                        // Removing the pending countdown task before reset stops the button from
                        // ticking again and disabling itself.
                        verifyButton.handler.removeCallbacks(verifyButton.countDownTask)
                        act.findViewById<VerifyButton>(R.id.mVerifyCodeBtn).reset()
                    }
                }
            }
        }
        // Shared by all boxes. On delete it scans from the last box back and focuses the last box
        // holding exactly one character, with the cursor after it; empty boxes passed on the way
        // get the normal background. It returns false in every case, so the key still reaches the
        // box's own handling.
        val onKeyListener: OnKeyListener = object : OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    synchronized(this) {
                        var index = childCount - 1
                        while (index >= FIRST_INDEX) {
                            val input = getChildAt(index) as EditText
                            if (input.text.length == 1) {
                                input.requestFocus()
                                input.setSelection(1)
                                return false
                            }
                            applyBackground(input, false)
                            index--
                        }
                    }
                    return false;
                }
                return false
            }
        }
        // Each box gets an id equal to its index, so the ids run from 0 to boxCount - 1.
        for (index in 0 until boxCount) {
            val input = EditText(getContext())
            //设置输入框大小
            val params = LinearLayout.LayoutParams(childWidth, childHeight)
            //设置距离上下的距离
            params.topMargin = verticalPadding
            params.bottomMargin = verticalPadding
            //设置左右输入框的距离
            params.rightMargin = horizontalPadding
            params.leftMargin = horizontalPadding
            // 设置输入框居中
            params.gravity = Gravity.CENTER
            // 监听删除键
            input.setOnKeyListener(onKeyListener)
            // 设置背景
            applyBackground(input, false)

             input.paint.isFakeBoldText = true
            // 设置字体大小
            input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            //设置字体颜色
            input.setTextColor(Color.BLACK);
            input.layoutParams = params
             input.gravity = Gravity.CENTER
            // "password" only masks the text and keeps the default input type; any other value
            // leaves the EditText defaults.
            if ("number" == inputType) {
                input.inputType = InputType.TYPE_CLASS_NUMBER
            } else if ("password" == inputType) {
                input.transformationMethod = PasswordTransformationMethod.getInstance()
            } else if ("text" == inputType) {
                input.inputType = InputType.TYPE_CLASS_TEXT
            } else if ("phone" == inputType) {
                input.inputType = InputType.TYPE_CLASS_PHONE
            }
            input.id = index
            input.setEms(1) //宽度为一个字符
            input.addTextChangedListener(textWatcher)
            addView(input, index)
        }
    }

    /**
     * Screen width in pixels, used by onMeasure.
     */
    private val screenWidth: Int
        private get() = resources.displayMetrics.widthPixels

    /**
     * Sets the focus or normal background, and leaves the current one when the matching drawable
     * was not supplied.
     */
    fun applyBackground(view: EditText, isFocused: Boolean) {
        if (normalBackground != null && !isFocused) {
            view.background = normalBackground
        } else if (focusBackground != null && isFocused) {
            view.background = focusBackground
        }
    }

    /**
     * Children parsed from XML get LinearLayout params, the same kind the boxes made in init use.
     */
    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return LinearLayout.LayoutParams(context, attrs)
    }

    val fistInput: EditText
        get() = getChildAt(FIRST_INDEX) as EditText

    /**
     * Places the children in one row at the top padding, each horizontalPadding apart; with
     * padding 14 and width 120, the left edges are 14, 148 and 282.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = childCount
        for (i in 0 until count) {
            val childView = getChildAt(i)
            childView.visibility = VISIBLE
            val itemWidth = childView.measuredWidth
            val itemHeight = childView.measuredHeight
            val left = horizontalPadding + (itemWidth + horizontalPadding) * i
            childView.layout(left, verticalPadding, left + itemWidth, verticalPadding + itemHeight)
        }
    }

    /**
     * Measures each child, then splits the width left over after the boxes into count + 1 equal
     * gaps and stores the result in horizontalPadding for onLayout. Example: width 600 and four
     * boxes of 120 give (600 - 480) / 5 = 24, for a total of 4*120 + 24*5 = 600. Height is the
     * first child's height plus verticalPadding on each side.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var width = measuredWidth
        width =
        //rootView 总宽度的设置
            if (width == LayoutParams.MATCH_PARENT) {
                screenWidth
            } else {
                width
            }

        val count = childCount
        for (i in 0 until count) {
            val childView = getChildAt(i)
            //用于测量子view尺寸
            measureChild(childView, widthMeasureSpec, heightMeasureSpec)
        }
        if (count > 0) {
            val firstChild = getChildAt(0)
            val itemWidth = firstChild.measuredWidth
            if (width != LayoutParams.WRAP_CONTENT) {
                horizontalPadding = (width - itemWidth * count) / (count + 1)
            }
            val itemHeight = firstChild.measuredHeight
            val height = verticalPadding * 2 + itemHeight
            setMeasuredDimension(resolveSize(itemWidth * count + horizontalPadding * (count + 1), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec))
        }
    }

    /**
     * Enables or disables every box; the group's own enabled state is left as it is.
     */
    override fun setEnabled(enabled: Boolean) {
        val count = childCount
        for (i in 0 until count) {
            getChildAt(i).isEnabled = enabled
        }
    }


    /**
     * Submission happens only while a listener is set, and the watcher casts it to
     * ActivityEventHandler.
     */
    fun setOnCompleteListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Declares no methods, so the watcher reaches the activity only through the cast.
     */
    interface Listener
}

/*
 * Shows a screen for picking a numeric value, and a comparison operator for rules that are not
 * actions, using two wheel pickers. The value wheel's entries are generated off the main thread
 * from the min, max and step held in an activity-scoped view model, and the wheel starts at the
 * stored value or in the middle. Tapping the value area opens an input box whose edits are limited
 * to prefixes of the wheel's entries. Nothing is submitted until the view model's clearFlow emits;
 * each emission reads both wheels and passes the result to submitValue.
 */
package com.garnerix.aylahome.ui.scene

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.home.listeners.NumberValueFocusListener
import app.listener.EditorActionListener

import com.aigestudio.wheelpicker.WheelPicker
import com.garnerix.aylahome.R
import com.garnerix.aylahome.viewmodel.AbilityValueViewModel
import com.garnerix.base.bean.OperatorEnum
import com.garnerix.base.bean.RuleItemTypeEnum
import com.garnerix.base.common.AppData
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.dpToPxFloat
import com.garnerix.base.ext.intDpToPx
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.setVisible
import com.garnerix.base.fragment.BaseFragment
import com.garnerix.base.widgets.other.InputConnectionEditText
import com.blankj.utilcode.util.KeyboardUtils
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlinx.coroutines.flow.collect

class NumberValueFragment : BaseFragment() {

    /**
     * 使用ViewModel共享状态
     */
    private val viewModel: AbilityValueViewModel by lazy {
        // Scoped to the activity, so this fragment and anything else using the same activity share
        // one instance and its state.
        ViewModelProvider(requireActivity())[AbilityValueViewModel::class.java]
    }

    /**
     * Locale.US fixes the decimal separator to '.', and grouping is off, so 2.0 formats as "2" and
     * 0.30000000000000004 as "0.3"; the wheel strings, indexOf and the input filter all depend on
     * this exact format.
     */
    private val numberFormat: NumberFormat = NumberFormat.getInstance(Locale.US).apply {
        minimumFractionDigits = 0
        maximumFractionDigits = 3
        isGroupingUsed = false
    }

    /**
     * 普通样式的输入框背景
     */
    private val normalInputBg by lazy {
        MaterialShapeDrawable().apply {
            shapeAppearanceModel = ShapeAppearanceModel.builder()
                .setAllCornerSizes(4.dpToPxFloat())
                .build()
            fillColor = ColorStateList.valueOf(Color.TRANSPARENT)
            strokeColor = ContextCompat.getColorStateList(
                requireContext(),
                R.color.colorF2F2F2
            )
            strokeWidth = intDpToPx(1)
        }
    }

    /**
     * 数字输入框的背景
     */
    private val doInputBg by lazy {
        MaterialShapeDrawable().apply {
            shapeAppearanceModel = ShapeAppearanceModel.builder()
                .setAllCornerSizes(4.dpToPxFloat())
                .build()

            fillColor = ColorStateList.valueOf(Color.WHITE)
            strokeColor = ContextCompat.getColorStateList(
                requireContext(),
                R.color.colorF2F2F2
            )
            strokeWidth = intDpToPx(1)
        }
    }


    override fun getLayoutId(): Int = R.layout.fragment_number_value


    override fun onDestroyView() {
        // Closes the soft keyboard before the view goes away so it is not left open over the next
        // screen.
        KeyboardUtils.hideSoftInput(requireActivity())
        super.onDestroyView()
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {

        val setupBean = viewModel.setupBean
        // A missing or unparsable max, min or step becomes 0.0; a step of 0 leaves the value wheel
        // empty.
        val max = setupBean.max?.toDoubleOrNull() ?: 0.0
        var min = setupBean.min?.toDoubleOrNull() ?: 0.0

        val step = setupBean.step?.toDoubleOrNull() ?: 0.0

        val unit = setupBean.unit ?: ""
        val ruleItemType = viewModel.ruleItemType
        // Action rules have no comparison, so the operator wheel is hidden, but its position is
        // still read when submitting.
        if (ruleItemType == RuleItemTypeEnum.ACTION) {
            requireView().findViewById<WheelPicker>(R.id.wheel_operator).visibility = View.GONE
        } else {
            requireView().findViewById<WheelPicker>(R.id.wheel_operator).visibility = View.VISIBLE
        }
        if (!viewModel.hasGroupId()) {
            /*
            只有单个灯处理
             */
            //非组操作 zigbee白光灯单位为lm 最小值不超过1
            if (AppData.zigbeeModels.contains(viewModel.deviceBean.pid) && unit == "lm") {
                // Only lowers min: a min of 10 becomes 1, while a min of 0 stays 0, which adds
                // more entries at the low end of the wheel.
                min = Math.min(min, 1.0)
            }
        }
        requireView().findViewById<TextView>(R.id.tv_unit).text = unit
        // The tip text is chosen here, but the tip view is hidden in both branches.
        if (unit == "K" || unit == "SAT") {
            //属性是色温或者饱和度 需要提示 在什么情况下调节色温或者饱和度
            /**
             * 先不显示
             * */
            requireView().findViewById<View>(R.id.tv_tip).setVisible(false)
            requireView().findViewById<TextView>(R.id.tv_tip).text =
                if (unit == "K") "色温调节仅在白光模式下有效" else "饱和度调节仅在彩光模式下有效"
        } else {
            requireView().findViewById<View>(R.id.tv_tip).setVisible(false)
        }


        requireView().findViewById<InputConnectionEditText>(R.id.et_input_value)
            .background = doInputBg

        /**
         * 使用数字键盘
         */
        requireView().findViewById<InputConnectionEditText>(R.id.et_input_value)
            .setRawInputType(InputType.TYPE_CLASS_NUMBER)
        requireView().findViewById<InputConnectionEditText>(R.id.et_input_value).imeOptions =
            EditorInfo.IME_ACTION_DONE

        requireView().findViewById<InputConnectionEditText>(R.id.et_input_value)
            .setOnEditorActionListener(EditorActionListener(this, 1))

        // Losing focus moves the wheel to the typed value.
        requireView().findViewById<InputConnectionEditText>(R.id.et_input_value)
            .setOnFocusChangeListener(NumberValueFocusListener(this))

        // Hiding the keyboard clears focus first, which goes through the focus listener, and then
        // hides the box.
        requireView().findViewById<InputConnectionEditText>(R.id.et_input_value)
            .setOnKeyboardHideListener {
                requireView().findViewById<InputConnectionEditText>(R.id.et_input_value)
                    .clearFocus()
                requireView().findViewById<View>(R.id.et_input_value).setVisible(false)
            }
        requireView().findViewById<View>(R.id.view_input_bg)
            .background = normalInputBg

        // If the wheel has no entry at its current position, getOrNull gives null and the tap does
        // nothing.
        requireView().findViewById<View>(R.id.view_input_bg).setDebouncedClick {
            // 获取文本内容
            val cur = requireView().findViewById<WheelPicker>(R.id.wheel_value).currentItemPosition
            var textContent: String =
                requireView().findViewById<WheelPicker>(R.id.wheel_value).data.getOrNull(cur)?.toString()
                    ?: return@setDebouncedClick
            requireView().findViewById<View>(R.id.et_input_value).setVisible(true)
            requireView().findViewById<InputConnectionEditText>(R.id.et_input_value)
                .setText(textContent)
            KeyboardUtils.showSoftInput(requireView().findViewById<View>(R.id.et_input_value), 0)

        }

        val operatorData = listOf("小于", "等于", "大于")
        requireView().findViewById<WheelPicker>(R.id.wheel_operator).setData(operatorData)

        // Positions follow operatorData order; any operator other than LESS or GREATER selects
        // "等于" at position 1.
        val operatorSelect = when (viewModel.operator) {
            OperatorEnum.LESS.value -> 0
            OperatorEnum.GREATER.value -> 2
            else -> 1
        }
        requireView().findViewById<WheelPicker>(R.id.wheel_operator)
            .setSelectedItemPosition(operatorSelect, false)

        requireView().findViewById<WheelPicker>(R.id.wheel_value)
            .setOnWheelChangeListener(object : WheelPicker.OnWheelChangeListener {
                // Any scroll dismisses the input box so the box never shows a value that differs
                // from the wheel; the getView check skips this once the view is gone.
                override fun onWheelScrolled(position: Int) {
                    if (getView()?.findViewById<View>(R.id.et_input_value) != null) {
                        requireView().findViewById<InputConnectionEditText>(R.id.et_input_value)
                            .clearFocus()
                        requireView().findViewById<View>(R.id.et_input_value).setVisible(false)
                    }
                }

                override fun onWheelScrollStateChanged(position: Int) {

                }

                override fun onWheelSelected(position: Int) {
                }
            })


        requireView().findViewById<ConstraintLayout>(R.id.root_view)
            .setOnTouchListener(object : View.OnTouchListener {


                @SuppressLint("ClickableViewAccessibility")
                override fun onTouch(
                    v: View?,
                    event: MotionEvent
                ): Boolean {
                    // Only ACTION_DOWN dismisses the box; returning true consumes every touch that
                    // reaches the root layout.
                    if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                        requireView().findViewById<InputConnectionEditText>(R.id.et_input_value)
                            .clearFocus()
                        requireView().findViewById<View>(R.id.et_input_value).setVisible(false)
                    }
                    return true
                }
            })


        // 设置数字范围和步长
        requireView().findViewById<WheelPicker>(R.id.wheel_value).setData(listOf(""))

        // The wheel briefly shows the single blank placeholder until this coroutine replaces it
        // with the computed entries.
        lifecycleScope.launch {
            val data =
                withContext(Dispatchers.Default) {
                    val numbers = mutableListOf<String>()
                    // BigDecimal counting avoids drift from repeated addition: min 0, max 1, step
                    // 0.1 gives exactly 11 entries. If min > max or step <= 0, count stays 0 and
                    // the list is empty.
                    var current = BigDecimal.valueOf(min)
                    var count = 0
                    // 计算总元素个数
                    while (step > 0 && current <= BigDecimal.valueOf(max)) {
                        count++
                        current += BigDecimal.valueOf(step)
                    }
                    // 构建数据集
                    if (count > 0) {
                        // Each value is computed from its index rather than by accumulation, so
                        // rounding error does not build up; formatting then trims results such as
                        // 0.30000000000000004 to "0.3".
                        repeat(count) { index ->
                            val value = min + index * step
                            val formatted = numberFormat.format(value)
                            numbers.add(formatted)
                        }
                    }
                    numbers
                }
            requireView().findViewById<WheelPicker>(R.id.wheel_value).setData(data)

            //获取当前值下标
            val subValue = viewModel.getSubValue("")
            // This is an exact string match, so the stored value must use the same format ("5",
            // not "5.0"); otherwise the middle entry is chosen, for example index 5 of 11, or 0
            // for an empty list.
            val index = data.indexOf(subValue)
            if (index == -1) {
                requireView().findViewById<WheelPicker>(R.id.wheel_value)
                    .setSelectedItemPosition(data.size / 2, false)
            } else {
                requireView().findViewById<WheelPicker>(R.id.wheel_value)
                    .setSelectedItemPosition(index, false)
            }
            // The filter is installed only now, because it needs the final list of entries.
            requireView().findViewById<InputConnectionEditText>(R.id.et_input_value).filters =
                arrayOf(NumberInputFilter(data))

            // collect suspends for as long as lifecycleScope is active, so code placed after this
            // call would not run; each emission submits once.
            viewModel.clearFlow.collect {
                val operatorPosition =
                    requireView().findViewById<WheelPicker>(R.id.wheel_operator).currentItemPosition

                val operator = when (operatorPosition) {
                    0 -> OperatorEnum.LESS
                    1 -> OperatorEnum.EQUAL
                    2 -> OperatorEnum.GREATER
                    else -> OperatorEnum.EQUAL
                }

                // The wheel's selected string is what gets submitted. Text typed into the input
                // box reaches it by moving the wheel (done, or the box losing focus).
                val currentValue =
                    requireView().findViewById<WheelPicker>(R.id.wheel_value)
                        .data.getOrNull(requireView().findViewById<WheelPicker>(R.id.wheel_value).currentItemPosition)?.toString()
                        ?: return@collect

                // Sends the wheel's current string and the chosen operator to the shared view
                // model.
                viewModel.submitValue(
                    currentValue,
                    operator
                )
            }


        }

    }


    /**
     * 只允许输入与候选值匹配的内容
     */
    class NumberInputFilter(private val options: List<String>) : InputFilter {
        /**
         * Accepts an edit only if the resulting full text is a prefix of at least one option;
         * otherwise it drops the whole inserted chunk.
         */
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence {

            // input is the inserted or replacing text; for a pure deletion it is empty.
            val input = source?.subSequence(start, end)
            // Returning "" for an empty insertion keeps deletions working, because the replacement
            // was empty anyway.
            if (input.isNullOrEmpty()) return ""

            // old, input and after together form the text as it would read after the edit; for
            // example, typing "0" after "1" in an empty tail gives "10".
            val old = dest?.subSequence(0, dstart)
            val after = dest?.subSequence(dend, dest.length)
            val everything = "$old$input$after"

            // 检查 options 中是否有与输入后的文本匹配的项
            val isContain = options.any { it.startsWith(everything) }
            // Returning input keeps the edit unchanged; returning "" removes the whole pasted or
            // typed chunk.
            return if (isContain) input else ""
        }
    }
}

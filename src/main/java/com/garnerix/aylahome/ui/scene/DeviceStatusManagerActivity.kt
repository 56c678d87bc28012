/*
 * Shows a bottom-anchored window where the user picks a value of one device attribute or one group
 * ability for a scene condition or action, and returns the choice to the caller. initView copies
 * the intent extras into the shared AbilityValueViewModel, wires the cancel and confirm buttons,
 * and starts collectors on the view model's flows before adding the first picker fragment. That
 * fragment is chosen from the ability code for groups, or from the attribute's value type and unit
 * for devices. Later, subItemFlow swaps in another picker, enableFlow toggles the confirm button,
 * and the first item on conditionFlow or actionFlow ends the activity with that bean as the
 * result.
 */
package com.garnerix.aylahome.ui.scene

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.home.listeners.DeviceStatusClickListener
import com.garnerix.aylahome.R
import com.garnerix.aylahome.viewmodel.AbilityValueViewModel
import com.garnerix.base.bean.AbilityCodeEnum
import com.garnerix.base.bean.AbilityValue
import com.garnerix.base.bean.AbilityValueTypeEnum
import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.DeviceTemplateBean
import com.garnerix.base.bean.GroupAbility
import com.garnerix.base.bean.OperatorEnum
import com.garnerix.base.bean.RuleItemTypeEnum
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ui.activity.BaseActivity
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FragmentUtils
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Implements OnCheckListener so that WhiteLightFragment, which is built with this activity, can
 * report its check state back through onCheckChanged.
 */
class DeviceStatusManagerActivity : BaseActivity(), WhiteLightFragment.OnCheckListener {

    companion object {
        /**
         * This is used when a sub item is picked after start-up. The first fragment is added
         * through FragmentUtils.add in initView.
         */
        fun showFragment(activity: DeviceStatusManagerActivity, fragment: Fragment) {
            // Replace swaps out whatever sits in fl_fragment, including the first fragment added
            // by initView, so each subItemFlow emission leaves exactly one picker in the
            // container.
            FragmentUtils.replace(activity.supportFragmentManager, fragment, R.id.fl_fragment)
        }


        const val DEFAULT_INDEX = 0

        /**
         * The extra keys are "conditions" and "actions", and a null argument leaves its key out.
         * The collectors in initView pass only one of the two. If both were null, RESULT_OK would
         * still be sent with an empty Intent.
         */
        fun finishWithResult(
            activity: DeviceStatusManagerActivity,
            condition: BaseSceneBean.Condition? = null,
            action: BaseSceneBean.Action? = null,
        ) {
            val data = Intent()
            condition?.let {
                data.putExtra("conditions", it)
            }

            action?.let {
                data.putExtra("actions", it)
            }

            activity.setResult(Activity.RESULT_OK, data)
            activity.finish()
        }
    }

    /**
     * Created lazily and scoped to this activity, so it survives configuration changes and is the
     * instance any ViewModelProvider lookup on this activity returns.
     */
    internal val viewModel by lazy { ViewModelProvider(this)[AbilityValueViewModel::class.java] }
    /**
     * Holds the raw "value" extra, or null if it is absent. It is handed to the view model as
     * rawValues and, for non-light groups, parsed in initView as text before a ";" followed by a
     * JSON object.
     */
    private val valueExtra by lazy { intent.getStringExtra("value") }

    override fun getLayoutId(): Int {
        return R.layout.activity_device_func_manager
    }

    /**
     * Hides the status bar for this activity's window.
     */
    override fun setupStatusBar() {
        BarUtils.setStatusBarVisibility(this, false)
    }

    /**
     * Width always fills the screen; height is in pixels, so callers convert from dp first (320,
     * 380 or 520 dp here).
     */
    fun setWindowHeight(height: Int) {
        window.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            height
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        val deviceBean = intent.getParcelableExtra<DeviceBean>("device")
        val attributesBean = intent.getParcelableExtra<DeviceTemplateBean.AttributesBean>("attributes")
        val groupId = intent.getStringExtra("group")
        val ability = intent.getParcelableExtra<GroupAbility>("ability")
        // A missing extra, or one that isn't a RuleItemTypeEnum, falls back to CONDITION; a
        // missing operator falls back to OperatorEnum.EQUAL's value.
        val ruleItemType = intent.getSerializableExtra("rule_item_type") as? RuleItemTypeEnum
            ?: RuleItemTypeEnum.CONDITION
        val operator = intent.getStringExtra("operator") ?: OperatorEnum.EQUAL.value
        // Prefers the attribute's display name over the ability's; if both are missing, the title
        // is set to null.
        findViewById<TextView>(R.id.tv_title).text =
            attributesBean?.displayName ?: ability?.displayName

        // When both group and device extras are present, the group pair wins. If neither pair is
        // complete, the view model's fields stay untouched.
        if (groupId != null && ability != null) {
            viewModel.groupId = groupId
            viewModel.groupAbility = ability
            viewModel.ruleItemType = ruleItemType
            viewModel.rawValues = valueExtra
            viewModel.operator = operator
        } else if (deviceBean != null && attributesBean != null) {
            viewModel.deviceBean = deviceBean
            viewModel.attributesBean = attributesBean
            viewModel.ruleItemType = ruleItemType
            viewModel.rawValues = valueExtra
            viewModel.operator = operator
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(
            DeviceStatusClickListener(this, 0)
        )

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(
            DeviceStatusClickListener(this, 1)
        )

        // Each value on enableFlow sets both the confirm button's enabled state and its colour.
        // The collector runs in lifecycleScope, so it stops when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.enableFlow.collect {
                findViewById<TextView>(R.id.tv_confirm).isEnabled = it
                findViewById<TextView>(R.id.tv_confirm).setTextColor(
                    getColor(
                        if (it) {
                            R.color.color_primary
                        } else {
                            R.color.color_primary_invalid
                        }
                    )
                )
            }
        }

        lifecycleScope.launch {
            Dispatchers.Main.immediate
            // Every item is cast to AbilityValue, and any other type throws. The unit is checked
            // first and the sub code only when the unit matches no case. For example, unit "K"
            // gives ColorTemperatureFragment, while a null unit with sub code "h" gives
            // ColorValueFragment.
            viewModel.subItemFlow.collect {
                it as AbilityValue
                when (it.setup?.unit) {
                    "%", "lm", "SAT" -> {
                        showFragment(this@DeviceStatusManagerActivity, PercentValueFragment())
                    }

                    "K" -> {
                        showFragment(this@DeviceStatusManagerActivity, ColorTemperatureFragment())
                    }

                    "h", "pixel" -> {
                        showFragment(this@DeviceStatusManagerActivity, ColorValueFragment())
                    }

                    "ms", "°C" -> {
                        showFragment(this@DeviceStatusManagerActivity, NumberValueFragment())
                    }

                    else -> {
                        // 单位未读取到的时候，根据subCode进行区分
                        when (it.abilitySubCode) {
                            "b", "s" -> {
                                showFragment(this@DeviceStatusManagerActivity, PercentValueFragment())
                            }

                            "h" -> {
                                showFragment(this@DeviceStatusManagerActivity, ColorValueFragment())
                            }

                            else -> {
                                showFragment(this@DeviceStatusManagerActivity, NumberValueFragment())
                            }
                        }
                    }
                }

                // After the swap, the title shows the sub item's name and the confirm button is
                // turned on through enableFlow.
                findViewById<TextView>(R.id.tv_title).text = it.name
                viewModel.enableFlow.tryEmit(true)
            }
        }

        // The first emitted condition finishes the activity with it under "conditions"; actionFlow
        // below does the same under "actions".
        lifecycleScope.launch {
            viewModel.conditionFlow.collect {
                finishWithResult(this@DeviceStatusManagerActivity, condition = it)
            }
        }

        lifecycleScope.launch {
            viewModel.actionFlow.collect {
                finishWithResult(this@DeviceStatusManagerActivity, action = it)
            }
        }

        // Group path: the window height follows the ability code, with LIGHT at 380 dp,
        // COLOR_LIGHT at 520 dp and any other code at 320 dp.
        if (viewModel.hasGroupId()) {
            when (ability?.abilityCode) {
                AbilityCodeEnum.LIGHT.value -> {
                    setWindowHeight(dpToPx(380))
                    val fragment = WhiteLightFragment(this)
                    FragmentUtils.add(
                        supportFragmentManager,
                        fragment,
                        R.id.fl_fragment
                    )
                }

                AbilityCodeEnum.COLOR_LIGHT.value -> {
                    setWindowHeight(dpToPx(520))
                    val fragment = ColorLightFragment(this)
                    FragmentUtils.add(
                        supportFragmentManager,
                        fragment,
                        R.id.fl_fragment
                    )
                }

                else -> {
                    setWindowHeight(dpToPx(320))
                    val fragment = SingleChoiceValueFragment()
                    FragmentUtils.add(
                        supportFragmentManager,
                        fragment,
                        R.id.fl_fragment
                    )

                    // Preselects a value from the raw extra. For "x;{"b":"50"}", the last ";" part
                    // is parsed as JSON, its first key "b" is matched against the group's sub
                    // codes, and the match goes to onValueSelect. Without a ";", the whole string
                    // is parsed. Any failure, including an empty JSON object whose keys() has no
                    // next element, is caught and leaves nothing preselected.
                    if (!valueExtra.isNullOrEmpty()) {
                        try {
                            val pair = valueExtra!!.split(";")
                            val codes = pair.first()
                            val jsonArray = JSONObject(pair.lastOrNull().orEmpty())
                            val key = jsonArray.keys().next()
                            val value = jsonArray.optString(key)
                            viewModel.groupAbility.abilities.find {
                                it.abilitySubCode == key
                            }?.let { viewModel.onValueSelect(it) }
                        } catch (e: Exception) {

                        }
                    }
                }
            }
        } else {
            setWindowHeight(dpToPx(320))
            // Device path decides the type in this order: non-empty values means VALUE, then a
            // non-null setup means SETUP, then empty bitValues means VALUE, else BIT_VALUE. For
            // example, empty values, a null setup and non-empty bitValues give BIT_VALUE.
            val type =
                viewModel.run {
                    when {
                        hasGroupId() -> AbilityValueTypeEnum.SETUP
                        !this.attributesBean.values.isNullOrEmpty() -> AbilityValueTypeEnum.VALUE
                        this.attributesBean.setup != null -> AbilityValueTypeEnum.SETUP
                        this.attributesBean.bitValues.isNullOrEmpty() -> AbilityValueTypeEnum.VALUE
                        else -> AbilityValueTypeEnum.BIT_VALUE
                    }
                }

            when (type) {
                AbilityValueTypeEnum.VALUE -> {
                    val fragment = SingleChoiceValueFragment()
                    FragmentUtils.add(supportFragmentManager, fragment, R.id.fl_fragment)
                }

                AbilityValueTypeEnum.SETUP -> {
                    // Unlike the subItemFlow mapping, "h" is not a unit case here, so an "h" unit
                    // falls through to the sub code check.
                    when (viewModel.setupBean.unit) {
                        "K" -> {
                            val fragment = ColorTemperatureFragment()
                            FragmentUtils.add(supportFragmentManager, fragment, R.id.fl_fragment)
                        }

                        "ms", "°C" -> {
                            val fragment = NumberValueFragment()
                            FragmentUtils.add(supportFragmentManager, fragment, R.id.fl_fragment)
                        }

                        "pixel" -> {
                            val fragment = ColorValueFragment()
                            FragmentUtils.add(supportFragmentManager, fragment, R.id.fl_fragment)
                        }

                        "%", "lm", "SAT" -> {
                            // A percent-like unit on an attribute whose code contains "Humidity"
                            // (case-sensitive) uses NumberValueFragment instead of
                            // PercentValueFragment.
                            if (viewModel.attributesBean.code.contains("Humidity")) {
                                val fragment = NumberValueFragment()
                                FragmentUtils.add(supportFragmentManager, fragment, R.id.fl_fragment)
                            } else {
                                val fragment = PercentValueFragment()
                                FragmentUtils.add(supportFragmentManager, fragment, R.id.fl_fragment)
                            }
                        }

                        else -> {
                            // 单位未读取到的时候，根据subCode进行区分
                            when (viewModel.abilityValue?.abilitySubCode) {
                                "b", "s" -> {
                                    val fragment = PercentValueFragment()
                                    FragmentUtils.add(supportFragmentManager, fragment, R.id.fl_fragment)
                                }

                                "h" -> {
                                    val fragment = ColorValueFragment()
                                    FragmentUtils.add(supportFragmentManager, fragment, R.id.fl_fragment)
                                }

                                else -> {
                                    val fragment = NumberValueFragment()
                                    FragmentUtils.add(supportFragmentManager, fragment, R.id.fl_fragment)
                                }
                            }
                        }
                    }
                }

                AbilityValueTypeEnum.BIT_VALUE -> {
                    val fragment = SingleChoiceValueFragment()
                    FragmentUtils.add(supportFragmentManager, fragment, R.id.fl_fragment)
                }

                else -> {}
            }
        }
    }

    /**
     * Called by WhiteLightFragment and writes the confirm button directly, with color_primary_gray
     * when off, while enableFlow uses color_primary_invalid. Whichever of the two runs last sets
     * the visible state.
     */
    override fun onCheckChanged(isChecked: Boolean) {
        findViewById<TextView>(R.id.tv_confirm).isEnabled = isChecked

        var drawable = if (isChecked) R.color.color_primary else R.color.color_primary_gray

        findViewById<TextView>(R.id.tv_confirm).setTextColor(
            ContextCompat.getColor(
                this,
                drawable
            )
        )
    }


    /**
     * super.onCreate runs first, then the window is pinned to the bottom with 16 dp rounded top
     * corners, square bottom corners and a white fill. A touch outside finishes the activity, and
     * without setResult the caller receives RESULT_CANCELED.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setGravity(Gravity.BOTTOM)
        val topRadius = dpToPx(16)
        val materialShapeDrawable = MaterialShapeDrawable()
        val shapeAppearanceModel = ShapeAppearanceModel.builder().apply {
            setTopLeftCornerSize(topRadius.toFloat())
            setTopRightCornerSize(topRadius.toFloat())
        }.build()
        materialShapeDrawable.shapeAppearanceModel = shapeAppearanceModel
        materialShapeDrawable.fillColor = ColorStateList.valueOf(Color.WHITE)
        window.setBackgroundDrawable(materialShapeDrawable)
        setFinishOnTouchOutside(true)
    }

    override fun setupContentBackground() {
        // 窗口背景在 onCreate 中设置
    }
}

/*
 * Turns a value picked or typed for a device attribute or group ability into a scene condition or
 * action, and publishes it on shared flows. Callers must set the lateinit state first: deviceBean,
 * attributesBean and ruleItemType, plus groupId and groupAbility for group mode. Setting groupId
 * switches every method into group mode. onValueSelect either passes sub-ability items to
 * subItemFlow for more input or builds the item directly. submitValue and emitGroupAction format
 * typed values into a "prefix;{json}" string. Finished items go to actionFlow for ACTION rules and
 * to conditionFlow otherwise.
 */
package com.garnerix.aylahome.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnerix.base.bean.AbilitySubCodeEnum
import com.garnerix.base.bean.AbilityValue
import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.DeviceTemplateBean
import com.garnerix.base.bean.GroupAbility
import com.garnerix.base.bean.IAbilitySubItem
import com.garnerix.base.bean.LinkDeviceEnum
import com.garnerix.base.bean.OperatorEnum
import com.garnerix.base.bean.RuleItemTypeEnum
import com.garnerix.base.bean.SetupBean
import com.garnerix.base.bean.ValueTypeEnum
import com.garnerix.base.utils.SceneUtils
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 能力值选择 ViewModel：根据所选的值生成场景条件（Condition）或动作（Action）。
 */
class AbilityValueViewModel : ViewModel() {

    lateinit var deviceBean: DeviceBean
    lateinit var attributesBean: DeviceTemplateBean.AttributesBean
    /**
     * Set by onValueSelect when an AbilityValue is chosen. In group mode, setupBean and
     * submitValue read it.
     */
    var abilityValue: AbilityValue? = null
    /**
     * Read only by getSubValue.
     */
    var rawValues: String? = null
    lateinit var groupAbility: GroupAbility
    /**
     * Never assigned here. Whether it has been initialised is the group-mode switch tested by
     * hasGroupId.
     */
    lateinit var groupId: String

    var operator: String = OperatorEnum.EQUAL.value
    /**
     * Updated by onValueSelect from the data type of a ValueBean or BitValue. It is the fallback
     * action value type when the attribute has neither values nor setup.
     */
    var valueType: ValueTypeEnum = ValueTypeEnum.INT
    /**
     * Must be set before emitSceneItem runs. ACTION builds an action; any other value builds a
     * condition.
     */
    lateinit var ruleItemType: RuleItemTypeEnum

    /**
     * With a one-slot buffer and DROP_OLDEST, tryEmit never fails or suspends. Without a collector
     * the value is dropped, because nothing is replayed.
     */
    val clearFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val enableFlow = MutableSharedFlow<Boolean>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** 带子能力的选中项，由 onValueSelect 推送 */
    val subItemFlow = MutableSharedFlow<IAbilitySubItem>()

    /** 生成的场景条件 / 动作 */
    val conditionFlow = MutableSharedFlow<BaseSceneBean.Condition>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val actionFlow = MutableSharedFlow<BaseSceneBean.Action>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** 获取 setup 信息：群组时取 abilityValue，否则取 attributesBean */
    val setupBean: SetupBean
        get() = if (hasGroupId()) abilityValue!!.setup!! else attributesBean.setup!!

    /** 推导联动设备类型（real / virtual_infrared / virtual_purpose） */
    val linkDevice: LinkDeviceEnum
        get() = if (deviceBean.isAbpNode) LinkDeviceEnum.VIRTUAL_PURPOSE
        else if (deviceBean.isControlDevice) LinkDeviceEnum.VIRTUAL_INFRARED
        else LinkDeviceEnum.fromCode(deviceBean.cuId)

    fun hasGroupId(): Boolean = ::groupId.isInitialized

    /** 根据数据类型把字符串转为对应类型的字面值（按 ValueTypeEnum.code 分支） */
    fun parseTypedValue(value: String?, dataType: Int): Any {
        // Null or empty input returns an empty string, not a number.
        if (value.isNullOrEmpty()) return ""
        // Unparseable numbers become zero of the matching type; for example, ("abc", INT.code)
        // gives 0. Any other type is wrapped in double quotes so it can be inlined as JSON text.
        return when (dataType) {
            ValueTypeEnum.INT.code -> value.toIntOrNull() ?: 0
            ValueTypeEnum.FLOAT.code -> value.toFloatOrNull() ?: 0f
            ValueTypeEnum.DOUBLE.code -> value.toDoubleOrNull() ?: 0.0
            ValueTypeEnum.LONG.code -> value.toLongOrNull() ?: 0L
            else -> "\"$value\""
        }
    }

    /** data 值为 "前缀;{"subCode":val,...}" 格式时，提取指定 subCode 的值（subCode 为空时取第一个 key） */
    fun getSubValue(subCode: String): String? {
        val data = rawValues
        // Only in group mode is the text split. Otherwise rawValues is returned unchanged.
        return if (!data.isNullOrEmpty() && hasGroupId()) {
            val values = data.split(";")
            val prefix = values.first()
            val value = values.lastOrNull() ?: ""
            try {
                // Example: "P;{\"l\":50}" with subCode "l" gives "50", and with an empty subCode
                // gives the first key's value. If the segment is not JSON or has no keys, the
                // exception path returns the raw segment.
                val jsonObj = org.json.JSONObject(value)
                val key = jsonObj.keys().next()
                jsonObj.optString(subCode.ifEmpty { key })
            } catch (e: Exception) { value }
        } else data
    }

    /** 构建并发射场景 item（Condition / Action）到对应 flow */
    fun emitSceneItem(
        value: String, name: String, unit: String = "",
        operatorEnum: OperatorEnum, bitId: String? = null, bitLabel: String? = null,
    ) {
        if (ruleItemType == RuleItemTypeEnum.ACTION) {
            val action = if (hasGroupId()) {
                // Group actions always use the ABILITY value type and EQUAL, whatever operatorEnum
                // was passed.
                SceneUtils.createDeviceAction(groupId, LinkDeviceEnum.GROUP, groupAbility.abilityCode, value, ValueTypeEnum.ABILITY, OperatorEnum.EQUAL, groupAbility.displayName, name, unit)
            } else {
                // The value type is chosen as follows. If the attribute has values, it is TEXT for
                // control devices and INT otherwise, including ABP nodes. If not, it comes from
                // attributesBean.dataType when setup exists. Failing both, the valueType last set
                // by onValueSelect is used.
                SceneUtils.createDeviceAction(deviceBean.deviceId2, linkDevice, attributesBean.code, value, if (!attributesBean.values.isNullOrEmpty()) if (deviceBean.isAbpNode) ValueTypeEnum.INT else if (deviceBean.isControlDevice) ValueTypeEnum.TEXT else ValueTypeEnum.INT else if (attributesBean.setup != null) ValueTypeEnum.fromCode(attributesBean.dataType) else valueType, OperatorEnum.EQUAL, attributesBean.displayName, name, unit)
            }
            actionFlow.tryEmit(action)
        } else {
            // Conditions always target the device, even in group mode, and keep the caller's
            // operator and bit fields.
            val condition = SceneUtils.createCondition(deviceBean.deviceId2, linkDevice, attributesBean.code, value, operatorEnum, attributesBean.displayName, name, unit, bitId, bitLabel)
            conditionFlow.tryEmit(condition)
        }
    }

    /** 提交最终值：格式化 unit、跨度检查、发射 emitSceneItem */
    fun submitValue(value: String, operatorEnum: OperatorEnum = OperatorEnum.EQUAL) {
        val setup = setupBean
        val unit = setup.unit ?: ""
        val result: String
        val actualValue: String
        when {
            hasGroupId() -> {
                val subCode = abilityValue?.abilitySubCode
                // This unit only affects the display text. emitSceneItem still receives the setup
                // unit.
                val resultUnit = when (subCode) {
                    "b", "s" -> "%"
                    "h" -> "pixel"
                    else -> unit
                }
                // Example: name "Brightness", value "30" and subCode "b" give "Brightness:30%".
                result = "${abilityValue?.name ?: ""}:$value$resultUnit"
                var mValue = value
                // l / b 的值至少为 4
                if (subCode == "l" || subCode == "b") {
                    // A value that is not numeric parses as 0.0 and so becomes "4". For example,
                    // "2.5" becomes "4" while "10" stays.
                    if ((mValue.toDoubleOrNull() ?: 0.0) <= 4.0) mValue = "4"
                }
                // Example: valuePrefix "P", subCode "b" and value "30" with an INT type give
                // "P;{\"b\":30}".
                actualValue = "${groupAbility.valuePrefix};{\"$subCode\":${parseTypedValue(mValue, abilityValue?.dataType ?: ValueTypeEnum.INT.code)}}"
                emitSceneItem(actualValue, result, unit, operatorEnum)
            }
            else -> {
                // The lm and SAT units are shown as %.
                val tempUnit = if (unit == "lm" || unit == "SAT") "%" else unit
                result = "$value$tempUnit"
                // When SceneUtils.isWithinLimit returns true, the setup minimum is sent instead of
                // the entered value.
                actualValue = if (SceneUtils.isWithinLimit(deviceBean.pid, setup, value)) setup.min.toString() else value
                emitSceneItem(actualValue, result, unit, operatorEnum)
            }
        }
    }

    /** 多参数提交：将多个参数打包为同一条群组 Action */
    fun emitGroupAction(map: Map<AbilityValue, String>) {
        // After the loop, this holds the last entry's unit, and that unit is passed to the action.
        var unit = ""
        val text = StringBuilder()
        var value = StringBuilder()
        // With an empty map, value and text stay empty and the action is still emitted.
        if (map.isNotEmpty()) {
            value.append("${groupAbility.valuePrefix};{")
            map.forEach { (item, m) ->
                unit = item.setup?.unit ?: ""
                if (unit.isEmpty()) {
                    unit = when (item.abilitySubCode) {
                        AbilitySubCodeEnum.LIGHT.value, AbilitySubCodeEnum.COLOR_LIGHT.value, AbilitySubCodeEnum.SATURATION.value -> "%"
                        AbilitySubCodeEnum.COLOR_TEMPERATURE.value -> "K"
                        AbilitySubCodeEnum.COLOR_VALUE.value -> "pixel"
                        else -> ""
                    }
                }
                var mValue = m
                // Example: name "Brightness (b)", m "30" and unit "%" append "Brightness 30%；".
                // The final separator is stripped at the call below.
                text.append(item.name.substringBefore(" (") + " $m$unit").append("；")
                // l / b 的值至少为 4
                if (item.abilitySubCode == "l" || item.abilitySubCode == "b") {
                    // Same floor of 4 as in submitValue; a non-numeric value also becomes 4.
                    mValue = "${if ((mValue.toDoubleOrNull() ?: 0.0) <= 4.0) 4 else mValue}"
                }
                // Entries are appended in map iteration order. Example: two entries give
                // "P;{\"l\":50,\"x\":3000,", and the trailing comma is removed next.
                value.append("\"${item.abilitySubCode}\"").append(":").append(parseTypedValue(mValue, item.dataType).toString()).append(",")
            }
            value = value.deleteCharAt(value.lastIndex).append("}")
        }
        val action = SceneUtils.createDeviceAction(
            groupId,
            LinkDeviceEnum.GROUP,
            groupAbility.abilityCode,
            value.toString(),
            ValueTypeEnum.ABILITY,
            OperatorEnum.EQUAL,
            groupAbility.displayName,
            text.toString().removeSuffix("；"),
            unit
        )
        actionFlow.tryEmit(action)
    }

    /**
     * 选中某个值：群组且带子能力时推送到 subItemFlow，否则直接生成场景 item。
     */
    fun onValueSelect(abilitySubItem: IAbilitySubItem) {
        when (abilitySubItem) {
            is AbilityValue -> abilityValue = abilitySubItem
            is DeviceTemplateBean.AttributesBean.ValueBean -> valueType = ValueTypeEnum.fromCode(abilitySubItem.dataType)
            is DeviceTemplateBean.BitValue -> valueType = ValueTypeEnum.fromCode(abilitySubItem.dataType.toIntOrNull() ?: ValueTypeEnum.INT.code)
        }
        val setup = abilityValue?.setup
        // The check reads abilityValue, which may come from an earlier selection if this item is
        // not an AbilityValue.
        if (hasGroupId() && !abilityValue?.abilitySubCode.isNullOrEmpty() && setup != null) {
            // subItemFlow has no buffer, so emit suspends until collectors receive the item. That
            // is why it runs in viewModelScope and no scene item is built here.
            viewModelScope.launch { subItemFlow.emit(abilitySubItem) }
            return
        }
        // Example: in group mode with prefix "P" and item value "1", the result is "P;1".
        val value = if (hasGroupId()) "${groupAbility.valuePrefix};${abilitySubItem.value ?: ""}" else (abilitySubItem.value ?: "")
        val (bitId, bitLabel) = if (abilitySubItem is DeviceTemplateBean.BitValue) abilitySubItem.bitId to abilitySubItem.bitLabel else null to null
        emitSceneItem(value, abilitySubItem.name, "", OperatorEnum.EQUAL, bitId, bitLabel)
    }
}

/*
 * Holds the name, master switch and type of the automation being edited, shared by every caller of
 * this singleton. It also builds the condition and action objects that make up its rules. Each
 * builder copies its arguments into a new BaseSceneBean object, turning enums into their code or
 * value. createTaskAction fills fixed fields for built-in tasks such as delays and one-key scenes.
 * isWithinLimit compares a value for a Zigbee model against a setup's minimum.
 */
package com.garnerix.base.utils

import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.bean.LinkDeviceEnum
import com.garnerix.base.bean.OperatorEnum
import com.garnerix.base.bean.RuleTypeEnum
import com.garnerix.base.bean.SetupBean
import com.garnerix.base.bean.TaskTypeEnum
import com.garnerix.base.bean.ValueTypeEnum
import com.garnerix.base.common.AppData

object SceneUtils {
    //自动化名称
    var sceneName: String = ""
        /**
         * The setter is renamed on the JVM so it does not clash with setSceneName below, which has
         * the same signature. Java callers use updateSceneName or setSceneName.
         */
        @JvmName("updateSceneName") set

    fun setSceneName(name: String) {
        sceneName = name
    }

    //自动化执行总开关
    var enabled: Boolean = false

    //自动化类型
    var ruleType: RuleTypeEnum = RuleTypeEnum.AUTO_RUN
        /**
         * Renamed for the same reason as the sceneName setter, which leaves room for setRuleType.
         */
        @JvmName("updateRuleType") set

    fun setRuleType(type: RuleTypeEnum) {
        ruleType = type
    }

    /**
     * 创建条件
     */
    fun createCondition(
        deviceId: String?,
        deviceType: LinkDeviceEnum,
        leftValue: String?,
        rightValue: String?,
        operator: OperatorEnum,
        functionName: String,
        dpid: String?,
        extra1: String? = "",
        extra2: String?,
        extra3: String?
    ): BaseSceneBean.Condition {
        // extra2 and extra3 have no defaults and come after extra1, so extra1 can only be left out
        // by passing the later arguments by name.
        val condition = BaseSceneBean.Condition()
        condition.setDeviceId(deviceId)
        condition.setDeviceType(deviceType.code)
        condition.setLeftValue(leftValue)
        condition.setRightValue(rightValue)
        condition.setOperator(operator.value)
        condition.setFunctionName(functionName)
        // Arguments do not map to extras by name: dpid goes to extra1, extra1 to extra2, extra3 to
        // extra3 and extra2 to extra4.
        condition.setExtra1(dpid)
        condition.setExtra2(extra1)
        condition.setExtra3(extra3)
        condition.setExtra4(extra2)
        return condition
    }

    /**
     * 创建设备动作
     */
    fun createDeviceAction(
        targetDeviceId: String,
        targetDeviceType: LinkDeviceEnum,
        leftValue: String,
        rightValue: String,
        rightValueType: ValueTypeEnum,
        operator: OperatorEnum,
        functionName: String,
        dpid: String?,
        extra: String?
    ): BaseSceneBean.Action {
        val action = BaseSceneBean.Action()
        action.setDeviceId(targetDeviceId)
        action.setDeviceType(targetDeviceType.code)
        action.setLeftValue(leftValue)
        action.setRightValue(rightValue)
        action.setRightValueType(rightValueType.code)
        action.setOperator(operator.value)
        action.setFunctionName(functionName)
        // dpid is stored as extra1 and extra as extra2, the same slots createCondition uses for
        // dpid and its extra1.
        action.setExtra1(dpid)
        action.setExtra2(extra)
        return action
    }

    /**
     * 创建任务动作
     */
    fun createTaskAction(
        taskTypeEnum: TaskTypeEnum,
        value: String?,
        targetId: String? = null,
        deviceType: LinkDeviceEnum = LinkDeviceEnum.AYLA,
        extra1: String? = null,
        extra2: String? = ""
    ): BaseSceneBean.Action {
        val action = BaseSceneBean.Action()
        // Only music and text-to-speech use targetId and deviceType; delay and one-key actions set
        // their own fixed device id and type.
        when (taskTypeEnum) {
            TaskTypeEnum.DELAY -> {
                //延时工具
                action.setLeftValue("SECONDS")
                action.setFunctionName("延时执行")
                action.setOperator(OperatorEnum.EQUAL.value)
                // value is the delay in seconds, sent as a LONG.
                action.setRightValue(value)
                action.setRightValueType(ValueTypeEnum.LONG.code)
                action.setDeviceId("DELAY")
                action.setDeviceType(LinkDeviceEnum.DELAY.code)
                action.setExtra1(extra1)
                action.setExtra2(extra2)
            }

            TaskTypeEnum.ONE_KEY_SCENE -> {
                //执行一键场景
                action.setLeftValue(value)
                action.setFunctionName("一键执行")
                action.setOperator(OperatorEnum.EQUAL.value)
                action.setRightValue(value)
                action.setRightValueType(ValueTypeEnum.SCENE.code)
                action.setDeviceId(value)
                action.setDeviceType(LinkDeviceEnum.ONE_KEY.code)
                action.setExtra1(extra1)
                action.setExtra2(extra2)
            }

            //音乐
            TaskTypeEnum.PLAY_MUSIC -> {
                action.setLeftValue("media_name")
                // A null value labels the action as pausing music and leaves the right value null;
                // any other value labels it as playing.
                action.setFunctionName(if (value == null) "音乐暂停" else "播放音乐")
                action.setOperator(OperatorEnum.EQUAL.value)
                action.setRightValue(value)
                action.setRightValueType(ValueTypeEnum.TEXT.code)
                action.setDeviceId(targetId)
                action.setDeviceType(deviceType.code)
                action.setExtra1(extra1)
                action.setExtra2(extra2)
            }

            TaskTypeEnum.PLAY_TTS -> {
                //语音播报
                action.setLeftValue("user_tts")
                action.setFunctionName("语音播报")
                action.setOperator(OperatorEnum.EQUAL.value)
                action.setRightValue(value)
                action.setRightValueType(ValueTypeEnum.TEXT.code)
                action.setDeviceId(targetId)
                action.setDeviceType(deviceType.code)
                action.setExtra1(extra1)
                action.setExtra2(extra2)
            }

            else -> {

            }
        }
        // Any other task type returns an Action with nothing set.
        return action
    }


    fun isWithinLimit(
        pid: String,
        setupBean: SetupBean,
        value: String
    ): Boolean {
        // True only when pid is a Zigbee model, the unit is "lm" and value is at most min.
        // Non-numeric text and a null min both count as 0.0. Example: value "5" with min "10"
        // gives true, while "20" gives false.
        return (AppData.getZigbeeModels()
            .contains(pid) && setupBean.unit == "lm"
                && (value.toDoubleOrNull() ?: 0.0) <= (setupBean.min?.toDoubleOrNull()
            ?: 0.0))
    }
}

/*
 * Converts scenes to and from rule-engine beans by copying the shared fields one by one and
 * putting conditions and actions into new ArrayLists, so the two objects don't share list
 * instances. Toward the rule, the enable time also becomes a cron-like string; back from it, a
 * rule with a gateway id becomes a LocalSceneBean and any other a RemoteSceneBean.
 * toRuleEngineBean and toSceneBean only forward to these.
 */
package com.garnerix.base.utils

import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.bean.DeviceType
import com.garnerix.base.bean.LocalSceneBean
import com.garnerix.base.bean.RemoteSceneBean
import com.garnerix.base.bean.RuleEngineBean

/**
 * 场景实体（BaseSceneBean）与规则引擎接口实体（RuleEngineBean）之间的转换
 */
object BeanObtainCompactUtil {

    /**
     * 生效时间转周期表达式 "类型 星期 时间"：类型 1 时间段、3 跨天时间段；星期全选为 "*"，
     * 否则为逗号列表。例如全天每天为 "1 * 00:00~23:59"，周一周三 22:00~06:00 为 "3 1,3 22:00~06:00"。
     * 没有生效时间时按全天每天处理。
     */
    fun getCronExpression(enableTime: BaseSceneBean.EnableTime?): String {
        val time = enableTime ?: BaseSceneBean.EnableTime()
        val weekDays = time.enableWeekDay
        // Seven or more entries count as every day without checking which days they are, so seven
        // entries with a repeated day also give "*"; fewer keep their given order, [1, 3] giving
        // "1,3".
        val week = if (weekDays == null || weekDays.size >= 7) "*" else weekDays.joinToString(",")
        if (time.isAllDay) {
            return "1 $week 00:00~23:59"
        }
        val start = String.format("%02d:%02d", time.startHour, time.startMinute)
        val end = String.format("%02d:%02d", time.endHour, time.endMinute)
        // The end is on the next day when it is not after the start, or when it is 00:00.
        val crossDay = time.startHour > time.endHour ||
                (time.startHour == time.endHour && time.startMinute >= time.endMinute) ||
                (time.endHour == 0 && time.endMinute == 0)
        // 08:00~08:00 and 18:00~00:00 are both cross-day, giving type 3; 08:00~18:00 gives type 1.
        return "${if (crossDay) 3 else 1} $week $start~$end"
    }

    /**
     * 构建提交给规则引擎的实体，条件与动作列表按原顺序放入 items
     */
    fun obtainRuleEngineBean(scene: BaseSceneBean): RuleEngineBean {
        val rule = RuleEngineBean()
        rule.ruleId = scene.ruleId
        rule.ruleName = scene.ruleName
        rule.ruleDescription = scene.ruleDescription
        rule.ruleType = scene.ruleType
        rule.scopeId = scene.scopeId
        rule.siteType = scene.siteType
        rule.enable = scene.enable
        rule.sceneType = scene.sceneType
        rule.status = scene.status
        rule.iconPath = scene.iconPath
        rule.backgroundIconPath = scene.backgroundIconPath
        // The mode is stored as its enum constant name, which toBaseSceneBean matches by name.
        rule.ruleSetMode = scene.ruleSetMode?.name
        rule.enableTime = scene.enableTime
        rule.cronExpression = getCronExpression(scene.enableTime)
        // Gateway fields are set only for local scenes, and toBaseSceneBean checks targetGatewayId
        // to pick the subclass on the way back.
        if (scene is LocalSceneBean) {
            rule.targetGatewayId = scene.targetGatewayId
            rule.targetGatewayType = scene.targetGatewayType?.code
        }
        // Writes into rule.condition and rule.action without null checks, so a new RuleEngineBean
        // has to create them; the reverse direction checks both for null.
        rule.condition.items = ArrayList(scene.conditions ?: emptyList())
        rule.action.items = ArrayList(scene.actions ?: emptyList())
        return rule
    }

    fun toRuleEngineBean(scene: BaseSceneBean): RuleEngineBean = obtainRuleEngineBean(scene)

    /**
     * 规则带网关时还原为本地联动，否则为云端联动
     */
    fun toBaseSceneBean(rule: RuleEngineBean): BaseSceneBean {
        // Only targetGatewayId decides the type; a rule with a gateway type but no id comes back
        // as remote.
        val scene: BaseSceneBean = if (rule.targetGatewayId != null) {
            LocalSceneBean().apply {
                targetGatewayId = rule.targetGatewayId
                targetGatewayType = DeviceType.fromCode(rule.targetGatewayType)
            }
        } else {
            RemoteSceneBean()
        }
        scene.ruleId = rule.ruleId
        scene.ruleName = rule.ruleName
        scene.ruleDescription = rule.ruleDescription
        scene.ruleType = rule.ruleType
        scene.scopeId = rule.scopeId
        scene.siteType = rule.siteType
        scene.enable = rule.enable
        scene.status = rule.status
        scene.iconPath = rule.iconPath
        scene.backgroundIconPath = rule.backgroundIconPath
        // An unknown or missing mode is read as ANY.
        scene.ruleSetMode = BaseSceneBean.RULE_SET_MODE.values().firstOrNull { it.name == rule.ruleSetMode }
            ?: BaseSceneBean.RULE_SET_MODE.ANY
        // A null enable time becomes a default EnableTime, so the scene never holds null here.
        scene.enableTime = rule.enableTime ?: BaseSceneBean.EnableTime()
        scene.conditions = ArrayList(rule.condition?.items ?: emptyList())
        scene.actions = ArrayList(rule.action?.items ?: emptyList())
        return scene
    }

    fun toSceneBean(rule: RuleEngineBean): BaseSceneBean = toBaseSceneBean(rule)
}

/*
 * Turns the state a web page sends into a scene rule, and links fetched rules back to web entries.
 * parseParam reads the JSON into H5SceneParamBean, and buildSceneBean builds a RemoteSceneBean
 * from that bean. applyParam stamps a rule with a key rebuilt from the same parameters, and
 * mergeSceneInfo copies rule details into the entries.
 */
package com.garnerix.base.utils

import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.bean.H5DsnCodeValueBean
import com.garnerix.base.bean.RemoteSceneBean
import com.garnerix.base.bean.RuleEngineBean
import com.garnerix.base.common.AppData
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID

object H5SceneUtils {

    val defaultIconPath =
        "https://cdn.example/app/scene/icons/v2/common.png"

    /**
     * 构建一个场景
     */
    fun buildSceneBean(bean: H5SceneParamBean): RemoteSceneBean {
        val scene = RemoteSceneBean()
        // With no display name, the rule gets a random UUID as its name.
        scene.ruleName = bean.displayName ?: UUID.randomUUID().toString()
        scene.ruleDescription = "场景联动"
        scene.scopeId = AppData.getCurrentHomeId().toLong()
        scene.ruleType = 4
        scene.siteType = 2
        scene.enable = true
        scene.sceneType = 1
        scene.iconPath = bean.imgUrl
        scene.ruleSetMode = BaseSceneBean.RULE_SET_MODE.ANY
        scene.enableTime = BaseSceneBean.EnableTime()
        // The one action targets the scene id, which serves as device id and as both sides of the
        // comparison, under device type 7.
        val action = BaseSceneBean.Action()
        action.setDeviceType(7)
        action.setDeviceId(bean.sceneId.toString())
        action.setLeftValue(bean.sceneId.toString())
        action.setOperator("==")
        action.setRightValue(bean.sceneId.toString())
        action.setRightValueType(0)
        scene.actions.add(action)
        val condition = BaseSceneBean.Condition()
        // Uses the cuId of the first device whose deviceId2 equals dsn; with no device list or no
        // match, it falls back to 0.
        condition.setDeviceType(
            AppData.getDeviceList()?.firstOrNull { it.deviceId2 == bean.dsn }?.cuId
                ?: 0
        )
        condition.setDeviceId(bean.dsn)
        condition.setLeftValue(bean.propertyCode)
        condition.setOperator("==")
        condition.setRightValue(bean.value)
        condition.setExtra3(null)
        scene.conditions.add(condition)
        return scene

    }

    /**
     * 解析H5传过来的参数
     */
    @Throws(JSONException::class)
    fun parseParam(data: Any): H5SceneParamBean {
        val jsonObject = JSONObject(data.toString()).getJSONObject("state")
        jsonObject.toString()
        val dsnCodeValue = jsonObject.optString("dsnCodeValue")
        // Example: "a.b.c.1" gives dsn "a", propertyCode "b.c" and value "1", since every part
        // between the first and the last forms the code.
        val dsnCodeValueArray = dsnCodeValue.split(".")
        val dsn = dsnCodeValueArray.getOrNull(0)
        val sceneCodeList = dsnCodeValueArray.subList(1, dsnCodeValueArray.lastIndex)
        val propertyCode = sceneCodeList.joinToString(".") { it }
        val propertyValue = dsnCodeValueArray.getOrNull(dsnCodeValueArray.lastIndex)

        return H5SceneParamBean(
            jsonObject.optLong("sceneId"),
            jsonObject.optLong("ruleId"),
            dsn,
            propertyCode,
            propertyValue,
            jsonObject.optString("displayName", null),
            jsonObject.optString("imgUrl", defaultIconPath)
        )
    }

    data class H5SceneParamBean(
        val sceneId: Long,
        val ruleId: Long?,
        val dsn: String?,
        val propertyCode: String?,
        val value: String?,
        val displayName: String?,
        val imgUrl: String?
    )

    /**
     * 给场景做一个特殊的唯一标识，
     * 标识为 DSN.propertyCode.propertyValue
     */
    fun applyParam(rule: RuleEngineBean, param: H5SceneParamBean) {
        /**
         * For the example above the key is again "a.b.c.1"; a null part appears as the text null.
         */
        val key = "${param.dsn}.${param.propertyCode}.${param.value}"
        /**
         * Replaces the rule's whole extras map.
         */
        rule.extras = mapOf(Pair("RULE_UNIQ", key))
    }

    /**
     * 用匹配的场景补全H5条目的名称、图标和状态
     */
    @Synchronized
    fun mergeSceneInfo(ruleList: List<RuleEngineBean>, list: List<H5DsnCodeValueBean>?) {
        val appSceneList = ArrayList<RuleEngineBean>()
        ruleList.forEach {
            if (it.ruleType == 2) {
                appSceneList.add(it)
            }
        }
        // Only type 2 rules are matched. Entries change in place, and an entry whose sceneId
        // matches no ruleId keeps its values.
        list?.forEach { item ->
            appSceneList.firstOrNull { it.ruleId == item.sceneId.toLong() }?.let {
                item.displayName = it.ruleName
                item.imgUrl = it.imgUrl
                item.sceneStatus = it.sceneStatus
            }
        }
    }

}

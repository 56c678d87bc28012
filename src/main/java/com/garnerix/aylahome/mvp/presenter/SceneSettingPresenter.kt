/*
 * Turns scene actions and trigger conditions into readable property and value names, and saves or
 * deletes scenes through the repository's common API. For each action or condition row, the code
 * picks a lookup by device type: a group ability fetch by version, the device template's
 * attributes or events, or plain parsing of the timer string. The results are written back onto
 * the bean that was passed in, so the caller's list items change in place. Then mView is told to
 * refresh the row at the given position. The display methods can be called in any order, because
 * each row's lookup stands alone.
 */
package com.garnerix.aylahome.mvp.presenter

import com.garnerix.aylahome.mvp.view.SceneSettingView
import com.garnerix.aylahome.repository.CategoryRepository
import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.DeviceTemplateBean
import com.garnerix.base.bean.LinkDeviceEnum
import com.garnerix.base.bean.TTSPayload
import com.garnerix.base.common.AppData
import com.garnerix.base.common.CommonUtils
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.requestWithoutToast
import com.garnerix.base.presenter.BasePresenter
import com.garnerix.base.rx.BaseException
import com.garnerix.base.utils.AppUtil
import com.garnerix.base.utils.BeanObtainCompactUtil
import com.garnerix.base.utils.SceneUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Observable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Keeps one repository as its own state; mView and lifecycleProvider, used in the callbacks, come
 * from BasePresenter.
 */
class SceneSettingPresenter : BasePresenter<SceneSettingView>() {
    /**
     * Serves both the raw commonApi calls and the getDeviceTemplate wrapper used below.
     */
    val categoryRepository: CategoryRepository = CategoryRepository()

    fun deleteScene(ruleId: Long) {
        // The body carries only the ruleId. The success callback ignores the response content, and
        // the failure message falls back to the text "null" when the throwable or its message is
        // null.
        val requestBody: RequestBody = CommonUtils.getRequestBody(JsonObject().apply {
            addProperty("ruleId", ruleId)
        })
        categoryRepository.commonApi.deleteScene(requestBody).request(
            { baseResp ->
                mView.onSceneDeleted()
            },
            { throwable ->
                mView.onSceneDeleteFailed(throwable?.message.toString())
            })
    }

    /**
     * Wraps the device in Observable.just and fetches inside flatMap, so the template request runs
     * only once the result is subscribed. Only deviceId is read from the bean.
     */
    fun getDeviceTemplate(deviceBean: DeviceBean): Observable<BaseResp<DeviceTemplateBean>> {
        return Observable.just(deviceBean)
            .flatMap { device ->
                categoryRepository.getDeviceTemplate(device.deviceId)
            }
    }

    /**
     * 获取动作的属性和枚举名称
     */
    fun getActionDisplayName(action: BaseSceneBean.Action, position: Int) {
        // For group targets, rightValue holds "version;value". For example, "v2;{...}" gives
        // version "v2" and value "{...}". With no semicolon, version and value are both the whole
        // rightValue.
        if (action.targetDeviceType == LinkDeviceEnum.GROUP.code) {
            //说明是群组
            val versionAndValue = action.rightValue.split(";")
            val version = versionAndValue.firstOrNull() ?: "v1"
            val value = versionAndValue.lastOrNull() ?: ""
            // The ability list is fetched by the group code in leftValue and the parsed version.
            // The request is bound to lifecycleProvider.
            categoryRepository.commonApi.getGroupAbilityByVersion(action.leftValue, version)
                .requestWithoutToast(
                    lifecycleProvider,
                    { groupAbilityResp ->
                        action.setPropertyName(groupAbilityResp.data.displayName)
                        // A value that isn't a JSON object, such as "1" or "on", fails to parse
                        // and goes down the single-value path.
                        val groupAbility = try {
                            JSONObject(value)
                        } catch (_: Exception) {
                            null
                        }
                        if (groupAbility == null) {//说明是单值属性
                            // A single value must equal an ability's value string exactly.
                            // Otherwise the row shows "未知属性".
                            val group =
                                groupAbilityResp.data.abilities.firstOrNull { group -> group.value == value }
                            action.setValueName(group?.name ?: "未知属性")
                        } else {//说明是多值属性
                            // Each JSON key is matched to an ability by abilitySubCode and written
                            // as "name:value+unit", with full-width semicolons between entries.
                            // For example, {"h":120,"s":50} becomes
                            // "<hName>:120pixel；<sName>:50%". Entries follow the order of
                            // JSONObject.keys().
                            val builder = StringBuilder()
                            val keys = groupAbility.keys()
                            while (keys.hasNext()) {
                                val key: String = keys.next()
                                var value: String = groupAbility.optString(key)
                                val group = groupAbilityResp.data.abilities
                                    .firstOrNull { group -> group.abilitySubCode == key }
                                if (group == null) {
                                    // The setValueName after the loop always runs and overwrites
                                    // this placeholder, so an unmatched key simply drops out of
                                    // the final text.
                                    action.setValueName("未知属性")
                                    continue
                                }
                                // The "h", "s" and "b" sub-codes get fixed units. Any other
                                // sub-code takes setup.unit, and a null unit appends nothing.
                                var unit: String? = when (group.abilitySubCode) {
                                    "h" -> "pixel"
                                    "s", "b" -> "%"
                                    else -> group.setup?.unit
                                }
                                // key 为 "l" 或 "b" 且值 <= 4 时显示为 1
                                if ((key == "l" || key == "b") && (value.toDoubleOrNull() ?: 0.0) <= 4) {
                                    value = "1"
                                }

                                builder.append(group.name + ":" + value + (unit ?: ""))
                                builder.append("；")
                            }
                            // Only the trailing separator is removed. An empty JSON object leaves
                            // an empty value name.
                            action.setValueName(builder.toString().removeSuffix("；"))
                        }
                        // The row refreshes only when the ability request succeeds and this
                        // callback runs.
                        mView.refreshActionItem(position)
                    }
                )
        } else {
            //其他设备，调用获取设备属性接口
            val deviceBean =
                AppData.deviceList?.firstOrNull { it.deviceId2 == action.targetDeviceId || it.pointName == action.targetPointName }
            // With no known device, placeholders are set and the row refreshes without any network
            // call.
            if (deviceBean == null) {
                action.setPropertyName("未知属性")
                action.setValueName("未知")
                mView.refreshConditionItem(position)
            } else {
                // When no template attribute has a code equal to leftValue, nothing is set and no
                // refresh happens.
                getDeviceTemplate(deviceBean).request(
                    { deviceTemplate ->
                        val property =
                            deviceTemplate.data.attributes.firstOrNull { it.code == action.leftValue }
                        if (property != null) {
                            action.setPropertyName(property.displayName)
                            // The delay check is reached only when the template also has an
                            // attribute matching leftValue. It replaces the attribute's display
                            // name with "延时".
                            if ("DELAY" == action.targetDeviceId) {
                                action.setPropertyName("延时")
                                // rightValue is read as a count of seconds. For example, 3725
                                // gives 3725/3600 = 1 hour, (3725%3600)/60 = 2 minutes and 3725%60
                                // = 5 seconds, shown as "1小时:2分:5秒".
                                val time = action.rightValue.toInt().toLong()
                                // 根据时间范围转换为时分秒格式
                                val formattedTime = when {
                                    time < 60 -> {
                                        // 不到1分钟，时和分为0
                                        "0小时:0分:${time}秒"
                                    }

                                    // For example, 90 seconds gives 1 minute and 30 seconds, shown
                                    // as "0小时:1分:30秒".
                                    time < 3600 -> {
                                        // 不到1小时，时为0
                                        val minutes = time / 60
                                        val seconds = time % 60
                                        "0小时:${minutes}分:${seconds}秒"
                                    }

                                    else -> {
                                        // 1小时及以上，显示时、分、秒
                                        val hours = time / 3600
                                        val remainingMinutes = (time % 3600) / 60
                                        val remainingSeconds = time % 60
                                        "${hours}小时:${remainingMinutes}分:${remainingSeconds}秒"
                                    }
                                }
                                action.setValueName(formattedTime)
                            } else if (action.leftValue == "media_name") {
                                // media_name 保持原值
                            } else if (action.leftValue == "user_tts") {
                                //将语音合成的json字符串转成对象，并取出对应的text
                                var textResult: String? = ""
                                // textResult starts as an empty string, so JSON that fails to
                                // parse leaves an empty value name rather than the raw payload.
                                // The media_name branch above sets no value name, so that row
                                // keeps whatever valueName the bean already held.
                                try {
                                    val ttsPayload: TTSPayload =
                                        GsonUtils.fromJson(action.rightValue, TTSPayload::class.java)
                                    textResult = ttsPayload.tts.text
                                } catch (_: Exception) {

                                }
                                action.setValueName(textResult)
                            } else if (property.setup != null) {
                                // For numeric attributes, when SceneUtils.isWithinLimit returns
                                // true for this pid, setup and value, the shown number is "1"
                                // instead of rightValue.
                                val isWithinLimit = SceneUtils.isWithinLimit(
                                    deviceBean.pid,
                                    property.setup,
                                    action.rightValue
                                )
                                // The "lm" and "SAT" units are shown as "%". For example, "80"
                                // with unit "lm", outside the limit, becomes "80%".
                                val value = (if (isWithinLimit) "1" else action.rightValue) + (
                                        if (property.setup.unit == "lm" || property.setup
                                                .unit == "SAT"
                                        ) "%" else property.setup.unit)
                                action.setValueName(value)
                            } else {
                                // For enumerated attributes, the entry whose value equals
                                // rightValue supplies the name. Without a match, the row shows
                                // "未知属性".
                                action.setValueName(property.value?.firstOrNull {
                                    it.value == action.rightValue
                                }?.displayName ?: "未知属性")
                            }
                            mView.refreshActionItem(position)
                        }
                    },
                )
            }

        }

    }

    /**
     * 获取触发条件的属性和枚举名称
     */
    fun getConditionDisplayName(condition: BaseSceneBean.Condition, position: Int) {
        // Timer conditions are parsed locally. Every other source type needs a known device and
        // its template.
        when (LinkDeviceEnum.fromCode(condition.sourceDeviceType)) {
            LinkDeviceEnum.TIMER -> {
                val time = condition.rightValue
                // The rightValue is split on spaces. For "A B C", the weekday text is B and the
                // property name shows "定时: C", the last token.
                val timelist = time.split(" ")
                val weekdayText = timelist.getOrNull(1)
                // Each comma-separated weekday that isn't a number becomes 0 before
                // AppUtil.formatWeekdays formats the list.
                val weekday = weekdayText?.split(",")?.map { it.toIntOrNull() ?: 0 }
                    ?.toIntArray()
                // A "*" second token, or a string with fewer than two tokens, shows as "每天".
                val tiem = if (weekdayText != "*" && weekday != null) {
                    AppUtil.formatWeekdays(
                        weekday
                    )
                } else {
                    "每天"
                }
                condition.setPropertyName("定时: " + timelist.last())
                condition.setValueName(tiem)
                mView.refreshConditionItem(position)
            }

            else -> {
                // Devices are looked up the same way as for actions, by deviceId2 or pointName.
                val deviceBean =
                    AppData.deviceList?.firstOrNull { it.deviceId2 == condition.sourceDeviceId || it.pointName == condition.sourcePointName }

                if (deviceBean == null) {
                    condition.setPropertyName("未知属性")
                    condition.setValueName("未知")
                    mView.refreshConditionItem(position)
                } else {
                    // A leftValue containing a dot, other than "KeyValueNotification.KeyValue",
                    // names an event and its output parameter. Any other leftValue is matched
                    // against attributes.
                    getDeviceTemplate(deviceBean).request(
                        { deviceTemplate ->
                            if (condition.leftValue != "KeyValueNotification.KeyValue"
                                && condition.leftValue.contains(".")
                            ) {
                                // For example, "Alarm.level" gives the event code "Alarm" and the
                                // parameter code "level".
                                val groupList = condition.leftValue.split(".")

                                val propertyGroup = deviceTemplate.data.events
                                    .firstOrNull { it.code == groupList.firstOrNull() }
                                if (propertyGroup == null) {
                                    condition.setPropertyName("未知属性")
                                    condition.setValueName("未知")
                                    mView.refreshConditionItem(position)
                                    return@request
                                }
                                // A trailing dot, as in "Alarm.", means the event itself is the
                                // trigger. The row shows only the event name with an empty value.
                                if (condition.leftValue.endsWith(".")) {
                                    condition.setPropertyName(propertyGroup.displayName)
                                    condition.setValueName("")
                                    mView.refreshConditionItem(position)
                                    return@request
                                }
                                val property =
                                    propertyGroup.outParams?.firstOrNull { it.code == groupList.lastOrNull() }
                                if (property == null) {
                                    condition.setPropertyName("未知属性")
                                    condition.setValueName("未知")
                                    mView.refreshConditionItem(position)
                                } else {
                                    // The property name becomes "Event-Param", or just the event
                                    // name when the parameter has no display name.
                                    val propertyName =
                                        if (property.displayName
                                                .isNullOrEmpty()
                                        ) "" else "-" + property.displayName
                                    condition.setPropertyName(propertyGroup.displayName + propertyName)
                                    // The parameter's value entry that equals rightValue gives the
                                    // value name, and "未知" is used when none matches.
                                    val value = property.value.firstOrNull {
                                        it.value == condition.rightValue
                                    }?.displayName ?: "未知"
                                    condition.setValueName(value)
                                    mView.refreshConditionItem(position)
                                }
                            } else {
                                val property =
                                    deviceTemplate.data.attributes.firstOrNull { it.code == condition.leftValue }
                                if (property != null) {
                                    if (property.setup != null) {
                                        condition.setPropertyName(property.displayName)
                                        // Uses the same limit check and unit rules as numeric
                                        // actions. For example, "30" with unit "SAT", outside the
                                        // limit, gives "30%".
                                        val isWithinLimit = SceneUtils.isWithinLimit(
                                            deviceBean.pid,
                                            property.setup,
                                            condition.rightValue
                                        )
                                        val value =
                                            (if (isWithinLimit) "1" else condition.rightValue) + (if (property.setup
                                                    .unit == "lm" || property.setup
                                                    .unit == "SAT"
                                            ) "%" else property.setup.unit)
                                        condition.setValueName(value)
                                        mView.refreshConditionItem(position)
                                    } else {
                                        // In the enumerated and bit branches, a rightValue with no
                                        // match sets nothing and skips refreshConditionItem, so the
                                        // row keeps its earlier names. The same holds when no
                                        // attribute matches leftValue.
                                        if (!property.value.isNullOrEmpty()) {
                                            val value =
                                                property.value
                                                    ?.firstOrNull { it.value == condition.rightValue }
                                            if (value != null) {
                                                condition.setPropertyName(property.displayName)
                                                condition.setValueName(value.displayName)
                                                mView.refreshConditionItem(position)
                                            }
                                        } else {
                                            // A bit entry must match value, bit and bitLength
                                            // together. Its bit and bitLength are then written
                                            // back onto the condition.
                                            if (!property.bitValues.isNullOrEmpty()) {
                                                val value = property.bitValues?.firstOrNull {
                                                    it.value == condition.rightValue && it.bit == condition.bit && it.bitLength == condition.bitLength
                                                }
                                                if (value != null) {
                                                    condition.setPropertyName(property.displayName)
                                                    condition.setValueName(value.displayName)
                                                    condition.setBit(value.bit)
                                                    condition.setBitLength(value.bitLength)
                                                    mView.refreshConditionItem(position)
                                                }
                                            } else {
                                                // An attribute with neither an enumeration nor a bit
                                                // list shows its own name, or "未知", with the value
                                                // "未知".
                                                val value = property.displayName
                                                condition.setPropertyName(value ?: "未知")
                                                condition.setValueName("未知")
                                                mView.refreshConditionItem(position)
                                            }
                                        }
                                    }
                                }
                            }
                        },
                    )
                }
            }
        }
    }


    /**
     * A ruleId of 0 marks a new scene and is sent to saveScene. Any other ruleId goes to
     * updateScene. Both send the same JSON from the bean that BeanObtainCompactUtil builds.
     */
    fun saveOrUpdateRuleEngine(conditionBean: BaseSceneBean) {
        // Each of the two callbacks calls hideLoading, so the loading indicator is cleared whether
        // the save works or fails.
        mView.showLoading()
        val ruleEngineBean = BeanObtainCompactUtil.obtainRuleEngineBean(conditionBean)
        val action =
            if (conditionBean.ruleId == 0L) {
                categoryRepository.commonApi.saveScene(
                    Gson().toJson(ruleEngineBean)
                        .toRequestBody("application/json; charset=UTF-8".toMediaTypeOrNull())
                )
            } else {
                categoryRepository.commonApi.updateScene(
                    Gson().toJson(ruleEngineBean)
                        .toRequestBody("application/json; charset=UTF-8".toMediaTypeOrNull())
                )
            }
        action.request({ baseResp ->
            mView.hideLoading()
            mView.onSaveSuccess()
        }, {
            mView.hideLoading()
            // The error text is passed only for a BaseException. Any other error reaches
            // onSaveFailed as null.
            mView.onSaveFailed((it as? BaseException)?.errorMsg)
        })
    }


}

/*
 * Creates, updates, deletes and refreshes scenes for the scene settings view. The save and delete
 * requests report failures with the error message. loadFunctionDetail finds the devices behind a
 * scene's conditions and actions, and fetches one template per device category. It then fills in
 * names from those templates and gives the matched items to the view.
 */
package com.garnerix.miya.mvp.presenter

import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.bean.DeviceListBean
import com.garnerix.base.bean.DeviceTemplateBean
import com.garnerix.base.common.AppData
import com.garnerix.base.ext.log
import com.garnerix.base.presenter.BasePresenter
import com.garnerix.miya.mvp.view.SceneSettingView
import com.garnerix.miya.repository.CategoryRepository
import com.garnerix.base.utils.BeanObtainCompactUtil

import javax.inject.Inject

import rx.Observable

class SceneSettingPresenter @Inject constructor() : BasePresenter<SceneSettingView>() {

    @Inject
    lateinit var repository: CategoryRepository

    /**
     * 创建或保存情景
     */
    fun saveOrUpdateRuleEngine(mRuleEngineBean: BaseSceneBean) {
        val ruleEngineBean = BeanObtainCompactUtil.obtainRuleEngineBean(mRuleEngineBean)
        // A ruleId of 0 marks a scene not yet stored, so it is created; any other id updates that
        // rule.
        val observable = if (mRuleEngineBean.ruleId == 0L) {
            repository.saveRuleEngine(ruleEngineBean)
        } else {
            repository.updateRuleEngine(ruleEngineBean)
        }
        request(observable, {
            mView.saveSuccess()
        }, {
            // A null error yields the text "null", because toString is called on the null message.
            mView.saveFailed(it?.message.toString())
        })
    }

    /**
     * 删除情景
     * @param ruleId Long
     */
    fun deleteScene(ruleId: Long) {
        val observable = repository.deleteRuleEngine(ruleId)
        request(observable, {
            mView.deleteSuccess()
        }, {
            mView.deleteFailed(it?.message.toString())
        })
    }

    /**
     * 加载情景数据  同步服务器
     * @param conditionItems List<BaseSceneBean.Condition>
     * @param actionItems List<BaseSceneBean.Action>
     */
    fun loadFunctionDetail(
        conditionItems: List<BaseSceneBean.Condition>,
        actionItems: List<BaseSceneBean.Action>,
    ) {
        // Holds the known devices that are the target of an action or the source of a condition.
        // If AppData returns no device list, this set stays empty.
        val setDeviceId = mutableSetOf<DeviceListBean.DevicesBean>()
        val conditionList = arrayListOf<BaseSceneBean.Condition>()
        val actionList = arrayListOf<BaseSceneBean.Action>()
        val devicesBeans = AppData.getDevicesBean()
        devicesBeans?.forEach { device ->
            actionItems.forEach {
                if (device.deviceId == it.targetDeviceId) {
                    setDeviceId.add(device)
                }
            }
            conditionItems.forEach { condition ->
                if (device.deviceId == condition.sourceDeviceId) {
                    setDeviceId.add(device)
                }
            }
        }
        // productKey ends up holding the last device's category and is only logged.
        var productKey = ""
        setDeviceId.forEach {
            productKey = it.deviceCategory
            log(this, productKey)
        }

        val templateList = mutableListOf<DeviceTemplateBean>()
        val templateMap = mutableMapOf<String?, DeviceTemplateBean>()
        // Fetching once per distinct category means two lights and one sensor give two requests.
        // Results can arrive in any order, so they are keyed by category.
        val observable = Observable.from(setDeviceId.map { it.deviceCategory }.distinct()).flatMap { category ->
            repository.fetchDeviceTemplate(category).map { category to it.data }
        }.map {
            templateMap[it.first] = it.second
            templateList.add(it.second)
        }.doOnCompleted {
            log(this, templateList.size.toString())
            //遍历精简的conditions 与 actions
            conditionItems.forEach { condition ->
                //遍历联网保存下载的template
                val category = devicesBeans?.firstOrNull { it.deviceId == condition.sourceDeviceId }?.deviceCategory
                templateMap[category]?.let { t ->
                    t.attributes.forEach {
                        // A condition is added once for every attribute of its device's template whose
                        // code equals its leftValue; one with no match is left out of the refreshed list.
                        if (it.code == condition.leftValue) {
                            condition.functionName = it.displayName
                            it.value?.forEach {
                                if (it.value == condition.rightValue) {
                                    condition.valueName = it.displayName
                                }
                            }
                            // The condition object itself is changed, so the caller's list also
                            // sees the new names.
                            conditionList.add(condition)
                        }
                    }
                }
            }
            // Actions follow the same matching as conditions, using targetDeviceId.
            actionItems.forEach { action ->
                val category = devicesBeans?.firstOrNull { it.deviceId == action.targetDeviceId }?.deviceCategory
                templateMap[category]?.let { t ->
                    t.attributes.forEach {
                        if (it.code == action.leftValue) {
                            action.functionName = it.displayName
                            it.value?.forEach {
                                if (it.value == action.rightValue) {
                                    action.valueName = it.displayName
                                }
                            }
                            actionList.add(action)
                        }
                    }
                }
            }
            log(this, conditionList.toString())
            log(this, actionList.toString())
            mView.refreshRuleName(conditionList, actionList)
        }
        // Each emitted item is the Boolean from templateList.add, so this handler only logs it.
        request(observable, {
            log(this, it.toString())
        })

    }
}

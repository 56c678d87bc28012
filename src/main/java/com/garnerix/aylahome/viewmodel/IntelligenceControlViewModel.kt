/*
 * Loads the current home's scenes and toggles a scene's enabled flag through CommonApi, publishing
 * results as LiveData. fetchRuleEngines drops H5-created rules, converts the rest, caches them in
 * AppData.sceneList and splits them into one-key and automation lists. changeSceneStatus changes
 * the scene object first, then sends it, and reverts the flag if the request fails.
 */
package com.garnerix.aylahome.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.bean.RuleTypeEnum
import com.garnerix.base.common.AppData
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.requestObservableWithoutLifecycle
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.utils.BeanObtainCompactUtil
import com.blankj.utilcode.util.GsonUtils

/**
 * 智能控制 ViewModel：场景列表拉取与场景启用状态切换。
 */
class IntelligenceControlViewModel : ViewModel() {

    val api = NetWork.instance.createService(CommonApi::class.java)

    val oneKeyScenes = MutableLiveData<List<BaseSceneBean>>()
    val automationScenes = MutableLiveData<List<BaseSceneBean>>()
    val fetchDone = MutableLiveData<Boolean>()

    /** 场景切换结果回执：first=场景、second=true 表示成功，false 表示已回滚 */
    val sceneStatusChange = MutableLiveData<Pair<BaseSceneBean, Boolean>>()

    fun fetchRuleEngines() {
        // With no home selected, both lists are emptied but fetchDone is not set.
        if (AppData.currentHomeId.isEmpty()) {
            oneKeyScenes.value = arrayListOf()
            automationScenes.value = arrayListOf()
            return
        }
        requestObservableWithoutLifecycle(
            api.getSceneList(AppData.currentHomeId),
            onSuccess = { bean ->
                fetchDone.value = true
                val allScenes = bean.data
                    .filter { it.ruleType != RuleTypeEnum.H5_CREATE.code }
                    .map { BeanObtainCompactUtil.toSceneBean(it) }
                AppData.sceneList = allScenes
                oneKeyScenes.value = allScenes.filter { it.ruleType == RuleTypeEnum.ONE_KEY.code }
                automationScenes.value = allScenes.filter {
                    // Scenes of any other rule type stay in AppData.sceneList but appear in
                    // neither list.
                    it.ruleType == RuleTypeEnum.AUTO_RUN.code || it.ruleType == RuleTypeEnum.HAS_ONE_KEY_ACTION.code
                }
            },
            onFailure = {
                oneKeyScenes.value = arrayListOf()
                automationScenes.value = arrayListOf()
                fetchDone.value = true
            },
        )
    }

    fun changeSceneStatus(scene: BaseSceneBean, enable: Boolean) {
        // The flag is set before conversion so the request body carries the new state. The same
        // object is reported through sceneStatusChange.
        scene.enable = enable
        val bean = BeanObtainCompactUtil.toRuleEngineBean(scene)
        requestObservableWithoutLifecycle(
            api.updateScene(GsonUtils.toJson(bean).toJsonRequestBody()),
            onSuccess = { sceneStatusChange.value = scene to true },
            onFailure = {
                // 回滚：请求失败时把本地状态翻回去
                scene.enable = !enable
                sceneStatusChange.value = scene to false
            },
        )
    }
}

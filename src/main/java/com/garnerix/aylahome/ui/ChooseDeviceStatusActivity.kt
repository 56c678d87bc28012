/*
 * Lets the user pick abilities of one device or one device group as scene conditions or actions,
 * then passes the chosen items on to SceneSettingActivity. initView reads the device or group, the
 * property list and the count of existing items from the intent. For a device it loads the device
 * template (after first fetching purpose names for some panels) and matches attributes, events and
 * event out-params against the property strings. For a group it filters the group abilities by the
 * first ";" segment. Picked values come back in onActivityResult, are stored by adapter position,
 * and the header's right button sends them on.
 */
package com.garnerix.aylahome.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.ChooseDeviceStatusItemClickListener
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.SceneDeviceStatusAdapter
import com.garnerix.aylahome.repository.CategoryRepository
import com.garnerix.aylahome.utils.GroupDeviceUtils
import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.DeviceTemplateBean
import com.garnerix.base.bean.GroupSupportAbilityBean
import com.garnerix.base.bean.IAbilityItem
import com.garnerix.base.bean.RuleItemTypeEnum
import com.garnerix.base.bean.SwiftPurposeBean
import com.garnerix.base.common.AppData
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.requestObservableWithDefaults
import com.garnerix.base.ext.requestObservableWithoutLifecycle
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.showSnackBar
import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.NPHeaderBar
import com.blankj.utilcode.util.LogUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BiFunction

/**
 * 选择设备状态
 *
 */
class ChooseDeviceStatusActivity : BaseActivity() {
    /**
     * Falls back to CONDITION when the extra is missing or is not a RuleItemTypeEnum; it decides
     * whether the header button sends the list under "conditions" or "actions".
     */
    internal val ruleItemType by lazy {
        (intent.getSerializableExtra("rule_item_type") as? RuleItemTypeEnum) ?: RuleItemTypeEnum.CONDITION
    }

    private lateinit var propertities: List<String> // 需要显示的属性名集合

    /**
     * Read in onActivityResult to find which row receives the returned value; it is internal, so
     * other code in the module can set it.
     */
    internal var currentAbilityItem: IAbilityItem? = null

    /**
     * Added to the number of picked items when checking the limit of 80.
     */
    private var otherCount = 0
    private val categoryRepository = CategoryRepository()
    internal val deviceStatusAdapter by lazy { SceneDeviceStatusAdapter() }

    /**
     * Keyed by adapter position, so picking again for the same row replaces the earlier entry.
     * LinkedHashMap keeps the order in which rows were first picked, and the list sent on follows
     * that order.
     */
    private val conditionOrActionMap = LinkedHashMap<Int, Any>()

    override fun getLayoutId(): Int = 2131492918

    override fun initView(savedInstanceState: Bundle?) {
        //智能场景页面点击进入选择设备属性页面，对应同一个组件，但可能为单设备和组合设备
        val device = intent.getParcelableExtra<DeviceBean>("device")
        val group = intent.getParcelableExtra<GroupSupportAbilityBean>("group")
        // The properties extra is required: a missing extra makes this non-null cast throw.
        propertities = intent.getSerializableExtra("properties") as List<String>
        otherCount = intent.getIntExtra("count", 0) // 其它动作或条件数量
        findViewById<RecyclerView>(R.id.rv_device_property).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_device_property).adapter = deviceStatusAdapter

        // 空View
        val emptyView = LayoutInflater.from(this).inflate(
            2131493327,
            findViewById<RecyclerView>(R.id.rv_device_property),
            false
        )
        // 记录点击的能力项并打开取值页面，选择结果在onActivityResult中回填
        deviceStatusAdapter.setOnItemClickListener(ChooseDeviceStatusItemClickListener(this, device, group))
        deviceStatusAdapter.setEmptyView(emptyView)


        // The list is built from the map at click time, so it holds only rows that got a result in
        // onActivityResult.
        findViewById<NPHeaderBar>(R.id.header_bar).rightView.setDebouncedClick {
            val itemList = conditionOrActionMap.values.toList()

            // The limit counts both sides: 3 picked plus 78 existing is 81, which shows the toast
            // and resets; 2 plus 78 is 80, which opens the next page.
            if (itemList.size + otherCount > 80) {
                showToast("动作已达上限，无法新增")
                // 将已选的项恢复值为没选择的状态
                conditionOrActionMap.values.clear()
                // Clears each row's shown value as well, so the rows and the emptied map stay in
                // step.
                for (item in deviceStatusAdapter.data) {
                    item.setValue("")
                }
                // Redraws every row, because any of them may have held a value.
                deviceStatusAdapter.notifyItemRangeChanged(0, deviceStatusAdapter.itemCount)
            } else {
                //根据条件、动作模板构建场景
                when (ruleItemType) {
                    RuleItemTypeEnum.CONDITION -> {
                        startActivity(
                            IntentExt.createIntent(
                                this, SceneSettingActivity::class.java,
                                "conditions" to itemList
                            )
                        )
                    }
                    else -> {
                        startActivity(
                            IntentExt.createIntent(
                                this, SceneSettingActivity::class.java,
                                "actions" to itemList
                            )
                        )
                    }
                }
            }
        }

        // A device takes precedence over a group. When neither is passed, nothing loads and the
        // adapter shows the empty view.
        if (device != null) {
            //Swift动作能力
            if (device.deviceName2?.contains("智能面板") == true && device.deviceName2?.contains("场景") == false) {
                // A null deviceName2 makes both checks fail, so such devices take the else branch
                // without purpose names.
                requestSwiftPurpose(device.deviceId2) { resp ->
                    val list = resp.data

                    getDeviceStatus(device, propertities, list)

                }
            } else {
                getDeviceStatus(device, propertities, ArrayList())
            }
        } else if (group != null) {
            // The failure callback only shows a snackbar; the list stays empty.
            GroupDeviceUtils.getGroupAbility(this, group.groupId, { resp ->

                val abilityList = ArrayList<IAbilityItem>()

                val names = propertities.map {
                    // An entry such as "power;1" yields "power"; an ability is kept only when its
                    // abilityCode equals one of these leading parts.
                    it.split(";").firstOrNull() ?: ""
                }

                val data = resp.data.orEmpty()
                for (item in data) {
                    if (names.contains((item.abilityCode))) {
                        abilityList.add(item)
                    }
                }

                // Abilities keep the order of the group response, not the order of propertities.
                deviceStatusAdapter.setNewInstance(abilityList)
            }, {
                showSnackBar("获取编组能力失败")
            })
        }

    }

    // 半双工数据
    private fun requestSwiftPurpose(deviceId: String, success: (BaseResp<ArrayList<SwiftPurposeBean>>) -> Unit) {
        // The whole response is passed to success; the caller uses its data as the purpose list.
        categoryRepository.commonApi.getDevicePurposes(deviceId)
            .requestObservableWithDefaults(this, success)
    }

    private fun getDeviceStatus(
        device: DeviceBean,
        propertyList: List<String>,
        purposeList: ArrayList<SwiftPurposeBean>
    ) {
        // zip emits only after both requests have emitted, so the adapter is filled once with the
        // template at index 0.
        val obs1 = categoryRepository.getDeviceTemplate(device.deviceId2)
        val obs2 = categoryRepository.commonApi.getTouchPanelData(device.cuId, device.deviceId2)
        // 合并两个请求的结果，模板结果在第0位
        Observable.zip(obs1, obs2, BiFunction<Any, Any, ArrayList<Any>> { first, second -> arrayListOf(first, second) })
            .requestObservableWithoutLifecycle({ t ->
                val templateResp = t.getOrNull(0) as BaseResp<*>?

                val deviceTemplateBean = templateResp?.data as DeviceTemplateBean

                val list = ArrayList<IAbilityItem>()
                val attributes = deviceTemplateBean.attributes
                if (propertyList.isEmpty()) {
                    //删除了所有动作时，显示默认的所有属性能力
                    for (attribute in attributes) {
                        list.add(attribute)
                    }
                } else {
                    // Names containing "." (except KeyValueNotification.KeyValue) refer to events;
                    // a trailing "." means the event itself, otherwise the name is an out-param
                    // followed by its event. Names that match nothing are skipped through
                    // continue.
                    for (name in propertyList) {
                        // 避免出现带事件的，事件名称包含自定义属性名称的情况，多到时无法匹配出数据
                        if (name != "KeyValueNotification.KeyValue" && name.contains(".")) {
                            // 判断结尾是否为“.”
                            if (name.endsWith(".")) {
                                // 事件，没有out属性
                                val splitList = name.removeSuffix(".").split(".")
                                // For "a.b.Evt." the suffix is removed, the split gives
                                // ["a","b","Evt"], and the event with code "Evt" is looked up.
                                val eventName = splitList.last()

                                val matchEventBean = deviceTemplateBean.events.firstOrNull {
                                    it.code == eventName
                                } ?: continue

                                // fullCode keeps the whole original string, not just the event
                                // code.
                                matchEventBean.fullCode = name
                                list.add(matchEventBean)
                            } else {
                                // 事件OUT参数
                                val splitList = name.split(".")

                                // For "Param.Evt" the event code is "Evt" and the out-param code
                                // is the first segment, "Param".
                                val eventName = splitList.last()

                                val matchEventBean = deviceTemplateBean.events.firstOrNull {
                                    it.code == eventName
                                } ?: continue

                                val brief = matchEventBean.displayName // 如：当收到远程控制事件时

                                val matchOutParamBean = matchEventBean.outParams.firstOrNull {
                                    it.code == splitList.first()
                                } ?: continue

                                // Changes the template's bean in place, giving for example
                                // "当收到远程控制事件时-" followed by the parameter's own name.
                                matchOutParamBean.displayName = brief + "-" + matchOutParamBean.displayName // 拼接一起使用
                                matchOutParamBean.fullCode = name
                                list.add(matchOutParamBean)
                            }
                        } else {
                            // A name repeated in propertyList adds the matching attribute once for
                            // each occurrence.
                            for (attr in attributes) {
                                if (name == attr.code) {
                                    if (purposeList.isEmpty()) {
                                        list.add(attr)
                                    } else {
                                        // A matching purpose only renames the attribute; it is
                                        // added whether or not any purpose matched.
                                        for (purposeBean in purposeList) {
                                            if (attr.code == purposeBean.propertyCode) {
                                                // 显示成半双工的默认中文属性名称
                                                attr.displayName = purposeBean.purposeName
                                            }
                                        }

                                        list.add(attr)
                                    }
                                }
                            }
                        }
                    }
                }
                // A scene panel's extra entry is checked first, so a device flagged as both gets
                // only the extended scene attributes, appended after the matched items.
                if (device.isScenePanel) {
                    list.add(AppData.extendedSceneAttributes) // 启用场景
                } else if (device.isSceneController) {
                    //场景切换器
                    list.add(AppData.sceneModeAttributes) // 场景选择器
                }

                deviceStatusAdapter.setNewInstance(list)
            }, {
                // On failure the error is only logged and the adapter keeps its previous data.
                LogUtils.e(it.msg)
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Only this request code is handled; any other result goes no further than the super
            // call.
            1017 -> {
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        return
                    }
                    var condition: BaseSceneBean.Condition? = null
                    var action: BaseSceneBean.Action? = null

                    var value: String = ""
                    var defaultValue: String = ""

                    // This is -1 when currentAbilityItem is null or not in the adapter data.
                    val index = deviceStatusAdapter.data.indexOf(currentAbilityItem)

                    condition = data.getSerializableExtra("conditions") as? BaseSceneBean.Condition
                    if (condition != null) {
                        value = condition.valueName
                        defaultValue = condition.rightValue

                        conditionOrActionMap[index] = condition
                    }

                    // If both extras are present, the action is read second, so its values and its
                    // map entry win.
                    action = data.getSerializableExtra("actions") as? BaseSceneBean.Action
                    if (action != null) {
                        value = action.valueName
                        defaultValue = action.rightValue

                        conditionOrActionMap[index] = action
                    }

                    currentAbilityItem?.apply {
                        // 设置显示的值和默认值
                        setValue(value)
                        setDefaultValue(defaultValue)

                        // Skips the refresh when the item was not found in the adapter data.
                        if (index != -1) {
                            deviceStatusAdapter.notifyItemChanged(index) // 目的仅仅刷新UI，不跳转
                        }
                    }

                }
            }
        }
    }
}

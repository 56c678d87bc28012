/*
 * Shows the devices, and for action rules also device groups, that a user can pick for a scene
 * rule, with one pager page per room. The first page is a synthetic "全部" page that lists
 * everything. initView builds the room list and tabs. onPostSetup loads devices from one of three
 * sources, and every path ends in updateDeviceList or showEmptyDeviceList. updateDeviceList fills
 * the shared propertiesByDevice map, which the page adapter's click handler reads later. What a
 * click does depends on filterFlag: it opens the timer, TTS, music or device-status screens.
 */
package com.garnerix.aylahome.ui

import android.os.Bundle
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.SceneDeviceListAdapter
import com.garnerix.aylahome.ui.a6.CreateTTSContentActivity
import com.garnerix.aylahome.ui.scene.TimerSettingActivity
import com.garnerix.aylahome.utils.GroupDeviceUtils
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.GroupSupportAbilityBean
import com.garnerix.base.bean.ISupportAbilityDeviceCombo
import com.garnerix.base.bean.LinkDeviceEnum
import com.garnerix.base.bean.RoomBean
import com.garnerix.base.bean.RuleItemTypeEnum
import com.garnerix.base.bean.TaskTypeEnum
import com.garnerix.base.common.AppData
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.showSnackBar
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.utils.SceneUtils
import com.garnerix.base.widgets.BottomChoiceDialog
import com.garnerix.aylahome.ui.music.MusicSearchActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.tabs.TabLayoutMediator

class ChooseDeviceActivity : BaseActivity() {

    companion object {
        const val defaultIndex = 0
    }

    /**
     * The order of this list sets both the page order and the tab order. Index 0 is always the
     * synthetic "all" entry with id -1.
     */
    internal val rooms = mutableListOf<RoomBean>()

    private val pagerAdapter = DevicePagerAdapter()
    /**
     * Keyed by deviceId2 and replaced as a whole on each updateDeviceList. Control devices map to
     * an empty list.
     */
    private val propertiesByDevice = HashMap<String, List<String>>()

    /**
     * Read from the "count" extra, with 0 if it is absent, and passed on unchanged to
     * ChooseDeviceStatusActivity.
     */
    private var deviceCount = 0

    /**
     * Null when the extra is missing or is not a RuleItemTypeEnum. Null is then treated like an
     * action rule.
     */
    private val ruleItemType by lazy {
        intent.getSerializableExtra("rule_item_type") as? RuleItemTypeEnum
    }
    /**
     * Chooses both the loading path in onPostSetup and what an item click does.
     */
    val filterFlag by lazy { intent.getStringExtra("flag") }

    override fun getLayoutId(): Int = R.layout.activity_choose_device

    override fun initView(savedInstanceState: Bundle?) {
        // The adapter must be set before TabLayoutMediator.attach(), which throws if the
        // ViewPager2 has no adapter.
        findViewById<ViewPager2>(R.id.viewpager_device).adapter = pagerAdapter
        // Added first so page 0 shows every device. updateDeviceList recognises this page by its
        // name, not by its id.
        rooms.add(RoomBean(-1L, "全部"))
        AppData.roomList?.let { rooms.addAll(it) }
        // Tab titles come from rooms by position, so the adapter must always hold exactly one page
        // per room.
        TabLayoutMediator(
            findViewById(R.id.tab_room),
            findViewById<ViewPager2>(R.id.viewpager_device)
        ) { tab, position ->
            tab.text = rooms[position].roomName
        }.attach()
    }

    override fun onPostSetup() {
        deviceCount = intent.getIntExtra("count", 0)
        // CONDITION maps to "1". ACTION and null both map to "2", which selects action properties
        // below.
        val typeFlag = if (ruleItemType == RuleItemTypeEnum.CONDITION) "1" else "2"

        val flag = filterFlag
        // When a flag is set, no ability lookup is made. "timer" uses nestedDevices and any other
        // non-empty flag uses onlineDevices. The empty map clears propertiesByDevice.
        if (!flag.isNullOrEmpty()) {
            val filtered = when (flag) {
                "timer" -> AppData.nestedDevices
                else -> AppData.onlineDevices
            }
            // A null source gives an empty list, so every room page ends up empty.
            updateDeviceList(filtered?.toList() ?: mutableListOf<ISupportAbilityDeviceCombo>(), HashMap())
        } else if (SceneUtils.enabled) {
            // For a name like "A@B", the part before the first "@" ("A") is matched against
            // pointName and replaced by that device's deviceId2. If nothing matches, an empty
            // string is used.
            var sceneName = SceneUtils.sceneName
            if (sceneName.contains("@")) {
                sceneName =
                    AppData.deviceList?.find { it.pointName == sceneName.split("@").first() }?.deviceId2
                        ?: ""
            }
            // The success callback receives a pair. The order of filteredDevices follows the order
            // of devs.
            GroupDeviceUtils.loadFilterGatewayNodesDevice(this, sceneName, typeFlag, { (abilityCombo, devs) ->
                val filteredDevices = mutableListOf<ISupportAbilityDeviceCombo>()
                val properties = HashMap<String, List<String>>()
                devs?.forEach { device ->
                    if (device.isControlDevice) {
                        filteredDevices.add(device)
                        properties[device.deviceId2] = emptyList()
                    } else {
                        // distinctBy keeps only the first combo entry per deviceId, so one device
                        // cannot be added twice through duplicate combo entries.
                        abilityCombo?.deviceList?.distinctBy { it.deviceId }?.forEach {
                            if (it.deviceId == device.deviceId2) {
                                // A device is left out when the chosen property list is null or
                                // empty.
                                if (typeFlag == "1") {
                                    val conditionProperties = it.conditionProperties
                                    if (!conditionProperties.isNullOrEmpty()) {
                                        filteredDevices.add(device)
                                        properties[it.deviceId] = conditionProperties
                                    }
                                } else {
                                    val actionProperties = it.actionProperties
                                    if (!actionProperties.isNullOrEmpty()) {
                                        filteredDevices.add(device)
                                        properties[it.deviceId] = actionProperties
                                    }
                                }
                            }
                        }
                    }
                }
                updateDeviceList(filteredDevices, properties)
            }, {
                // On failure, empty pages keep the tabs in place.
                showEmptyDeviceList()
            })

        } else {
            // Used outside scene mode: the ability list comes from the combo request and the
            // devices come from AppData.deviceList.
            GroupDeviceUtils.getConditionOrActionComboList(this, typeFlag, {
                val deviceInfo = it.data?.deviceList?.distinctBy { it.deviceId } ?: emptyList()
                val groupInfos = it.data?.groupList ?: emptyList()
                val filteredDevices = mutableListOf<ISupportAbilityDeviceCombo>()
                val properties = HashMap<String, List<String>>()
                // Groups go in first, so they appear ahead of devices on the all page. They get no
                // properties entry; a click uses their own actionAbilities instead.
                if (ruleItemType == RuleItemTypeEnum.ACTION
                    && !SceneUtils.enabled
                ) {
                    filteredDevices.addAll(groupInfos)
                }
                // Devices with no matching combo entry are dropped, unless they are control
                // devices.
                AppData.deviceList?.forEach { device ->
                    if (device.isControlDevice) {
                        filteredDevices.add(device)
                        properties[device.deviceId2] = emptyList()
                    } else {
                        val info = deviceInfo.find { it.deviceId == device.deviceId2 }
                        if (info != null) {
                            if (typeFlag == "1") {
                                if (!info.conditionProperties.isNullOrEmpty()) {
                                    filteredDevices.add(device)
                                    properties[device.deviceId2] = info.conditionProperties!!
                                }
                            } else {
                                if (!info.actionProperties.isNullOrEmpty()) {
                                    filteredDevices.add(device)
                                    properties[device.deviceId2] = info.actionProperties!!
                                }
                            }
                        }
                    }
                }

                updateDeviceList(filteredDevices, properties)
            }, {
                showEmptyDeviceList()
            })
        }
    }

    // One empty page per room; the cached properties are left as they are
    private fun showEmptyDeviceList() {
        // One empty list per room keeps the page count equal to the tab count.
        val emptyPages = ArrayList<List<ISupportAbilityDeviceCombo>>()
        repeat(rooms.size) {
            emptyPages.add(ArrayList())
        }
        pagerAdapter.setNewInstance(emptyPages)
    }

    private fun updateDeviceList(
        filteredDevices: List<ISupportAbilityDeviceCombo>,
        properties: HashMap<String, List<String>>
    ) {
        // The page index matches the index in rooms, which the tab titles rely on.
        val devicesGroup = mutableListOf<List<ISupportAbilityDeviceCombo>>()
        rooms.forEach {
            if (it.roomName == "全部") {
                // 全部设备
                devicesGroup.add(filteredDevices)
            } else {
                // An item appears on a room page only when its subtitle equals that room's name.
                // For example, a device with subtitle "Kitchen" shows on the "Kitchen" page and on
                // the all page. An item whose subtitle matches no room shows only on the all page.
                devicesGroup.add(filteredDevices.filter { subset -> subset.subtitle == it.roomName })
            }
        }
        pagerAdapter.setNewInstance(devicesGroup)
        // Clicks read this map when they happen, so replacing it after the pages are set is
        // enough.
        propertiesByDevice.clear()
        propertiesByDevice.putAll(properties)
    }

    inner class DevicePagerAdapter :
        BaseQuickAdapter<List<ISupportAbilityDeviceCombo>, BaseViewHolder>(R.layout.recyclerview_device) {
        override fun convert(holder: BaseViewHolder, item: List<ISupportAbilityDeviceCombo>) {
            // A new inner adapter is created on every bind, so each page holds its own click
            // listener and data.
            val adapter = SceneDeviceListAdapter()
            holder.itemView.findViewById<RecyclerView>(R.id.rv_device).apply {
                layoutManager = LinearLayoutManager(context)
                this.adapter = adapter
                // The empty view appears when a room has no matching items.
                adapter.setEmptyView(
                    LayoutInflater.from(context).inflate(R.layout.item_empty_view, this, false)
                )
            }
            adapter.setOnItemClickListener { _, _, position ->
                val device = adapter.data.getOrNull(position)
                if (device == null) {
                    showSnackBar("设备信息异常,请重试")
                    return@setOnItemClickListener
                }
                // Only DeviceBean and GroupSupportAbilityBean items react to a click; any other
                // combo type is ignored.
                if (device is DeviceBean) {
                    when (filterFlag) {
                        "timer" -> {
                            // The sceneName is stored before TimerSettingActivity starts, which
                            // overwrites whatever scene name was there before.
                            SceneUtils.sceneName = device.deviceId2
                            startActivity(
                                IntentExt.createIntent(
                                    this@ChooseDeviceActivity,
                                    TimerSettingActivity::class.java,
                                    arrayOf("device" to device)
                                )
                            )
                        }

                        "user_tts" -> {
                            startActivity(
                                IntentExt.createIntent(
                                    this@ChooseDeviceActivity,
                                    CreateTTSContentActivity::class.java,
                                    arrayOf("device" to device)
                                )
                            )
                        }

                        "media_name" -> {
                            // Choice 0 opens the music search. Any other choice builds a pause
                            // action directly.
                            BottomChoiceDialog(
                                this@ChooseDeviceActivity,
                                arrayListOf("添加音乐", "暂停音乐")
                            ) { _, selectPosition ->
                                if (selectPosition == 0) {
                                    startActivity(
                                        IntentExt.createIntent(
                                            this@ChooseDeviceActivity,
                                            MusicSearchActivity::class.java,
                                            arrayOf("device" to device)
                                        )
                                    )
                                } else {
                                    // Builds a PLAY_MUSIC task with extra2 "pause", aimed at this
                                    // device, with the device type taken from cuId. It is passed
                                    // to SceneSettingActivity as a one-item "actions" list.
                                    val action = SceneUtils.createTaskAction(
                                        TaskTypeEnum.PLAY_MUSIC,
                                        null,
                                        targetId = device.deviceId2,
                                        deviceType = LinkDeviceEnum.fromCode(device.cuId),
                                        extra1 = "音乐暂停",
                                        extra2 = "pause"
                                    )
                                    startActivity(
                                        IntentExt.createIntent(
                                            this@ChooseDeviceActivity,
                                            SceneSettingActivity::class.java,
                                            arrayOf(
                                                "actions" to listOf(
                                                    action
                                                )
                                            )
                                        )
                                    )
                                }
                            }.show()
                        }

                        else -> {
                            // A device missing from the map, as on the flag path, is sent with an
                            // empty property list.
                            val properties = propertiesByDevice[device.deviceId2] ?: emptyList()
                            startActivity(
                                IntentExt.createIntent(
                                    this@ChooseDeviceActivity,
                                    ChooseDeviceStatusActivity::class.java,
                                    arrayOf(
                                        "device" to device,
                                        "properties" to properties,
                                        "rule_item_type" to ruleItemType,
                                        "count" to deviceCount
                                    )
                                )
                            )
                        }
                    }
                } else if (device is GroupSupportAbilityBean) {
                    // A group's own actionAbilities are used instead of propertiesByDevice, which
                    // never holds group entries.
                    val properties = device.actionAbilities ?: emptyList()
                    startActivity(
                        IntentExt.createIntent(
                            this@ChooseDeviceActivity,
                            ChooseDeviceStatusActivity::class.java,
                            arrayOf(
                                "group" to device,
                                "properties" to properties,
                                "rule_item_type" to ruleItemType,
                                "count" to deviceCount
                            )
                        )
                    )
                }
            }
            // The page's list is copied into a mutable list before it is handed to the adapter.
            adapter.setNewInstance(item.toMutableList())
        }

    }

}

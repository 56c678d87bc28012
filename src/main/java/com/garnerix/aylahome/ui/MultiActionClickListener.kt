/*
 * Serves as both the item-click handler and the tab-label strategy for three screens, and the
 * expected activity depends on how it is used. Item clicks in mode 0 cast to
 * ChooseConditionsActivity, item clicks in other modes cast to DeviceDetailActivity, and tab
 * configuration casts to ChooseDeviceActivity. A mismatched activity fails with a
 * ClassCastException at the cast. Condition rows write SceneUtils fields before starting the next
 * screen.
 */
package com.garnerix.aylahome.ui

import android.view.View
import com.garnerix.aylahome.R
import com.garnerix.aylahome.ui.ota.CheckOTAVersionActivity
import com.garnerix.aylahome.ui.room.ChooseRoomActivity
import com.garnerix.base.bean.RuleItemTypeEnum
import com.garnerix.base.bean.RuleTypeEnum
import com.garnerix.base.common.DeviceOTAManager
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.utils.SceneUtils
import com.garnerix.base.widgets.BottomChoiceDialog
import com.garnerix.base.widgets.FastClickUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class MultiActionClickListener(private val activity: BaseActivity, private val mode: Int) :
    OnItemClickListener, TabLayoutMediator.TabConfigurationStrategy {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (mode) {
            0 -> {
                val it = activity as ChooseConditionsActivity
                val option = it.adapter.data[position]
                // Each row is a Triple whose second element is its label. Branches are tried top
                // to bottom and the first equal label wins, including the localized timer string,
                // which is resolved at click time.
                when ((option as Triple<*, *, *>).second) {
                    "一键执行" -> {
                        SceneUtils.ruleType = RuleTypeEnum.ONE_KEY
                        it.startActivity(
                            IntentExt.createIntent<SceneSettingActivity>(
                                it, "conditions" to emptyList<Any>()
                            )
                        )
                    }

                    "设备状态变化时" -> {
                        // Device-state conditions first ask the user to choose local or cloud
                        // linkage, and LinkageTypeChoiceListener handles the choice.
                        BottomChoiceDialog(it,
                            arrayListOf(
                                "本地联动（本地存储）", "云端联动（云端存储）"
                            ),
                            LinkageTypeChoiceListener(it)
                        ).show()
                    }

                    it.getString(R.string.str_timer) -> {
                        SceneUtils.ruleType = RuleTypeEnum.ONE_KEY
                        it.startActivity(IntentExt.createIntent<ChooseRoomActivity>(it))
                    }

                    "定时" -> {
                        SceneUtils.enabled = true
                        it.startActivity(
                            IntentExt.createIntent<ChooseDeviceActivity>(
                                it, "rule_item_type" to RuleItemTypeEnum.CONDITION, "flag" to "timer"
                            )
                        )
                    }
                }
            }

            else -> {
                val it = activity as DeviceDetailActivity
                // The fast-click guard is checked first, so a quick repeat tap does nothing, even
                // on the version row.
                when {
                    FastClickUtils.isFastClick() -> return
                    // Only the version row of a device that supports OTA opens the upgrade check.
                    // It also requires the device to be online and DeviceOTAManager to already
                    // hold both a device and an OTA implementation; otherwise a toast explains
                    // which condition failed.
                    it.detailAdapter.data[position].name == "设备版本" && it.deviceBean.isSupportOTA -> {
                        if (!it.deviceBean.isOnline) {
                            showToast("请检查设备联网情况")
                            return
                        }
                        if (DeviceOTAManager.deviceBean == null || DeviceOTAManager.otaImpl == null) {
                            showToast("暂未获取到版本信息，请稍后再试")
                            return
                        }
                        it.startActivity(IntentExt.createIntent<CheckOTAVersionActivity>(it))
                    }
                }
            }
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val it = activity as ChooseDeviceActivity
        // getOrNull means a position past the end of the room list, or a room with a null name,
        // gets the "全部" (All) label.
        tab.text = it.rooms.getOrNull(position)?.roomName ?: "全部"
    }
}

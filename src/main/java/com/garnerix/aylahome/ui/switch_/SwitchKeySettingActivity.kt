/*
 * Shows one row per switch channel of the device passed in the "data" extra; each row holds the
 * PurposeComboBean bound to that channel, or null if the channel has none. onResume fetches the
 * device's combo info and refills the rows. Tapping a row fetches the group whitelist. If the
 * device pid is on it, a picker offers an ordinary light, a colour smart light or a white smart
 * light; otherwise, or if the fetch fails, the screen opens SwitchKeyUsageActivity directly.
 * Moving a slot off an existing group first asks for confirmation, then deletes the group through
 * DeleteGroupConfirmListener before navigating.
 */
package com.garnerix.aylahome.ui.switch_

import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.SwitchKeySettingAdapter
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.aylahome.ui.AdvancedFunctionActivity
import com.garnerix.aylahome.ui.group.SwitchGroupUseSettingActivity
import com.garnerix.aylahome.utils.GroupDeviceUtils
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.ProductLabelEnum
import com.garnerix.base.bean.PurposeComboBean
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.showSnackBar
import com.garnerix.base.ext.showToast
import com.garnerix.base.ext.subscribeWithLoading
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.utils.AppUtil
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.ProgressLoading
import com.garnerix.base.widgets.dialog.SinglePickerDialog
import com.blankj.utilcode.util.BarUtils

class SwitchKeySettingActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_switch_key_setting
    }

    private val commonApi = NetWork.instance.createService(CommonApi::class.java)
    /**
     * Read lazily on first use; without a "data" extra it falls back to an empty DeviceBean, so
     * channelCount and ids come from that default.
     */
    private val deviceBean: DeviceBean by lazy {
        intent.getParcelableExtra("data") ?: DeviceBean()
    }
    private val adapter = SwitchKeySettingAdapter()
    override fun initView(savedInstanceState: Bundle?) {

        findViewById<RecyclerView>(R.id.sks_rv_content).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.sks_rv_content).adapter = adapter
        // Seeds one null slot per channel so row positions match channel positions before onResume
        // fills them; a channelCount of 0 yields an empty list.
        adapter.setNewData(
            (0 until deviceBean.channelCount).map<Int, PurposeComboBean?> {
                null
            }.toMutableList()
        )


        adapter.setOnItemClickListener { _, _, i ->
            val purposeComboBean =  adapter.data[i]
            // A null slot is treated as editable; only an explicit true blocks the tap.
            if(purposeComboBean?.isNotEditable == true){
                showToast("当前编组无法编辑，请解散后重新创建")
                return@setOnItemClickListener
            }
            // Downstream screens use 1-based channel numbers, so row 0 is sent as index 1,
            // matching the minus one applied in onResume.
            val index = i + 1

            val progressLoading = ProgressLoading.create(this)
            progressLoading.showIfNotShowing()
            GroupDeviceUtils.getGroupWhiteList(
                this,
                onSuccess = {
                    progressLoading.dismissIfShowing()
                    // 组合架构，如果这个pid，不在上面的列表，那么就直接进入界面
                    if(it.data.contains(deviceBean.pid)){
                        // Stays null for an unbound slot, so the picker opens with nothing marked
                        // as current.
                        var defaultIndex: Int? = null
                        val singlePickerDialog = SinglePickerDialog(
                            this,
                            if(purposeComboBean != null){
                                // A binding without a groupId is an ordinary light, so option 0 is
                                // marked as the current configuration.
                                if(purposeComboBean.groupId.isNullOrEmpty()){
                                    defaultIndex = 0
                                    listOf(
                                        "绑定普通灯（当前配置）", "绑定智能灯（彩光）",
                                        "绑定智能灯（白光）"
                                    )
                                }else{
                                    // Any group whose productLabel lacks the colour code is shown
                                    // as white. For example, a LIGHT_WHITE label gives
                                    // defaultIndex 2.
                                    if(purposeComboBean.productLabel?.contains(ProductLabelEnum.LIGHT_COLOR.code) == true){
                                        defaultIndex = 1
                                        listOf(
                                            "绑定普通灯", "绑定智能灯（彩光）（当前配置）",
                                            "绑定智能灯（白光）"
                                        )
                                    }else{
                                        // Marks the white smart light, option 2, as the current
                                        // configuration.
                                        defaultIndex = 2
                                        listOf(
                                            "绑定普通灯", "绑定智能灯（彩光）",
                                            "绑定智能灯（白光）（当前配置）"
                                        )
                                    }
                                }
                            }else{
                                // Unbound slot: the same three choices, with none tagged as
                                // current.
                                listOf(
                                    "绑定普通灯", "绑定智能灯（彩光）",
                                    "绑定智能灯（白光）"
                                )
                            }
                            , defaultIndex
                        ) { _, lightTypeIndex ->
                            if (defaultIndex != null && defaultIndex != 0 && defaultIndex != lightTypeIndex) {
                                // 说 显示弹窗提示下,弹窗点击取消,无事件.确认后,跳转
                                // 先弹窗提示
                                val commonDialog = CommonDialog(this).apply {
                                    // This branch runs only when the slot is a group (defaultIndex
                                    // 1 or 2) and a different option was picked. For example,
                                    // current 1 and choice 2 or 0 asks first, while choosing 1
                                    // again goes straight on.
                                    setTitleText("提示")
                                    setCancelText("取消")
                                    setConfirmText("更改绑定")
                                    setMessage("更改绑定设备类型后，原绑定关系将被解散。是否继续更改绑定？")
                                }
                                // Cancelling only closes the dialog, so the existing group and the
                                // slot stay unchanged.
                                commonDialog.setCancelClickListener { commonDialog.dismiss() }
                                // 解散原编组后执行
                                val doNext = {
                                    if (lightTypeIndex == 0) {
                                        // Runs after the group deletion, when the user switches a
                                        // grouped slot back to an ordinary light.
                                        startActivity(
                                            IntentExt.createIntent(
                                                this, SwitchKeyUsageActivity::class.java, arrayOf(
                                                    "index" to index,
                                                    "data" to deviceBean,
                                                    "extra_data" to purposeComboBean,
                                                    "flag" to true,
                                                    "type" to null
                                                )
                                            )
                                        )
                                    } else {
                                        // Runs after the group deletion, when the user switches a
                                        // grouped slot to the other smart light type.
                                        startGroupUseSettingActivity(index, purposeComboBean, lightTypeIndex)
                                    }
                                }

                                // The assertion holds here because defaultIndex is only assigned
                                // inside the purposeComboBean != null branch, and this branch
                                // requires defaultIndex != null.
                                commonDialog.setConfirmClickListener(DeleteGroupConfirmListener(commonDialog,this, purposeComboBean!!,doNext))
                                commonDialog.show()
                            } else {
                                // 重新设置继续
                                if (lightTypeIndex == 0) {
                                    // The picker path sends flag true; the non-whitelisted and
                                    // failure paths send false.
                                    startActivity(
                                        IntentExt.createIntent(
                                            this, SwitchKeyUsageActivity::class.java, arrayOf(
                                                "index" to index,
                                                "data" to deviceBean,
                                                "extra_data" to purposeComboBean,
                                                "flag" to true,
                                                "type" to null
                                            )
                                        )
                                    )
                                } else {
                                    // Only the smart light choices need the device online; an
                                    // ordinary light choice is opened regardless.
                                    if(!deviceBean.isOnline){
                                        showSnackBar("设备已离线，请上线后再试")
                                    }else{
                                        startGroupUseSettingActivity(index, purposeComboBean, lightTypeIndex)
                                    }
                                }
                            }
                        }
                        // The dialog is built fresh on each tap, so defaultIndex and the labels
                        // always reflect the slot that was tapped.
                        singlePickerDialog.show()
                    }else{
                        // The pid is not in the whitelist, so the picker is skipped and the usage
                        // screen opens with flag false.
                        startActivity(
                            IntentExt.createIntent(
                                this, SwitchKeyUsageActivity::class.java, arrayOf(
                                    "index" to index,
                                    "data" to deviceBean,
                                    "extra_data" to purposeComboBean,
                                    "flag" to false,
                                    "type" to null
                                )
                            )
                        )
                    }
                },
                onFailure = {
                    progressLoading.dismissIfShowing()

                    startActivity(
                        IntentExt.createIntent(
                            this, SwitchKeyUsageActivity::class.java, arrayOf(
                                "index" to index,
                                "data" to deviceBean,
                                "extra_data" to purposeComboBean,
                                "flag" to false,
                                "type" to null
                            )
                        )
                    )
                }
            )
        }
    }

    override fun setupStatusBar() {
        super.setupStatusBar()
        // Applied after the base setup so that the white status bar colour overrides whatever the
        // base class set.
        BarUtils.setStatusBarColor(this, Color.WHITE,false)
    }

    override fun onBackPressed() {
        // An empty slot list (channelCount 0) keeps the default back behaviour.
        if(adapter.data.isEmpty()){
            super.onBackPressed()
            return
        }
        // Otherwise back does not call super. It opens AdvancedFunctionActivity and passes the
        // current slot list, nulls included, under "key".
        startActivity(
            IntentExt.createIntent(
                this, AdvancedFunctionActivity::class.java, arrayOf(
                    "key" to adapter.data
                )
            )
        )
    }

    /**
     * Opens the group setting screen for a smart light choice, with flag true and the chosen light
     * type.
     */
    private fun startGroupUseSettingActivity(
        index: Int, purposeComboBean: PurposeComboBean?,
        lightTypeIndex: Int
    ) {
        // Option 1 maps to LIGHT_COLOR and any other value (2 from the picker) maps to
        // LIGHT_WHITE.
        val productLabel = if (lightTypeIndex == 1) ProductLabelEnum.LIGHT_COLOR.code else ProductLabelEnum.LIGHT_WHITE.code
        startActivity(
            IntentExt.createIntent(
                this, SwitchGroupUseSettingActivity::class.java, arrayOf(
                    "index" to index,
                    "data" to deviceBean,
                    "extra_data" to purposeComboBean,
                    "flag" to true,
                    "type" to productLabel
                )
            )
        )
    }

    companion object {
        /**
         * Picker position of the ordinary light option.
         */
        private const val DEFAULT_INDEX = 0 // 普通灯
    }

    override fun onResume() {
        super.onResume()
        // Refetched on every resume, so bindings changed on the usage or group screens appear when
        // the user comes back here.
        commonApi.getSubDeviceComboInfo(deviceBean.deviceId2).subscribeWithLoading(this,{

            // Entries are grouped by slot, which is the parsed purposeValue minus one, so a
            // purposeValue of 1 fills row 0. Within a slot, the first entry with a non-empty
            // groupId wins; otherwise the last entry is used. For example, [A without group, B
            // with group] gives B, and [A, C] both without group gives C.
            val parsedList = it.data?.groupBy { propertyBean ->
                (AppUtil.parsePropertyValue(propertyBean.purposeValue) - 1)
            }?.mapValues { entry ->
                // 默认只取第一个绑定的，但是，如果第一个是空的，而后面的有，那么我就取有的那个，而不是默认空的那个
                entry.value.firstOrNull { it.groupId?.isNotEmpty() == true } ?: entry.value.last()
            }
            // Every slot is cleared first, so channels missing from the response, or all channels
            // when data is null, show as unbound instead of keeping stale bindings.
            for (slot in adapter.data.indices) {
                adapter.data[slot] = null
            }
            parsedList?.forEach {
                // Each key must fall in 0 until channelCount to index the list; the list's set
                // call throws for any other key.
                adapter.data[it.key] = it.value
            }
            // Refreshes the channelCount rows seeded in initView, which now hold the new bindings.
            adapter.notifyItemRangeChanged(0, deviceBean.channelCount)
        })
    }
}

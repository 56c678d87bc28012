/*
 * Lists a group's sub-devices, starting from the GroupBean passed under "group". fetchData loads
 * the group detail through GroupDeviceUtils, relabels switch sub-devices and hands the list to the
 * adapter. onRestart runs fetchData again, so coming back to this screen refreshes the list.
 */
package com.garnerix.aylahome.ui.group

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.GroupSubDeviceAdapter
import com.garnerix.aylahome.utils.GroupDeviceUtils
import com.garnerix.base.bean.GroupBean
import com.garnerix.base.bean.GroupDetailBean
import com.garnerix.base.ui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_group_sub_device.*

@Route(path = "/group/subDevice")
class GroupSubDeviceActivity : BaseActivity() {
    // Read on first use; the non-null assertion throws if the "group" extra is absent.
    private val groupBean: GroupBean by lazy { intent.getParcelableExtra("group")!! }
    private val subDeviceAdapter = GroupSubDeviceAdapter()

    override fun initViews(savedInstanceState: Bundle?) {
        gsd_rv_content.layoutManager = LinearLayoutManager(this)
        gsd_rv_content.adapter = subDeviceAdapter
        subDeviceAdapter.setEmptyView(R.layout.item_group_empty_tips)
        // Row taps are consumed and do nothing.
        subDeviceAdapter.setOnItemClickListener { _, _, _ -> }
    }

    override fun onRestart() {
        super.onRestart()
        fetchData()
    }

    override fun fetchData() {
        GroupDeviceUtils.getGroupDetail(this, groupBean.groupId, {
            val data = it.data as GroupDetailBean
            // ArrayList copies the list but not its elements, so the nickname changes below also
            // change the devices inside data.
            val list = ArrayList(data.groupDeviceList)
            // Switch sub-devices are labelled with their key
            list.forEach { subDevice ->
                if (subDevice.isSwitchDevice) {
                    // For example, a switch with deviceName2 "Lamp" and subDeviceKey 2 is shown as
                    // "Lamp - 按键2".
                    subDevice.nickname = subDevice.deviceName2 + " - 按键" + subDevice.subDeviceKey
                }
            }
            subDeviceAdapter.setNewInstance(list)
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_group_sub_device
}

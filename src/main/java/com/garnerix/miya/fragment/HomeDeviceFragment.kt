/*
 * Shows the home's devices in a list backed by a list this fragment owns, which addData and
 * setNewData change before notifying the adapter. A tap on a row is routed by the device's data. A
 * one-, two- or three-key switch with use type 3 opens SwitchUseSettingActivity. Other devices
 * with hasH5 equal to 1 open a WebViewActivity. All remaining devices go to the "/main/advance"
 * route. When the list is empty, the empty view's button opens DeviceAddCategoryActivity.
 */
package com.garnerix.miya.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.garnerix.base.bean.DeviceCategoryBean
import com.garnerix.base.bean.DeviceListBean
import com.garnerix.base.common.NPItemDecoration
import com.garnerix.base.fragment.BaseFragment
import com.garnerix.base.ui.activity.WebViewActivity
import com.garnerix.base.widgets.FastClickUtils
import com.garnerix.miya.R
import com.garnerix.miya.adapter.DeviceListAdapter
import com.garnerix.miya.ui.DeviceAddCategoryActivity
import com.garnerix.miya.ui.SwitchUseSettingActivity
import com.google.android.material.button.MaterialButton
import kotlinx.android.synthetic.main.fragment_home_device.view.*
import org.jetbrains.anko.support.v4.startActivity

class HomeDeviceFragment : BaseFragment() {
    private val deviceList = ArrayList<DeviceListBean.DevicesBean>()
    override fun getLayoutId(): Int = R.layout.fragment_home_device
    /**
     * Built from deviceList when the fragment is constructed, so addData or setNewData can change
     * the rows even before initViews runs.
     */
    private val deviceListAdapter = DeviceListAdapter(deviceList)

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        view.rv_device.layoutManager = LinearLayoutManager(context)
        view.rv_device.addItemDecoration(NPItemDecoration())
        view.rv_device.adapter = deviceListAdapter
        val emptyView =
            LayoutInflater.from(context).inflate(R.layout.view_empty_add, view.rv_device, false)
        val tvBuyin = emptyView.findViewById<MaterialButton>(R.id.iv_add_devices)
        tvBuyin.setOnClickListener {
            startActivity<DeviceAddCategoryActivity>()
        }
        deviceListAdapter.setOnItemClickListener { adapter, _, position ->
            if (FastClickUtils.isDoubleClick()) return@setOnItemClickListener
            val bean = adapter.data[position] as DeviceListBean.DevicesBean
            // Falls back to purposeName and then to "", so the contains checks never receive null;
            // a device whose deviceName is null and whose purposeName contains "双键" still matches.
            val name = bean.deviceName ?: bean.purposeName ?: ""

            // 多键开关且用途类型为 3 时进入用途设置页
            if ((name.contains("单键") || name.contains("双键") || name.contains("三键")) && bean.deviceUseType == 3) {
                val subBean = DeviceCategoryBean.SubBean().apply {
                    deviceName = bean.deviceName
                    oemModel = bean.deviceCategory
                }
                startActivity<SwitchUseSettingActivity>("id" to bean.deviceId, "data" to subBean)
            } else {
                // Only the exact value 1 opens the web page, and 0 or any other value uses the
                // route.
                if (bean.hasH5==1){
                    startActivity<WebViewActivity>("url" to "https://h5.vendor.example","data" to bean)

                }else{
                    ARouter.getInstance().build("/main/advance").withSerializable("devicesBean", bean)
                        .navigation()
                }
            }
        }

        deviceListAdapter.setEmptyView(emptyView)
        // Notifying after the empty view is set lets it appear at once if no rows have arrived
        // yet.
        deviceListAdapter.notifyDataSetChanged()
    }


    fun addData(deviceBean: List<DeviceListBean.DevicesBean>) {
        // Appends without checking for devices already present, so repeated calls can list a
        // device twice.
        deviceList.addAll(deviceBean)
        deviceListAdapter.notifyDataSetChanged()
    }

    fun setNewData(devicesBean: List<DeviceListBean.DevicesBean>) {
        deviceList.clear()
        deviceList.addAll(devicesBean)
        deviceListAdapter.notifyDataSetChanged()
    }

    fun isNoData():Boolean{
        // True when the adapter's data is null or has no rows.
        return deviceListAdapter.data.isNullOrEmpty()

    }
}

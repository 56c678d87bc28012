/*
 * Shows a device's ID, name, model and firmware version as four rows, first from the DeviceBean in
 * the "data" extra and then from the server. onPostSetup and onRestart send the same
 * getDeviceDetail request. On success they replace the model row, update the version row and
 * deviceBean.firmwareVersion, and for devices that support OTA run DeviceOTAManager.startUpgrade
 * behind a loading dialog. The upgrade result decides whether the version row shows its point
 * marker. The fixed indices 2 and 3 depend on the row order built in initView, so the two must
 * change together.
 */
package com.garnerix.aylahome.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.DeviceDetailAdapter
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.common.DeviceOTAManager
import com.garnerix.base.data.api.CommonApiService
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.requestObservableWithDefaults
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.ProgressLoading
import com.garnerix.user.bean.DeviceDetailItemBean
import kotlinx.android.synthetic.main.activity_device_detail.*

/**
 * 设备详情
 */
class DeviceDetailActivity : BaseActivity() {
    internal val detailAdapter = DeviceDetailAdapter()
    private val apiService = NetWork.instance.createService(CommonApiService::class.java)
    // The "data" extra is required: the first read, in initView, throws if it is missing.
    internal val deviceBean by lazy {
        intent.getParcelableExtra<DeviceBean>("data")!!
    }

    // Empty until initView copies deviceBean.deviceId2 into it; both detail requests send whatever
    // it holds at that moment.
    private var deviceId = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_device_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        dd_rv_detail.layoutManager = LinearLayoutManager(this)
        dd_rv_detail.adapter = detailAdapter
        deviceId = deviceBean.deviceId2
        // An empty version is shown as "Unknown" and leaves DeviceOTAManager alone; otherwise the
        // bean also becomes DeviceOTAManager's current device.
        val versionStr = if (deviceBean.firmwareVersionOrUnknown.isEmpty()) {
            "未知"
        } else {
            DeviceOTAManager.deviceBean = deviceBean
            deviceBean.firmwareVersionOrUnknown
        }

        val deviceIdStr= deviceBean.deviceId2

        // isNullOrEmpty covers both null and "", so the !! below only runs on a non-null name.
        val deviceName= if (deviceBean.deviceName2.isNullOrEmpty()) {
            "未知"
        } else {
            deviceBean.deviceName2!!
        }
        // Only a null model falls back to "Unknown"; an empty string is shown as it is.
        val deviceModel=deviceBean.productModel?:"未知"

        // This order fixes the indices used in the refresh callbacks: 0 is ID, 1 name, 2 model, 3
        // version.
        val list=listOf(
            DeviceDetailItemBean("设备ID", deviceIdStr),
            DeviceDetailItemBean("设备名称", deviceName),
            DeviceDetailItemBean("设备型号", deviceModel),
            DeviceDetailItemBean("设备版本", versionStr)
        )

        detailAdapter.setNewInstance(list.toMutableList())
        // The same isSupportOTA flag also decides whether each server refresh starts the upgrade
        // check.
        detailAdapter.showMoreIcon = deviceBean.isSupportOTA
        detailAdapter.setOnItemClickListener(MultiActionClickListener(this, 2))
    }

    companion object {
        const val requestCode = 0
    }

    override fun onPostSetup() {
        // On success the model row is replaced with a new item, while the version row is edited in
        // place. The server's version also overwrites deviceBean.firmwareVersion before
        // DeviceOTAManager is given the bean.
        requestObservableWithDefaults(apiService.getDeviceDetail(deviceId), this, onSuccess = {
            val bean = it.data
            val modelStr = bean.productModel ?: "未知"
            detailAdapter.data.set(2, DeviceDetailItemBean("设备型号", modelStr))
            detailAdapter.notifyItemChanged(2)
            deviceBean.firmwareVersion = bean.firmwareVersionOrUnknown
            val version = if (bean.firmwareVersionOrUnknown.isEmpty())"未知" else bean.firmwareVersionOrUnknown
            detailAdapter.data.getOrNull(3)?.value = version
            detailAdapter.notifyItemChanged(3)
            //能升级
            if (deviceBean.isSupportOTA) {
                // A new dialog is made for each request, and both the success and the failure
                // callbacks of startUpgrade dismiss it.
                val loadingDialog = ProgressLoading.create(context = this)
                loadingDialog.showIfNotShowing()

                DeviceOTAManager.deviceBean = deviceBean
                // A non-empty result sets showPoint on the version row, and a null or empty one
                // clears it; the "version" payload makes the rebind of row 3 a partial one.
                DeviceOTAManager.startUpgrade(this, success = { result ->
                    loadingDialog.dismissIfShowing()
                    detailAdapter.data.getOrNull(3)?.showPoint=!(result.isNullOrEmpty())

                    detailAdapter.notifyItemChanged(3,"version")
                }, failer = {
                    loadingDialog.dismissIfShowing()
                })
            }
        })
    }

    // Repeats the onPostSetup refresh each time the activity returns from being stopped, so the
    // model, the version and the point marker match the server after coming back from another
    // screen.
    override fun onRestart() {
        super.onRestart()
        //每次进入页面都重新获取设备信息
        requestObservableWithDefaults(apiService.getDeviceDetail(deviceId), this, onSuccess = {
            val bean = it.data
            val modelStr = bean.productModel ?: "未知"
            detailAdapter.data.set(2, DeviceDetailItemBean("设备型号", modelStr))
            detailAdapter.notifyItemChanged(2)
            deviceBean.firmwareVersion = bean.firmwareVersionOrUnknown
            val version = if (bean.firmwareVersionOrUnknown.isEmpty())"未知" else bean.firmwareVersionOrUnknown
            detailAdapter.data.getOrNull(3)?.value = version
            detailAdapter.notifyItemChanged(3)
            //能升级
            if (deviceBean.isSupportOTA) {
                val loadingDialog = ProgressLoading.create(context = this)
                loadingDialog.showIfNotShowing()

                DeviceOTAManager.deviceBean = deviceBean
                DeviceOTAManager.startUpgrade(this, success = { result ->
                    loadingDialog.dismissIfShowing()
                    detailAdapter.data.getOrNull(3)?.showPoint=!(result.isNullOrEmpty())

                    detailAdapter.notifyItemChanged(3,"version")

                }, failer = {
                    loadingDialog.dismissIfShowing()
                })
            }
        })
    }
}

/*
 * Backs the advanced-function screen of a device: it looks up the device's room, unregisters
 * ordinary devices, removes infrared devices, reads camera parameters and formats a camera's SD
 * card. Infrared removal is a coroutine flow on the IO dispatcher. It checks the platform and
 * metadata, writes a delete property, polls the result property until the device acknowledges, and
 * then unbinds the device from the current home. The SD card format sends a set request, animates
 * a non-cancellable progress dialog and polls the card status for up to two minutes. Results reach
 * the screen through the nullable mView, through toasts, or not at all on some failures.
 */
package com.garnerix.aylahome.mvp.presenter

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONPath
import com.garnerix.aylahome.mvp.view.AdvancedFunctionView
import com.garnerix.aylahome.repository.CategoryRepository
import com.garnerix.aylahome.utils.GroupDeviceUtils
import com.garnerix.base.R
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.SwitchWorkMode
import com.garnerix.base.common.AppData
import com.garnerix.base.common.CommonUtils
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.data.protocol.IPCResp
import com.garnerix.base.ext.showCustomToast
import com.garnerix.base.ext.showToast
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.ext.touch
import com.garnerix.base.presenter.BasePresenter
import com.garnerix.base.widgets.CircleProgressBar
import com.garnerix.base.widgets.CircleProgressDialog
import com.garnerix.base.widgets.ProgressLoading
import com.garnerix.camera.bean.IPCMsg
import com.garnerix.camera.net.Http
import common.helpers.CommonHelper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import kotlin.text.Charsets
import kotlin.text.contains
import android.animation.Animator
import org.json.JSONObject

class AdvancedFunctionPresenter : BasePresenter<AdvancedFunctionView>() {

    /**
     * Holds the commonApi used by getDeviceRoom and doRemoveDevice; the infrared path calls
     * NetWork.commonApiService directly instead.
     */
    val categoryRepository = CategoryRepository()

    /**
     * Only a success callback is given, so a failed lookup never reaches showRoom.
     */
    fun getDeviceRoom(deviceId: String) {
        categoryRepository.commonApi.getRoomByDevice(deviceId).request(
            { response ->
                mView?.showRoom(response.data)
            }
        )
    }


    fun doRemoveDevice(deviceBean: DeviceBean, isRemoveAll: Boolean) {

        // When removing everything, one copy of the device is built per channel with subDeviceKey
        // "1" to channelCount (channelCount 3 gives "1", "2", "3"). A channelCount of zero or less
        // gives an empty range and an empty list. The list is sent under POWER_MODE before the
        // unregister request starts.
        if (isRemoveAll) {
            val children = mutableListOf<DeviceBean>()
            for (i in 1..deviceBean.channelCount) {
                children.add(deviceBean.copy(subDeviceKey = "$i"))
            }

            GroupDeviceUtils.batchChangeSwitchWorkMode(mapOf(SwitchWorkMode.POWER_MODE to children))
        }

        val deviceId = deviceBean.deviceId2
        mView?.showLoading()
        val scopeId = AppData.getCurrentHomeId()
        // The body carries scopeId, deviceId and scopeType 2, the same three fields the infrared
        // path sends to unbindDevice.
        val params = CommonHelper.pairJson(
            "scopeId", scopeId,
            "deviceId", deviceId
        )
        params.addProperty("scopeType", 2)

        categoryRepository.commonApi.unregisterDevice(CommonUtils.json2Body(params)).request(
            {
                mView?.hideLoading()
                mView?.onDeviceRemoved()
            },
            {
                // On failure only the loading view is hidden, and onDeviceRemoved is not called.
                mView?.hideLoading()
            })
    }

    /**
     * 删除蓝牙红外设备流程：
     * 1.删除设备前读红外结果属性 propertyCode：1:0xFD01:IRCmdRusult得到originUpdateTime；
     * 2.根据pid（deviceBean.pid为metadata的key）从metadata中拿到kfid值
     * 3.写红外删除属性IRDel，propertyCode值为1:0xFD01:IRDel propertyValue值为2中kfid值
     * 4.轮询红外结果的接口，看红外结果属性时间戳是否大于originUpdateTime的值且结果成功，如果是则为已删除，否则需要重试，最多10次，10次还没有成功表示红外删除失败。
     * 5.删除设备归属
     */
    fun removeInfraredDevice(activityOrFragment: AppCompatActivity, deviceBean: DeviceBean) {
        // The loader is shown before the coroutine starts and dismissed in onCompletion, so it
        // closes on success, failure and cancellation of the activity's lifecycleScope.
        val progressLoading =
            ProgressLoading.create(activityOrFragment)
        progressLoading.showIfNotShowing()

        activityOrFragment.lifecycleScope.launch {
            flow {
                // blockingFirst waits on the IO thread that flowOn below assigns to every upstream
                // step.
                emit(NetWork.commonApiService.getDeviceDetail(deviceBean.deviceId2).blockingFirst().data)
            }.map { device ->
                if (device.isZbIrDevice) {
                    // A 280404 code skips the infrared delete. Any exception counts as "do not
                    // skip", so the infrared delete is still tried.
                    val skipInfrared = try {
                        val platform =
                            NetWork.commonApiService.getDevicePlatform(device.deviceId2)

                        // 返回 280404 时跳过红外删除，只做本地删除+改变归属
                        platform.code == 280404
                    } catch (e: Exception) {
                        false
                    }
                    if (skipInfrared) {
                        return@map Unit
                    }

                    // If the metadata has no entry for pid, or the model has no kfid, the infrared
                    // delete is skipped silently and the unbind still runs.
                    val model = NetWork.commonApiService.getDeviceMetadata(
                        deviceBean.cuId,
                        deviceBean.deviceId2
                    )
                        .data?.metadata?.get(deviceBean.pid) ?: return@map Unit
                    val parseObject = JSON.parseObject(model)
                    if (!JSONPath.contains(parseObject, "\$.model.kfid")) {
                        return@map Unit
                    }
                    // The result property's updateTime is read before the delete is written, so
                    // the poll can tell a fresh result from an old one.
                    val propertyYuanShi =
                        NetWork.commonApiService.getDeviceProperty(
                            device.deviceId2,
                            "1:0xFD01:IRCmdRusult"
                        ).data
                    val originUpdateTime =
                        propertyYuanShi.updateTime
                    val kfidValule =
                        JSONPath.eval(parseObject, "\$.model.kfid")
                    val params =
                        CommonHelper.singleEntryJson("propertyCode", "1:0xFD01:IRDel")
                    params.addProperty(
                        "propertyValue",
                        kfidValule.toString()
                    )

                    val body =
                        params.toString().toJsonRequestBody()

                    val irdelYuanShi =
                        NetWork.commonApiService.updateDeviceProperty(
                            deviceBean.deviceId2,
                            body
                        )
                    // A failed require throws into catch below. The unbind step then never runs,
                    // the failure toast shows and onDeviceRemoved is not called.
                    require(irdelYuanShi.code == 0)

                    // A false poll makes require throw IllegalArgumentException, which ends the
                    // flow in catch.
                    require(pollDelResult(device, originUpdateTime)) { "获取删除状态超时或失败" }
                }
                Unit
            }.map {
                // Runs for every device that got through the first step. A non-zero unbind code
                // throws, so collect never fires.
                val body = JsonObject()
                body.addProperty("scopeId", AppData.getCurrentHomeId())
                body.addProperty("deviceId", deviceBean.deviceId2)
                body.addProperty("scopeType", 2)
                val result =
                    NetWork.commonApiService.unbindDevice(body.toString().toJsonRequestBody())
                require(result.code == 0)
            }.flowOn(Dispatchers.IO)
                .catch {
                    // Only the exception's cause reaches touch; for a failed require that cause is
                    // null.
                    touch(it.cause)
                    showToast("操作失败，请稍后再试")
                }
                .onCompletion {
                    progressLoading.dismissIfShowing()
                }
                .collect {
                    // Reached once, only when both steps completed without throwing.
                    mView?.onDeviceRemoved()
                }
        }
    }

    // 轮询 IR 删除状态
    private suspend fun pollDelResult(deviceBean: DeviceBean, originUpdateTime: Long): Boolean {
        // Makes up to 10 reads, each followed by a 2000 ms delay, even after the last read, so
        // failure takes at least about 20 s. A read counts only if its updateTime is strictly
        // newer: with originUpdateTime 1000, a result at 1000 is ignored and polling continues.
        repeat(10) {
            val result =
                NetWork.commonApiService.getDeviceProperty(
                    deviceBean.deviceId2,
                    "1:0xFD01:IRCmdRusult"
                ).data
            if (result.updateTime - originUpdateTime > 0) {
                // Yields an (err_code, ack_code) pair. Missing fields, non-Int values or
                // unparsable JSON all give null to null, which fails the check below and lets
                // polling go on.
                val irResult = (parse@{
                    try {
                        val json = JSON.parseObject(result.propertyValue)
                        val errCode =
                            JSONPath.eval(json, "\$.err_code") as Int? ?: return@parse null to null
                        val code =
                            JSONPath.eval(json, "\$.ack_code") as Int? ?: return@parse null to null
                        errCode to code
                    } catch (e: Exception) {
                        null to null
                    }
                }).invoke()

                // Success needs err_code 0 together with ack_code 0xA2; any other newer result is
                // simply polled again.
                if (irResult.first == 0 && irResult.second == 0xA2) {
                    return true
                }
            }
            delay(2000)
        }
        return false
    }

    /**
     * Sends a "get" for camera 0 and decodes the reply as UTF-8. It is parsed into IPCResp<IPCMsg>
     * only if the raw text contains "value" anywhere; otherwise null is returned.
     */
    suspend fun getIPCParams(uid: String, host: String?, key: String): String? {
        val jsonObject = JSONObject()
        jsonObject.put("method", "get")
        jsonObject.put("keyword", key)
        jsonObject.put("cam_id", 0)
        val result = Http.getIPCParam(host, uid, jsonObject.toString())
        val response = result.bytes().toString(Charsets.UTF_8)
        if (response.contains("value")) {
            val type =
                object : TypeToken<IPCResp<IPCMsg>>() {}.type
            val fromJson: IPCResp<IPCMsg> =
                Gson().fromJson(response, type)
            return fromJson.msg.value
        }
        return null
    }

    /**
     * 获取设备属性（摄像机参数，如 dev_wifi_ssid）
     */
    suspend fun getDeviceProperty(uid: String, host: String?, key: String): String? =
        getIPCParams(uid, host, key)

    /**
     * 设置SD卡格式化
     */
    fun setStorageFormat(
        context: Context,
        lifecycleCoroutineScope: LifecycleCoroutineScope,
        uid: String?,
        host: String?
    ) {
        //启动圆形进度条
        val dialog = CircleProgressDialog(context)
        dialog.message = "内存卡格式化中，请稍候…"
        dialog.show()
        // The dialog ignores outside touches and back presses, so it stays up until the coroutine
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // The first animation runs to 60 over 10000 ms, matching the delay(10000) before polling.
        dialog.startProgress(
            60,
            10000L,
            object : CircleProgressBar.OnAnimatorListener {
                // Continues from 60 to 99 over 60 s, so the bar keeps moving while the status is
                // polled.
                override fun onAnimationEnd(animation: Animator) {
                    val progressBar =
                        dialog.findViewById<CircleProgressBar>(R.id.progressBar)
                    //正常进度条结束以后从 60%开始到 99%，并在 1 分钟内完成平滑动画过度
                    progressBar.animateProgress(60, 99, 60000L)
                }
            })
        // Taken before the set request, so the 120000 ms window also counts the request time and
        // the 10 s wait.
        val startTime = System.currentTimeMillis()
        lifecycleCoroutineScope.launch {
            val jsonParam = JSONObject()
            jsonParam.put("method", "set")
            jsonParam.put("keyword", "storage_format")
            jsonParam.put("cam_id", 0)
            jsonParam.put("value", "1")
            val result = Http.setIpcParam(host, uid, jsonParam.toString())
            // Any reply other than "1" closes the dialog and reports failure without polling.
            if (result != "1") {
                dialog.dismiss()
                showCustomToast("内存卡格式化失败", null)
                return@launch

            }
            //进度条正常走60%
            delay(10000)
            //从开始起2分钟内每5秒钟查询一次是否格式化完成
            var successResult = ""
            // Polls sdcard_status every 5 s until it reads "1" or 120 s have passed since
            // startTime. A null value is stored as "", which counts as not done.
            while (System.currentTimeMillis() - startTime < 120000) {
                val jsonParam = JSONObject()
                jsonParam.put("method", "get")
                jsonParam.put("keyword", "sdcard_status")
                jsonParam.put("cam_id", 0)
                successResult = Http.getIPCParams(host, uid, jsonParam.toString()).value ?: ""
                if (successResult == "1") {
                    break
                }
                delay(5000)
            }
            // The bar is set to 100 whatever the outcome and held for 1 s. The toast then follows
            // the last successResult read.
            val progressBar =
                dialog.findViewById<CircleProgressBar>(R.id.progressBar)
            //进度条设置到100%
            progressBar.setProgressValue(100)
            delay(1000)
            dialog.dismiss()
            if (successResult == "1") {
                showCustomToast("内存卡格式化成功", null)
            } else {
                showCustomToast("内存卡格式化失败", null)

            }
        }
    }

}

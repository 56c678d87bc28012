/*
 * Finds a free favorite slot for the camera before a preset is added. It reads the device's preset
 * string, which holds one '1' (saved) or '0' (free) per slot, and reconciles it with the
 * PresetPoint_N metadata. It then opens showIpc at the first free slot or reports that the limit
 * is reached. The finally block dismisses loading and cancels the scope.
 */
package com.garnerix.camera.ui

import android.text.TextUtils
import com.garnerix.camera.bean.favorite.IpcPoint
import com.garnerix.camera.net.Http
import com.garnerix.base.ext.showToast
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import org.json.JSONObject

/**
 * The fallback gets "-1" when NetworkUtils.isConnected() fails, otherwise the exception message; the scope
 * is always cancelled.
 */
internal suspend fun CameraControlActivity.launchPreList(
    scope: CoroutineScope, fallback: (String?) -> Unit, withLoading: Boolean,
) {
    if (!NetworkUtils.isConnected()) {
        networkAvailable = false
        showToast("操作失败，请重试")
        fallback("-1")
        scope.cancel()
        return
    }
    if (withLoading) {
        showLoading()
    }
    try {
        val data = JSONObject()
        data.put("method", "get")
        data.put("keyword", "query_presetlist")
        data.put("cam_id", 0)
        val ipcMsg =
            Http.getIPCParams(serviceKey, devId, data.toString())

        // preArr:当前存储的收藏位置信息
        var preArr: String? = ipcMsg.value
        // An empty preset string stops here, and finally still dismisses loading and cancels the
        // scope.
        if (TextUtils.isEmpty(preArr)) {
            showMessage("操作失败")
            return
        }

        // 获取元数据删除
        val metadata = Http.getDeviceAllMeta(deviceBean?.cuId, devId)
        // Without any metadata, every saved slot is cleared locally: for "0110", preDel(2) and
        // preDel(3) run, then showIpc opens slot 1 with count 0.
        if (metadata.metadata.isNullOrEmpty()) {
            // count:收藏位置信息的长度
            val count = preArr?.length ?: 0
            for (i in 0 until count) {
                // 遍历收藏位置信息，1-有收藏，0-无收藏，没有收藏元数据的情况下去刷新本地数据
                if (preArr!![i] == '1') {
                    cameraDelegate?.preDel(i + 1)
                }
            }
            showIpc(IpcPoint(1, imagePath, 0))
            return
        }
        val preArrT = metadata.metadata!!
        // Slot i reads character i-1, so a string shorter than ten throws and lands in the catch.
        for (i in 1..10) {
            val metaPro = "PresetPoint_$i"
            if (preArrT.containsKey(metaPro)) {
                if (TextUtils.equals("0", preArr?.get(i - 1).toString())) {
                    // 位置为0，且元数据中存在PresetPoint_x，调接口删除元数据
                    Http.deleteDeviceMetadata(deviceBean?.cuId, devId, metaPro)
                }
            } else {
                // 位置为1，但是元数据中不存在PresetPoint_x，本地需要刷新成0
                if (TextUtils.equals("1", preArr?.get(i - 1).toString())) {
                    cameraDelegate?.preDel(i)
                    // Clearing the character keeps the free-slot scan below consistent with the
                    // local deletion.
                    preArr = preArr?.replaceRange(i - 1, i, "0")
                }
            }
        }
        val preString = preArr ?: return
        // point:第一个空位（0）的位置，从1开始；preCount:已占用的位置数量
        var point = 0
        var index = 0
        var preCount = 0
        // For "1101111111", point becomes 3 (1-based) and preCount becomes 9.
        for (ch in preString) {
            index++
            if (ch == '0') {
                if (point == 0) {
                    point = index
                }
            } else {
                preCount++
            }
        }

        if (point != 0) {
            showIpc(IpcPoint(point, imagePath, preCount))
        } else {
            // With no '0' left, the captured image at imagePath is deleted.
            showMessage("最多支持添加10个收藏位置")
            FileUtils.delete(imagePath)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Cancellation of the coroutine is not reported to the user
        (e.message ?: "").takeIf { !it.contains("StandaloneCoroutine was cancelled") && !it.contains("DeferredCoroutine was cancelled") }?.let {
            showToast("请求失败，请稍后重试")
            fallback(e.message)
        }
    } finally {
        if (withLoading) {
            dismissLoading()
        }
        scope.cancel()
    }
}

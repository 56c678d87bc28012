package com.garnerix.aylahome.fragment

import androidx.lifecycle.Observer
import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.bean.HomeBean
import com.garnerix.base.bean.Status
import com.garnerix.base.common.AppData
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.requestObservable
import com.garnerix.base.ext.showStatusToast
import com.garnerix.base.ext.showToast
import com.garnerix.camera.net.ResultData
import com.garnerix.camera.ui.activities.AddDeviceActivity
import com.garnerix.camera.ui.activities.AddDeviceFailActivity
import com.garnerix.camera.ui.activities.CameraSettingActivity
import com.garnerix.camera.ui.activities.ScanResultActivity
import com.blankj.utilcode.util.ToastUtils

/**
 * Several screens share this observer. caseIndex fixes the types that target and the emitted value
 * must have, and a mismatch throws ClassCastException at the cast. Any index above 3 takes the
 * ScanResultActivity branch.
 */
class ObserverDispatcher(
    private val target: Any,
    private val caseIndex: Int
) : Observer<Any?> {

    override fun onChanged(it: Any?) {
        when (caseIndex) {
            0 -> {
                val result = target as AutoRunFragment
                val ac = it as Pair<BaseSceneBean, Boolean>
                if (ac.second)
                    showStatusToast("修改成功", Status.SUCCESS)
                // indexOfFirst gives -1 when the rule is not in the adapter, so nothing is
                // refreshed. The "scene_status" payload asks for a partial rebind of the row.
                var indexOfFirst = result.deviceListAdapter.data.indexOfFirst {
                    it.ruleId == ac.first.ruleId
                }
                if (indexOfFirst != -1)
                    result.deviceListAdapter.notifyItemChanged(indexOfFirst, "scene_status")
            }
            1 -> {
                val result = target as HomeDeviceFragment
                val ac = it as HomeBean
                // Home changes that arrive while this fragment is not resumed trigger no reload.
                if (result.isResumed) {
                    result.resetDeviceFilters()
                    result.loadDevices(20)
                }
            }
            2 -> {
                val result = target as RoomFragment
                val ac = it as Result<*>
                val value = ac.getOrNull()
                if (ac.isSuccess) {
                    val homes = value as ArrayList<HomeBean>
                    // Keep the current home if it is in the list, otherwise fall back to the first one
                    val homeId = if (homes.isEmpty() || homes.none { it.homeId == AppData.currentHomeId }) {
                        homes.firstOrNull()?.homeId
                    } else {
                        AppData.currentHomeId
                    }
                    // An empty home list leaves homeId null, so getExistRoom receives an empty
                    // string.
                    requestObservable(
                        result.commonApi.getExistRoom(homeId ?: ""),
                        result,
                        RoomListSuccessListener(result),
                        RoomListErrorListener(result))
                }
                ac.exceptionOrNull()?.let {
                    result.refreshRoomList()
                }
            }
            3 -> {
                val result = target as AddDeviceActivity
                val ac = it as ResultData<*>
                // Cancelled before either outcome so the timer cannot fire after a result has
                // arrived.
                result.countDownTimer.cancel()
                if (ac.success) {
                    // "netdata" must hold at least two comma-separated parts, read as the two
                    // arguments of saveNetInfo.
                    val spit = result.intent.getStringExtra("netdata")?.split(",")
                    spit?.let {
                        AppData.spUtils.put(spit[0], spit[1])
                    }
                    // The setup token is removed only on success.
                    result.spUtil.remove("setup_token")
                    result.startActivity(IntentExt.createIntent(result, CameraSettingActivity::class.java))
                    result.finish()
                } else {
                    ac.error?.message?.let {
                        ToastUtils.showShort(it)
                    }
                    result.startActivity(
                        IntentExt.createIntent(
                            result,
                            AddDeviceFailActivity::class.java,
                            "resetDevice" to result.resetDevice
                        )
                    )
                    result.finish()
                }
            }
            else -> {
                val result = target as ScanResultActivity
                val ac = it as ResultData<*>
                // On failure the activity stays open. Only the loading indicator is dismissed and
                // the message shown.
                if (ac.success) {
                    result.dismissLoading()
                    result.spUtil.remove("setup_token")
                    result.startActivity(IntentExt.createIntent(result, CameraSettingActivity::class.java))
                    result.finish()
                } else {
                    result.dismissLoading()
                    ac.error?.message?.let { showToast(it) }
                }
            }
        }
    }
}

/*
 * Serves five screens from one Observer, and caseIndex picks how target and value are cast: 0 is a
 * scene status for AutoRunFragment, 1 a home change for HomeDeviceFragment, 2 a home list for
 * RoomFragment, 3 a bind result for AddDeviceActivity, and any other index a bind result for
 * ScanResultActivity. Pairing an index with a different target type throws ClassCastException at
 * the cast.
 */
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

class ObserverDispatcher(
    private val target: Any,
    private val caseIndex: Int
) : Observer<Any?> {

    override fun onChanged(it: Any?) {
        when (caseIndex) {
            0 -> {
                val fragment = target as AutoRunFragment
                val sceneStatus = it as Pair<BaseSceneBean, Boolean>
                // The toast shows only when the flag is true, but the matching row is refreshed
                // either way.
                if (sceneStatus.second)
                    showStatusToast("修改成功", Status.SUCCESS)
                var indexOfFirst = fragment.deviceListAdapter.data.indexOfFirst {
                    it.ruleId == sceneStatus.first.ruleId
                }
                if (indexOfFirst != -1)
                    // The "scene_status" payload lets the adapter rebind just that part of the
                    // row, and a ruleId missing from the list (-1) is skipped.
                    fragment.deviceListAdapter.notifyItemChanged(indexOfFirst, "scene_status")
            }
            1 -> {
                val fragment = target as HomeDeviceFragment
                val home = it as HomeBean
                // The new home value is not read; a fragment that is not resumed ignores the
                // change and does not reload.
                if (fragment.isResumed) {
                    fragment.resetDeviceFilters()
                    fragment.loadDevices(20)
                }
            }
            2 -> {
                val fragment = target as RoomFragment
                val homeListResult = it as Result<*>
                val value = homeListResult.getOrNull()
                if (homeListResult.isSuccess) {
                    val homes = value as ArrayList<HomeBean>
                    // Keep the current home if it is in the list, otherwise fall back to the first one
                    val homeId = if (homes.isEmpty() || homes.none { it.homeId == AppData.currentHomeId }) {
                        homes.firstOrNull()?.homeId
                    } else {
                        AppData.currentHomeId
                    }
                    // Room loading results go to RoomListSuccessListener or RoomListErrorListener,
                    // bound to this fragment.
                    requestObservable(
                        fragment.commonApi.getExistRoom(homeId ?: ""),
                        fragment,
                        RoomListSuccessListener(fragment),
                        RoomListErrorListener(fragment))
                }
                // A failed home list reloads the room list through refreshRoomList instead.
                homeListResult.exceptionOrNull()?.let {
                    fragment.refreshRoomList()
                }
            }
            3 -> {
                val activity = target as AddDeviceActivity
                val bindResult = it as ResultData<*>
                // The countdown is cancelled before either outcome is handled.
                activity.countDownTimer.cancel()
                if (bindResult.success) {
                    // The "netdata" extra is split on commas, and its first two parts are stored
                    // as key and value, so "a,b" stores "a" under key "a" with value "b".
                    val netDataParts = activity.intent.getStringExtra("netdata")?.split(",")
                    netDataParts?.let {
                        AppData.spUtils.put(netDataParts[0], netDataParts[1])
                    }
                    // The setup token is removed before moving on to the camera settings screen.
                    activity.spUtil.remove("setup_token")
                    activity.startActivity(IntentExt.createIntent(activity, CameraSettingActivity::class.java))
                    activity.finish()
                } else {
                    bindResult.error?.message?.let {
                        ToastUtils.showShort(it)
                    }
                    // The fail screen receives the activity's resetDevice flag, and this activity
                    // then finishes.
                    activity.startActivity(
                        IntentExt.createIntent(
                            activity,
                            AddDeviceFailActivity::class.java,
                            "resetDevice" to activity.resetDevice
                        )
                    )
                    activity.finish()
                }
            }
            else -> {
                val activity = target as ScanResultActivity
                val bindResult = it as ResultData<*>
                if (bindResult.success) {
                    activity.dismissLoading()
                    activity.spUtil.remove("setup_token")
                    activity.startActivity(IntentExt.createIntent(activity, CameraSettingActivity::class.java))
                    activity.finish()
                } else {
                    // Loading is dismissed on both outcomes, and on failure the activity stays
                    // open and shows only the error message.
                    activity.dismissLoading()
                    bindResult.error?.message?.let { showToast(it) }
                }
            }
        }
    }
}

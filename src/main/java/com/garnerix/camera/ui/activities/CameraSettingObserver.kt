/*
 * Handles results for the camera settings screen, choosing behaviour by the type given at
 * construction. Type 0 treats the value as a device-binding result, and any other type treats it
 * as a room-list result. Both paths read success, error and result from the cast ResultData and
 * update views and members of the owning CameraSettingActivity.
 */
package com.garnerix.camera.ui.activities

import androidx.lifecycle.Observer
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.showToast
import com.garnerix.base.widgets.RefreshLayout
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.camera.R
import com.garnerix.camera.net.ResultData

class CameraSettingObserver(
    private val activity: CameraSettingActivity,
    private val type: Int,
) : Observer<Any> {
    override fun onChanged(t: Any) {
        // Both branches cast t to ResultData, so posting any other type throws ClassCastException.
        when (type) {
            0 -> {
                (t as ResultData<*>).apply {
                    if (success) {
                        // On success the loader opens with canBack false, then device info is
                        // fetched and the activity's countdown timer starts.
                        activity.showLoading("设备初始化中…", false)
                        activity.getDeviceInfo(false)
                        activity.countDownTimer.start()
                    } else {
                        // A null error, or a code other than 140001 with a null message, gives no
                        // toast and no navigation.
                        when (error?.code) {
                            //设备名称已被使用
                            140001 -> showToast("该设备名称已被使用！")
                            else -> error?.message?.run {
                                showToast(this)
                                activity.startActivityForResult(
                                    IntentExt.createIntent(
                                        activity,
                                        CameraBindFailActivity::class.java
                                    ), 0x3e7
                                )
                            }
                        }
                    }
                }
            }

            else -> {
                (t as ResultData<*>).apply {
                    if (success) {
                        //加载成功 关闭动画
                        activity.findViewById<RefreshLayout>(R.id.ds_refresh).finishRefresh()
                        @Suppress("UNCHECKED_CAST")
                        (result as ArrayList<Nothing>?)?.run {
                            activity.findViewById<ActionButton>(R.id.btn_next).isEnabled =
                                this.isNotEmpty()
                            activity.roomAdapter.setList(this)
                        }
                    } else {
                        error?.message?.apply { showToast(this) }
                    }
                }
            }
        }
    }
}

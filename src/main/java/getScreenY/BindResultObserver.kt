/*
 * Reacts to a Boolean status result during device binding and, depending on type, drives either
 * the AddDeviceActivity or the ScanResultActivity flow. On success, both branches build a
 * BindDeviceParam from CommonData.subNode, the current home id and setupToken, and hand the bind
 * result to an ObserverDispatcher with code 3 or 4. On failure, the AddDeviceActivity branch
 * counts attempts in a shared Ref.IntRef and gives up once time runs out. The ScanResultActivity
 * branch instead cancels its Job and returns to DeviceConfigActivity. The meaning of requestCount
 * changes with type, so the creator must pass a matching activity and object.
 */
package getScreenY

import androidx.lifecycle.Observer
import com.garnerix.aylahome.fragment.ObserverDispatcher
import com.garnerix.base.common.AppData
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.camera.bean.BindDeviceParam
import com.garnerix.camera.constants.CommonData
import com.garnerix.camera.ui.activities.AddDeviceActivity
import com.garnerix.camera.ui.activities.AddDeviceFailActivity
import com.garnerix.camera.ui.activities.DeviceConfigActivity
import com.garnerix.camera.ui.activities.ScanResultActivity
import com.garnerix.camera.ui.activities.SetNetSuccessActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

/**
 * 绑定设备结果观察者
 */
class BindResultObserver(private val activity:BaseActivity,private val setupToken: String,private val requestCount: Any?,private val type:Int): Observer<Any?> {
    override fun onChanged(t: Any?) {
        when(type){
            0 -> {
                // These bare casts smart-cast activity and requestCount for the rest of the
                // branch, and throw ClassCastException if the creator passed the wrong types.
                activity as AddDeviceActivity
                requestCount as Ref.IntRef
                val result = t as Boolean
                if (result) {
                    // A reset device skips binding: the countdown is stopped and the success
                    // screen opens directly.
                    if (activity.resetDevice) {
                        activity.countDownTimer.cancel()
                        activity.startActivity(
                            IntentExt.createIntent(
                                activity, SetNetSuccessActivity::class.java
                            )
                        )
                    } else {
                        // If subNode is null, nothing is bound and this observer opens no further
                        // screen.
                        CommonData.subNode?.let { node ->
                            BindDeviceParam(
                                CommonData.dsn, node.source,
                                AppData.getCurrentHomeId(), 2, node.getCloudValue(),
                                node.productName, node.productName, node.pid, setupToken
                            ).let {
                                activity.getViewModel().bindDevice(it).observe(activity,
                                    ObserverDispatcher(activity, 3)
                                )
                            }
                        }
                    }
                } else {
                    // Each false result is counted as 2000 ms elapsed. For example, the 30th
                    // failure gives exactly 60000 and keeps waiting, while the 31st gives 62000
                    // and passes the limit.
                    requestCount.element++
                    val duration = requestCount.element.times(2000L)
                    if (duration > 60000) {
                        // The request job and the countdown are both stopped so neither keeps
                        // running after the failure screen opens.
                        activity.requestJob?.cancel()
                        activity.countDownTimer.cancel()
                        //跳转到失败界面
                        activity.startActivity(
                            IntentExt.createIntent(
                                activity, AddDeviceFailActivity::class.java, "resetDevice" to activity.resetDevice
                            )
                        )
                        // Finishing removes this activity from the back stack, so leaving the
                        // failure screen does not return here.
                        activity.finish()
                    }
                }
            }
            else -> {
                // Any type other than 0 lands here, expecting a ScanResultActivity and a Job.
                activity as ScanResultActivity
                val job = requestCount as Job
                val result = t as Boolean
                if (result) {
                    CommonData.subNode?.let { node ->
                        BindDeviceParam(
                            CommonData.dsn, node.source,
                            AppData.getCurrentHomeId(), 2, node.getCloudValue(),
                            node.productName, node.productName, node.pid, setupToken
                        ).let {
                            activity.getAddCameraModel().bindDevice(it).observe(activity,
                                ObserverDispatcher(activity, 4)
                            )
                        }
                    }
                } else {
                    // A single false result ends this flow without retry counting: the job is
                    // cancelled, loading is hidden and the config screen opens.
                    job.cancel()
                    activity.dismissLoading()
                    activity.startActivity(IntentExt.createIntent(activity, DeviceConfigActivity::class.java))
                }
            }
        }
    }
}

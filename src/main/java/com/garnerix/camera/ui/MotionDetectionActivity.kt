/*
 * Shows and edits a camera's motion-detection settings. The device id and service key come from
 * the launching intent. When a device id is present, the screen fetches a batch of detection
 * parameters and then the detection schedule, and paints the switches, labels and schedule summary
 * from them. Each edit sends a "set" request through Http.setIpcParam: switches and sensitivity go
 * through setDetection, which keeps at most one request in detectionJob, while the alarm interval
 * writes two keywords in a row. The schedule is edited in DetectionPlanActivity, which receives
 * the last loaded schedule entry held in repeat.
 */
package com.garnerix.camera.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.lifecycleScope
import app.camera.listeners.MotionSwitchListener
import app.ui.listeners.ActivityEventHandler
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ext.showToast
import com.garnerix.base.widgets.component.item.MultiItemView
import com.garnerix.base.widgets.component.item.SingleItemView
import com.garnerix.base.widgets.component.item.SwitchItemView
import com.garnerix.base.widgets.dialog.BottomPickerDialog
import com.garnerix.camera.R
import com.garnerix.camera.bean.IPCDetectionMsg
import com.garnerix.camera.bean.IPCMsg
import com.garnerix.camera.net.Http
import com.blankj.utilcode.util.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class MotionDetectionActivity
    : com.garnerix.camera.ui.base.BaseCameraActivity() {

    // Schedule entry last handled by showRepeatSetting, whatever its status. It stays null until a
    // non-empty schedule list arrives, and it is passed as the "data" extra to
    // DetectionPlanActivity.
    internal var repeat: com.garnerix.camera.bean.Repeat? = null

    private var deviceId: String? = null

    private var serviceKey: String? = null

    private var detectionJob: Job? = null

    // All seven day labels joined with Monday first and Sunday last. This matches the
    // space-stripped text showRepeatSetting builds when every day bit is set.
    private val allDaysText = "周一周二周三周四周五周六周日"

    // Monday to Friday labels joined, matched when bits 1 to 5 are set and bits 0 and 6 are clear.
    private val workdaysText = "周一周二周三周四周五"

    // Sensitivity in the form sent to the device: "100", "50" or "1". It starts at "50" until the
    // parameter load replaces it.
    private var sensitivity = "50"

    // Failure callback for requests that need no rollback of the UI
    private val onRequestError: (String?) -> Unit = {}

    companion object {

        const val DEFAULT_VALUE = 0

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_motion_detection
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Either extra may be missing. Without deviceId the initial load below is skipped, while
        // the pickers still send requests with whatever values are held.
        deviceId = intent.getStringExtra("deviceId")
        serviceKey = intent.getStringExtra("ServiceKey")

        findViewById<com.garnerix.base.widgets.component.item.SwitchItemView>(R.id.miv_detection).run {
            // Activity reference handed to the listener, because inside run the receiver is the
            // switch view.
            val levelIterator = this@MotionDetectionActivity

            getContentView().run {
                setLines(2)

                (layoutParams as ConstraintLayout.LayoutParams).topMargin = 5.dpToPx()
            }
            // Each switch gets a MotionSwitchListener with its own index: 0 for the motion switch
            // here, 1 for human detection and 2 for tracking.
            setOnCheckedChangeListener(
                MotionSwitchListener(
                    levelIterator,
                    0
                )
            )
        }

        findViewById<com.garnerix.base.widgets.component.item.SwitchItemView>(R.id.miv_human_detection).setOnCheckedChangeListener(
            MotionSwitchListener(
                this@MotionDetectionActivity,
                1
            )
        )

        findViewById<com.garnerix.base.widgets.component.item.SwitchItemView>(R.id.miv_tracking).setOnCheckedChangeListener(
            MotionSwitchListener(
                this@MotionDetectionActivity,
                2
            )
        )

        // Runs the initial load only when a device id exists; inside the coroutine, this@run is
        // that id.
        deviceId?.run {
            lifecycleScope.launch(Dispatchers.Main) {
                try {

                    // When NetworkUtils.isConnected() returns false, no request is made for this screen.
                    if (!NetworkUtils.isConnected()) {
                        networkAvailable = false
                        showToast("操作失败，请重试")
                        onRequestError("-1")
                        // Cancelling the coroutine's own scope and returning ends the load before
                        // either request is tried.
                        cancel()
                        return@launch
                    }

                    // The two reads run one after the other. If the parameter read throws, the
                    // schedule read is skipped and control goes to the catch block.
                    getDetectionParams(serviceKey, this@run)?.run {
                        applyDetectionParams(this)
                    }

                    getMotionDetectSchedule(serviceKey, this@run)?.run {

                        showRepeatSetting(this)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()

                    (e.message ?: "").run {
                        // Cancelling this coroutine surfaces as exceptions with these messages.
                        // They are ignored so that a cancelled load shows no error toast.
                        if (!contains("StandaloneCoroutine was cancelled") && !contains("DeferredCoroutine was cancelled")) {
                            showToast("请求失败，请稍后重试")

                            onRequestError(e.message)
                        }
                    }
                } finally {
                    // Cancelling in finally ends the coroutine's scope on both success and
                    // failure, together with any child work started in it.
                    cancel()
                }
            }
        }

        // Registered during initView. The result from DetectionPlanActivity is handed to an
        // ActivityEventHandler built with this activity and 0.
        val launcher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityEventHandler(
                this@MotionDetectionActivity,
                0
            )
        )

        findViewById<MultiItemView>(R.id.miv_effect_time).setDebouncedClick {

            // Sends the last loaded schedule entry (null if none was loaded), the device id and
            // the service key to the plan editor.
            launcher.launch(
                Intent(
                    this@MotionDetectionActivity, DetectionPlanActivity::class.java
                ).putExtra("data", repeat).putExtra("deviceId", deviceId)
                    .putExtra("ServiceKey", serviceKey)
            )
        }

        findViewById<SingleItemView>(R.id.siv_sensitivity).setDebouncedClick {
            val items = arrayListOf(
                "高灵敏度",
                "中灵敏度",
                "低灵敏度",
            )

            // Chooses the preselected label from the stored value: "1" maps to low, "100" to high,
            // and anything else, including "50", to medium.
            val sensi = when (sensitivity) {
                "1" -> "低灵敏度"
                "100" -> "高灵敏度"
                else -> "中灵敏度"
            }

            BottomPickerDialog(
                this@MotionDetectionActivity,
                items,
                "灵敏度",
                sensi,
                true
            ) { item, position ->

                findViewById<SingleItemView>(R.id.siv_sensitivity).setContent(item.first().toString())

                // Positions follow the items order, so position 0 (high) sends "100" and position
                // 2 (low) sends "1". An unexpected position falls back to "50".
                sensitivity = when (position) {
                    0 -> "100"

                    1 -> "50"

                    2 -> "1"

                    else -> "50"
                }

                // The label is updated before the request. On failure setDetection calls
                // toggleDetectionItem, which has no branch for motion_sensitive, so the label and
                // sensitivity keep the picked value.
                setDetection("motion_sensitive", sensitivity)
            }.show()
        }

        findViewById<SingleItemView>(R.id.siv_alarm_interval).setDebouncedClick {
            // These labels take the same form applyDetectionParams writes (value plus the minutes
            // suffix), so the picker can preselect the current entry from the row's text.
            val items = listOf("1分钟", "3分钟", "5分钟")

            BottomPickerDialog(
                this@MotionDetectionActivity,
                items,
                "告警间隔",
                findViewById<SingleItemView>(R.id.siv_alarm_interval).content.toString(),
                true
            ) { item, position ->

                val previous = findViewById<SingleItemView>(R.id.siv_alarm_interval).content.toString()
                // The label changes first. The text saved just above lets every failure path below
                // restore it.
                findViewById<SingleItemView>(R.id.siv_alarm_interval).setContent(item)

                // For example, position 1 sends "3"; an unexpected position also sends "3".
                val value = when (position) {
                    0 -> "1"

                    1 -> "3"

                    2 -> "5"

                    else -> "3"
                }

                lifecycleScope.launch(Dispatchers.Main) {
                    try {
                        if (!NetworkUtils.isConnected()) {
                            networkAvailable = false
                            showToast("操作失败，请重试")
                            onRequestError("-1")
                            findViewById<SingleItemView>(R.id.siv_alarm_interval).setContent(previous)
                            cancel()
                            return@launch
                        }

                        // The try expression yields the reply of the motion interval call when it
                        // is not "1", and otherwise the reply of the pedestrian interval call.
                        val result = try {
                            var param = JSONObject()
                            param.put("method", "set")
                            param.put("keyword", "movedetect_interval")
                            param.put("cam_id", 0)
                            param.put("value", value)
                            val motionResult = Http.setIpcParam(serviceKey, deviceId, param.toString())
                            // The pedestrian interval is written only after the motion interval
                            // reply is "1", so result is "1" only when both writes returned "1".
                            // If the second write fails, the first one is not undone here.
                            if (motionResult != "1") {
                                motionResult
                            } else {
                                param = JSONObject()
                                param.put("method", "set")
                                param.put("keyword", "pedestriandetect_interval")
                                param.put("cam_id", 0)
                                param.put("value", value)
                                Http.setIpcParam(serviceKey, deviceId, param.toString())
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // An exception in either call turns its message into result, which
                            // then takes the else branch below and restores the label.
                            e.message
                        }

                        // Reply "1" keeps the new label. "offline" and any other reply restore the
                        // previous text, each with its own toast.
                        when (result) {
                            "1" -> {}

                            "offline" -> {
                                showToast("设备离线")
                                findViewById<SingleItemView>(R.id.siv_alarm_interval).setContent(previous)
                            }

                            else -> {
                                showToast("操作失败")
                                findViewById<SingleItemView>(R.id.siv_alarm_interval).setContent(previous)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()

                        (e.message ?: "").run {
                            if (!contains("StandaloneCoroutine was cancelled") && !contains("DeferredCoroutine was cancelled")) {
                                showToast("请求失败，请稍后重试")

                                onRequestError(e.message)
                                findViewById<SingleItemView>(R.id.siv_alarm_interval).setContent(previous)
                            }
                        }
                    } finally {
                        cancel()
                    }
                }
            }.show()
        }
    }

    // Sends one "set" request for keyword and value to camera 0, first cancelling any request this
    // method started earlier, so only the latest edit is in flight. On reply "1", a
    // motion_detection change also shows or hides the settings group. No network, "offline", any
    // other reply or a non-cancellation exception calls toggleDetectionItem to invert the matching
    // switch. A request cancelled by a newer call is neither reported nor rolled back.
    fun setDetection(keyword: String, value: String) {
        detectionJob?.run {
            if (!isCancelled) cancel()
        }

        detectionJob = lifecycleScope.launch(Dispatchers.Main) {
            try {

                if (!NetworkUtils.isConnected()) {
                    networkAvailable = false
                    showToast("操作失败，请重试")
                    toggleDetectionItem(keyword)
                    cancel()
                    return@launch
                }

                val param = JSONObject()
                param.put("method", "set")
                param.put("keyword", keyword)
                param.put("cam_id", 0)
                param.put("value", value)
                val result = Http.setIpcParam(serviceKey, deviceId, param.toString())

                when (result) {
                    "1" -> {

                        if (keyword == "motion_detection") {
                            // The group under the main switch is visible only while motion
                            // detection is on, which here means value "1".
                            findViewById<Group>(R.id.groupIds).setVisible(value == "1")
                        }
                    }

                    "offline" -> {
                        showToast("设备离线")

                        toggleDetectionItem(keyword)
                    }

                    else -> {
                        showToast("操作失败")

                        toggleDetectionItem(keyword)
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()

                (e.message ?: "").run {
                    if (!contains("StandaloneCoroutine was cancelled") && !contains("DeferredCoroutine was cancelled")) {
                        showToast("请求失败，请稍后重试")

                        toggleDetectionItem(keyword)
                    }
                }
            } finally {
                cancel()
            }
        }
    }

    // Fetches the scheduled_motion_detect entry for camera 0. The caller shows nothing when the
    // reply is null.
    private suspend fun getMotionDetectSchedule(
        serviceKey: String?,
        deviceId: String?
    ): IPCDetectionMsg? {
        val param = JSONObject()
        param.put("method", "get")
        param.put("keyword", "scheduled_motion_detect")
        param.put("cam_id", 0)
        return Http.syncGetMotionDetect(serviceKey, deviceId, param.toString())
    }

    // Requests six keywords in one batch_get call for camera 0. applyDetectionParams then consumes
    // the data_list entries of the reply, one keyword at a time.
    private suspend fun getDetectionParams(serviceKey: String?, deviceId: String?) =
        Http.getIPCParams(serviceKey, deviceId, JSONObject().run {
            val dataList = JSONArray()
            dataList.put(JSONObject().put("keyword", "motion_detection"))
            dataList.put(JSONObject().put("keyword", "scheduled_motion_detect"))
            dataList.put(JSONObject().put("keyword", "pedestrian_detect"))
            dataList.put(JSONObject().put("keyword", "motion_sensitive"))
            dataList.put(JSONObject().put("keyword", "movedetect_interval"))
            dataList.put(JSONObject().put("keyword", "person_track"))
            put("method", "batch_get")
            put("data_list", dataList)
            put("cam_id", 0)
            toString()
        })

    // Renders the first schedule entry into the effective-time row. Status 1 shows a day list plus
    // a time range; any other status, or an empty list, shows the not-set label. A null value_list
    // leaves the row untouched.
    private fun showRepeatSetting(data: IPCDetectionMsg) {
        data.value.value_list?.run {
            if (isNotEmpty()) {
                this[0].run {
                    if (status == 1) {
                        StringBuilder().run {
                            // The lowest bit is Sunday, the next ones Monday to Saturday; Sunday is listed last
                            var sunday = ""
                            // Here repeat is the entry's day bitmask. Example: 62 is 111110 in
                            // binary, reversed 011111, so indices 1 to 5 append Monday to Friday
                            // and the Sunday label stays empty. With 127 all seven bits are set
                            // and Sunday is appended last. Bits above index 6 are ignored.
                            Integer.toBinaryString(repeat).reversed().forEachIndexed { index, c ->
                                if (c == '1') {
                                    when (index) {
                                        0 -> sunday = " 周日"

                                        1 -> append("周一")

                                        2 -> append(" 周二")

                                        3 -> append(" 周三")

                                        4 -> append(" 周四")

                                        5 -> append(" 周五")

                                        6 -> append(" 周六")
                                    }
                                }
                            }
                            append(sunday)

                            // Every label after Monday carries a leading space. Stripping all
                            // spaces lets the text be compared with allDaysText and workdaysText;
                            // for example, 62 yields the workdays text.
                            val planDays = toString().replace(" ", "")
                            val repeatDic = when (planDays) {
                                allDaysText -> {
                                    "每天"
                                }

                                workdaysText -> {
                                    "工作日"
                                }

                                else -> {
                                    // Any other set of days keeps its spaces, and trim drops the
                                    // leading one that appears when Monday is absent, as with
                                    // Tuesday and Thursday only.
                                    toString().trim()
                                }
                            }

                            when {
                                // A window from 00:00 to 23:59 is shown as all day. Any other
                                // window appends the start and end times as received.
                                startTime == "00:00" && endTime == "23:59" -> {
                                    findViewById<MultiItemView>(
                                        R.id.miv_effect_time
                                    ).setContent(
                                        "$repeatDic（全天）"
                                    )
                                }

                                else -> {
                                    findViewById<MultiItemView>(
                                        R.id.miv_effect_time
                                    ).setContent("$repeatDic（$startTime-$endTime）")
                                }
                            }
                        }
                    } else findViewById<MultiItemView>(R.id.miv_effect_time).setContent(
                        "未设置"
                    )

                    // Stored for the plan editor even when status is not 1.
                    this@MotionDetectionActivity.repeat = this
                }
            } else findViewById<MultiItemView>(R.id.miv_effect_time).setContent(
                "未设置"
            )
        }
    }

    // Copies each batch_get entry onto its control. A null message or list does nothing, and
    // entries whose keyword is null, empty or unknown are skipped. For every switch, value "1"
    // means on and anything else, including null, means off.
    private fun applyDetectionParams(data: IPCMsg?) {
        data?.data_list?.forEach {
            it.keyword?.run {
                if (!TextUtils.isEmpty(this)) {
                    when (this) {
                        "motion_detection" -> {
                            findViewById<SwitchItemView>(R.id.miv_detection).setCheckedImmediatelyNoEvent(
                                it.value == "1"
                            )

                            // Keeps the dependent settings group in step with the loaded switch
                            // state, following the same rule as setDetection and
                            // toggleDetectionItem.
                            findViewById<Group>(R.id.groupIds).setVisible(it.value == "1")
                        }

                        "pedestrian_detect" -> {
                            findViewById<SwitchItemView>(R.id.miv_human_detection).setCheckedImmediatelyNoEvent(
                                it.value == "1"
                            )
                        }

                        "person_track" -> {
                            findViewById<SwitchItemView>(R.id.miv_tracking).setCheckedImmediatelyNoEvent(
                                it.value == "1"
                            )
                        }

                        "motion_sensitive" -> {

                            // A missing value falls back to "50", which the picker also treats as
                            // medium.
                            sensitivity = it.value ?: "50"
                            findViewById<SingleItemView>(R.id.siv_sensitivity).setContent(
                                when (it.value) {
                                    "1" -> {
                                        "低"
                                    }

                                    "100" -> {
                                        "高"
                                    }

                                    else -> {
                                        "中"
                                    }
                                }
                            )
                        }

                        "movedetect_interval" -> {
                            // Shows the raw value with the minutes suffix; for example, "3"
                            // becomes the 3-minute label that the interval picker lists.
                            findViewById<SingleItemView>(R.id.siv_alarm_interval).setContent("${it.value}分钟")
                        }

                        "scheduled_motion_detect" -> {
                            it.value
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    // Reverts a failed switch edit by inverting the switch's current state, because the switch has
    // already flipped when the user tapped it. Reverting motion detection also sets the settings
    // group's visibility to match. Keywords without a branch here are left unchanged.
    private fun toggleDetectionItem(keyword: String) {
        when (keyword) {
            "motion_detection" -> {
                findViewById<SwitchItemView>(R.id.miv_detection).run {
                    val checked = !isChecked2()
                    setCheckedImmediatelyNoEvent(checked)
                    this@MotionDetectionActivity.findViewById<Group>(R.id.groupIds).setVisible(checked)
                }
            }

            "pedestrian_detect" -> {
                findViewById<SwitchItemView>(R.id.miv_human_detection).run {
                    setCheckedImmediatelyNoEvent(!isChecked2())
                }
            }

            "person_track" -> {
                findViewById<SwitchItemView>(R.id.miv_tracking).run {
                    setCheckedImmediatelyNoEvent(!isChecked2())
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any pending set request. Its cancellation exception is filtered in setDetection,
        // so no toast or rollback runs while the screen is going away.
        detectionJob?.cancel()
        detectionJob = null
    }
}

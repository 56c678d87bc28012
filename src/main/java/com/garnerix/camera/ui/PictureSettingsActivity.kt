/*
 * Shows and edits a camera's picture settings: mounting direction, the time overlay and audio
 * switches, infrared night-vision mode, and the scheduled dormancy plan. initView reads the
 * "deviceId" and "ServiceKey" extras and, when deviceId is present, batch-reads the four
 * parameters and then the dormancy plan to fill the views. Row taps open BottomPickerDialog
 * pickers whose index goes to setStatus, which sends a "set" request and either updates the row on
 * result "1" or shows a toast and calls toggleSwitchItem. All network calls run through
 * launchRequest on lifecycleScope. The companion helpers take the activity as a parameter and read
 * its private lists and fields.
 */
package com.garnerix.camera.ui

import app.camera.listeners.PictureSwitchListener
import app.ui.listeners.ActivityEventHandler
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.showToast
import com.garnerix.base.widgets.component.item.MultiItemView
import com.garnerix.base.widgets.component.item.SingleItemView
import com.garnerix.base.widgets.component.item.SwitchItemView
import com.garnerix.base.widgets.dialog.BottomPickerDialog
import com.garnerix.camera.R
import com.garnerix.camera.bean.IPCDetectionMsg
import com.garnerix.camera.bean.IPCMsg
import com.garnerix.camera.bean.Repeat
import com.garnerix.camera.net.Http
import com.garnerix.camera.ui.base.BaseCameraActivity
import com.blankj.utilcode.util.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class PictureSettingsActivity : BaseCameraActivity() {

    companion object {

        /**
         * Sent as "cam_id" in every request built here.
         */
        private const val DEFAULT_INDEX = 0

        /**
         * Asks for "scheduled_dormancy_plan" and returns whatever Http.syncGetMotionDetect yields.
         * initView applies !! to the result, so a null becomes a NullPointerException with no
         * message, which launchRequest catches: toast, then callback(null).
         */
        private suspend fun syncGetDormancyPlan(
            activity: PictureSettingsActivity,
            serviceKey: String?,
            deviceId: String
        ): IPCDetectionMsg? {
            val data = JSONObject().apply {
                put("method", "get")
                put("keyword", "scheduled_dormancy_plan")
                put("cam_id", DEFAULT_INDEX)
            }
            return Http.syncGetMotionDetect(serviceKey, deviceId, data.toString())
        }

        // 水印叠加、声音、红外夜视、视频画面翻转
        private suspend fun getStatus(
            activity: PictureSettingsActivity,
            serviceKey: String?,
            deviceId: String
        ) {
            // One batch request covers all four keywords, so a single round trip fills every row
            // except the dormancy plan.
            val dataList = JSONArray().apply {
                put(JSONObject().apply {
                    put("keyword", "ipc_install_direction")
                })
                put(JSONObject().apply {
                    put("keyword", "osd_timeenable")
                })
                put(JSONObject().apply {
                    put("keyword", "audio_enable")
                })
                put(JSONObject().apply {
                    put("keyword", "infrared_vision")
                })
            }
            val data = JSONObject().apply {
                put("method", "batch_get")
                put("data_list", dataList)
                put("cam_id", DEFAULT_INDEX)
            }
            // The cast throws ClassCastException if another type comes back; launchRequest catches
            // it and applies the default texts.
            val data1 =
                Http.getIPCParams(serviceKey, deviceId, data.toString()) as IPCMsg
            for (dataList0 in data1.data_list) {
                // Entries without a keyword are skipped. Unknown keywords fall through the when
                // without effect.
                if ((TextUtils.isEmpty(dataList0.keyword))) continue
                when (dataList0.keyword) {
                    "ipc_install_direction" -> {
                        // An empty value or "0" shows 正常, and any other value shows 翻转. These
                        // exact texts are what the picker at siv_picture maps back to a default
                        // index.
                        activity.findViewById<SingleItemView>(R.id.siv_picture).setContent(if (dataList0.value.isEmpty() || dataList0.value == "0") "正常" else "翻转")
                    }

                    "audio_enable" -> {
                        // Only the string "1" counts as on, so any other value, including empty,
                        // shows the switch off.
                        activity.findViewById<SwitchItemView>(R.id.siv_audio_enable).setCheckedImmediatelyNoEvent(dataList0.value == "1")
                    }

                    "osd_timeenable" -> {
                        activity.findViewById<SwitchItemView>(R.id.siv_water_mask).setCheckedImmediatelyNoEvent(dataList0.value == "1")
                    }

                    "infrared_vision" -> {
                        // Values outside "0".."2" leave the row text as it was. Device value 2
                        // means automatic, while the picker lists automatic first.
                        when (dataList0.value) {
                            "0" -> activity.findViewById<SingleItemView>(R.id.siv_infrared).setContent("关闭")
                            "1" -> activity.findViewById<SingleItemView>(R.id.siv_infrared).setContent("开启")
                            "2" -> activity.findViewById<SingleItemView>(R.id.siv_infrared).setContent("自动")
                        }
                    }
                }
            }
        }

        private fun updateDormancyPlan(
            activity: PictureSettingsActivity,
            data: IPCDetectionMsg
        ) {
            // A null value_list changes nothing. An empty list shows the default sleep-plan text,
            // and only the first entry is ever read.
            data.value.value_list?.let { data ->
                if (data.isNotEmpty()) {
                    val item = data[0]
                    // Status 1 means an active plan that gets a formatted description. Any other
                    // status shows the default text but still records the item.
                    if (item.status == 1) {
                        val stringBuilder = StringBuilder()
                        // 反转后二进制位从低到高依次对应周一至周日
                        val s = Integer.toBinaryString(item.repeat).reversed()
                        for (i in s.indices) {
                            if (s[i] == '1') {
                                when (i) {
                                    0 -> {
                                        stringBuilder.append("周一")
                                    }

                                    1 -> {
                                        stringBuilder.append(" 周二")
                                    }

                                    2 -> {
                                        stringBuilder.append(" 周三")
                                    }

                                    3 -> {
                                        stringBuilder.append(" 周四")
                                    }

                                    4 -> {
                                        stringBuilder.append(" 周五")
                                    }

                                    5 -> {
                                        stringBuilder.append(" 周六")
                                    }

                                    6 -> {
                                        stringBuilder.append(" 周日")
                                    }
                                }
                            }
                        }
                        var dayDesc = stringBuilder.toString()
                        // Spaces are stripped for comparison because every day after the first is
                        // appended with a leading space. For example, repeat 31 gives the five
                        // weekdays and shows 工作日, and repeat 127 shows 每天.
                        val removeSpaceDayDesc = dayDesc.replace(" ", "")
                        dayDesc = if (removeSpaceDayDesc == activity.allDaysText) {
                            "每天"
                        } else if (removeSpaceDayDesc == activity.workdaysText) {
                            "工作日"
                        } else {
                            dayDesc.replace(" ", "、")
                        }
                        // Example: repeat = 2 yields " 周二", which became "、周二" above, so the
                        // leading separator is dropped here.
                        if (dayDesc.startsWith("、")) dayDesc = dayDesc.substring(1)
                        // Exactly 00:00 to 23:59 is shown as all day. Any other range prints both
                        // times in parentheses.
                        if (item.startTime == "00:00" && item.endTime == "23:59") {
                            activity.findViewById<MultiItemView>(R.id.miv_dormancy_plan)
                                .setContent(String.format("%s（全天）", dayDesc))
                        } else {
                            activity.findViewById<MultiItemView>(R.id.miv_dormancy_plan).setContent(
                                String.format(
                                    "%s（%s-%s）",
                                    dayDesc,
                                    item.startTime,
                                    item.endTime
                                )
                            )
                        }
                    } else {
                        activity.findViewById<MultiItemView>(R.id.miv_dormancy_plan)
                            .setContent(activity.getString(R.string.sleep_plan_desc))
                    }
                    // Stored whether or not the plan is active, so SleepPlanActivity receives it
                    // as the "data" extra.
                    activity.currentRepeat = item
                } else {
                    activity.findViewById<MultiItemView>(R.id.miv_dormancy_plan)
                        .setContent(activity.getString(R.string.sleep_plan_desc))
                }
            }
        }

        /**
         * Inverts the displayed state of the overlay or audio switch, reading isChecked2 and
         * writing without an event. Other keywords are ignored. setStatus calls it on failure
         * paths, so a switch the user flipped shows its previous state again.
         */
        private fun toggleSwitchItem(
            activity: PictureSettingsActivity,
            keyword: String
        ) {
            if (keyword == "osd_timeenable") {
                activity.findViewById<SwitchItemView>(R.id.siv_water_mask).setCheckedImmediatelyNoEvent(
                    !activity.findViewById<SwitchItemView>(
                        R.id.siv_water_mask
                    ).isChecked2
                )
            } else if (keyword == "audio_enable") {
                activity.findViewById<SwitchItemView>(R.id.siv_audio_enable)
                    .setCheckedImmediatelyNoEvent(
                        !activity.findViewById<SwitchItemView>(
                            R.id.siv_audio_enable
                        ).isChecked2
                    )
            }
        }

        /**
         * These accessors let the companion helpers reach the activity's private lazy lists.
         */
        private fun getDirectionList(activity: PictureSettingsActivity) = activity.directionList
        private fun getInfraredList(activity: PictureSettingsActivity) = activity.infraredList
    }

    override fun getLayoutId() = R.layout.activity_picture_settings

    /**
     * Compared against the space-stripped day string built in updateDormancyPlan.
     */
    private val allDaysText = "周一周二周三周四周五周六周日"
    private val workdaysText = "周一周二周三周四周五"
    /**
     * Null until a plan with at least one entry is loaded. It is forwarded as-is to
     * SleepPlanActivity.
     */
    internal var currentRepeat: Repeat? = null

    override fun initView(savedInstanceState: Bundle?) {
        val deviceId = intent.getStringExtra("deviceId")
        val serviceKey = intent.getStringExtra("ServiceKey")
        // Without deviceId nothing is fetched, but all click handlers are still wired and pass a
        // null deviceId.
        if (deviceId != null) {
            // On no network or any caught exception, the rows fall back to 正常 and 关闭.
            launchRequest(callback = {
                findViewById<SingleItemView>(R.id.siv_picture).setContent("正常")
                findViewById<SingleItemView>(R.id.siv_infrared).setContent("关闭")
            }) {
                // Runs sequentially: if the status read throws, the dormancy plan is never
                // requested.
                getStatus(this, serviceKey, deviceId)
                updateDormancyPlan(this, syncGetDormancyPlan(this, serviceKey, deviceId)!!)
            }
        }
        setDebouncedClick(findViewById<SingleItemView>(R.id.siv_picture)) {
            val content = findViewById<SingleItemView>(R.id.siv_picture).getContent()
            // The row shows the short text, while the list holds longer labels, so the text is
            // mapped to a list entry to preselect it. Unrecognised text preselects the first
            // entry.
            val defaultValue = when (content) {
                "正常" -> getDirectionList(this@PictureSettingsActivity)[0]
                "翻转" -> getDirectionList(this@PictureSettingsActivity)[1]
                else -> getDirectionList(this@PictureSettingsActivity)[0]
            }
            BottomPickerDialog(
                this,
                getDirectionList(this@PictureSettingsActivity),
                "视频画面翻转",
                defaultValue,
                true
            ) { _, value ->
                setStatus(serviceKey, deviceId, "ipc_install_direction", value)
            }.show()
        }
        findViewById<SwitchItemView>(R.id.siv_water_mask).setOnCheckedChangeListener(PictureSwitchListener(this, serviceKey, deviceId, 0))
        findViewById<SwitchItemView>(R.id.siv_audio_enable).setOnCheckedChangeListener(PictureSwitchListener(this, serviceKey, deviceId, 1))
        setDebouncedClick(findViewById<SingleItemView>(R.id.siv_infrared)) {
            val content = findViewById<SingleItemView>(R.id.siv_infrared).getContent()
            // The list order is 自动, 开启, 关闭, which is the reverse of the device values 2, 1, 0. For
            // example, text 关闭 preselects index 2.
            val defaultValue = when (content) {
                "自动" -> getInfraredList(this@PictureSettingsActivity)[0]
                "开启" -> getInfraredList(this@PictureSettingsActivity)[1]
                "关闭" -> getInfraredList(this@PictureSettingsActivity)[2]
                else -> getInfraredList(this@PictureSettingsActivity)[0]
            }
            BottomPickerDialog(
                this,
                getInfraredList(this@PictureSettingsActivity),
                "红外夜视",
                defaultValue,
                true
            ) { _, value ->
                val index = when (value) {
                    0 -> 2
                    1 -> 1
                    2 -> 0
                    else -> 2
                }
                setStatus(serviceKey, deviceId, "infrared_vision", index)
            }.show()
        }
        // The result of SleepPlanActivity is handled by ActivityEventHandler rather than here.
        val launcher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityEventHandler(this, 1))
        setDebouncedClick(findViewById<MultiItemView>(R.id.miv_dormancy_plan)) {
            // currentRepeat may still be null if the plan was never loaded or its list was empty.
            launcher.launch(
                Intent(this@PictureSettingsActivity, SleepPlanActivity::class.java).putExtra(
                    "data",
                    currentRepeat
                ).putExtra("deviceId", deviceId).putExtra("ServiceKey", serviceKey)
            )
        }
    }

    /**
     * value is sent as a string, for example "2". Only result "1" counts as success.
     */
    internal fun setStatus(serviceKey: String?, deviceId: String?, keyword: String, value: Int) {
        // On no network or an exception, only the switch rows are reverted, since toggleSwitchItem
        // ignores the picker keywords.
        launchRequest(callback = { _ ->
            toggleSwitchItem(this@PictureSettingsActivity, keyword)
        }) {
            val data = JSONObject().apply {
                put("method", "set")
                put("keyword", keyword)
                put("cam_id", DEFAULT_INDEX)
                put("value", value.toString())
            }
            when (val result = Http.setIpcParam(serviceKey, deviceId, data.toString())) {
                "1" -> {
                    when (keyword) {
                        "ipc_install_direction" -> {
                            findViewById<SingleItemView>(R.id.siv_picture).setContent(
                                if (value == 0) "正常" else "翻转"
                            )
                        }

                        "audio_enable" -> {
                            findViewById<SwitchItemView>(R.id.siv_audio_enable).setCheckedImmediatelyNoEvent(
                                value == 1
                            )
                        }

                        "osd_timeenable" -> {
                            findViewById<SwitchItemView>(R.id.siv_water_mask).setCheckedImmediatelyNoEvent(
                                value == 1
                            )
                        }

                        "infrared_vision" -> {
                            when (value) {
                                // Device value 0 shows 关闭, the list's third entry.
                                0 -> findViewById<SingleItemView>(R.id.siv_infrared).setContent(
                                    getInfraredList(this@PictureSettingsActivity)[2]
                                )

                                1 -> findViewById<SingleItemView>(R.id.siv_infrared).setContent(
                                    getInfraredList(this@PictureSettingsActivity)[1]
                                )

                                // take(2) trims the long automatic label to 自动, the same text
                                // getStatus writes. This keeps the infrared picker's text-to-index
                                // mapping working on the next tap.
                                2 -> findViewById<SingleItemView>(R.id.siv_infrared).setContent(
                                    getInfraredList(this@PictureSettingsActivity)[0].take(2)
                                )
                            }
                        }
                    }
                }

                else -> {
                    // "offline" gets a device-offline toast, and any other non-"1" result gets a
                    // generic failure toast. Either way the switch display is inverted.
                    showToast(if (result == "offline") "设备离线" else "操作失败")
                    toggleSwitchItem(this@PictureSettingsActivity, keyword)
                }
            }
        }
    }

    // 在主线程发起请求：无网络或请求异常时提示并回调 callback，结束后取消当前协程
    private inline fun launchRequest(
        crossinline callback: (String?) -> Unit,
        withLoading: Boolean = false,
        crossinline block: suspend () -> Unit
    ) {
        lifecycleScope.launch(Dispatchers.Main) {
            // Offline is detected before anything is sent. The code records networkAvailable =
            // false, passes "-1" to the callback, and ends the coroutine without running block.
            if (!NetworkUtils.isConnected()) {
                networkAvailable = false
                showToast("操作失败，请重试")
                callback("-1")
                cancel()
                return@launch
            }
            // Both callers here use the default false, so no loading indicator appears for these
            // requests.
            if (withLoading) {
                showLoading()
            }
            try {
                block()
            } catch (e: Exception) {
                e.printStackTrace()
                // Cancellation exceptions are caught too, because they are Exceptions. They are
                // recognised by message text and reported neither by toast nor by callback.
                if (e.message?.contains("StandaloneCoroutine was cancelled") != true
                    && e.message?.contains("DeferredCoroutine was cancelled") != true
                ) {
                    showToast("请求失败，请稍后重试")
                    callback(e.message)
                }
            } finally {
                if (withLoading) {
                    dismissLoading()
                }
                // Cancelling in finally ends this coroutine whether block returned or threw, which
                // also cancels any child coroutines it started.
                cancel()
            }
        }
    }

    private val directionList by lazy {
        mutableListOf("正常（摄像机正装）", "翻转（摄像机倒装）")
    }
    private val infraredList by lazy {
        mutableListOf("自动(光线不足情况下，开启设备补光灯)", "开启", "关闭")
    }

    /**
     * Clearing a lazy list that was never read first creates it, then empties it.
     */
    override fun onDestroy() {
        directionList.clear()
        infraredList.clear()
        super.onDestroy()
    }
}

/*
 * Lets the user name a newly bound camera and pick a room, then waits for the device to come
 * online before showing the success page. Rooms of the current home load through AddCameraModel
 * into a single-choice adapter whose checked row follows selectedPosition. submitCameraSettings
 * sends the name and the room through the view model. getDeviceInfo polls the device every 2
 * seconds, while countDownTimer, once started, limits the wait to 60 seconds. Whichever finishes
 * first cancels the other and finishes the screen, and onDestroy stops both.
 */
package com.garnerix.camera.ui.activities

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.CheckedTextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garnerix.base.bean.RoomBean
import com.garnerix.base.common.AppData
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.showToast
import com.garnerix.base.widgets.RefreshLayout
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.base.widgets.component.input.InputView
import com.garnerix.camera.R
import com.garnerix.camera.constants.CommonData
import com.garnerix.camera.net.Http
import com.garnerix.camera.ui.base.BaseCameraActivity
import com.garnerix.camera.viewmodels.AddCameraModel
import app.callback3.CallbackDispatcher
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import getScreenY.CameraSettingClickListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 绑定成功后给摄像机命名并选择房间；保存后等待设备上线，再进入配网成功页。
 * 设备 id 是绑定时用的 CommonData.dsn。
 */
class CameraSettingActivity : BaseCameraActivity() {

    private val viewModel: AddCameraModel by viewModels()

    /**
     * Read on each use, so it always follows the current CommonData.dsn.
     */
    private val deviceId: String get() = CommonData.dsn

    /**
     * Holds the only polling job; getDeviceInfo cancels it before starting a new one.
     */
    private var onlineJob: Job? = null

    /** 选中的房间位置，其 id 作为设备所在房间 */
    private var selectedPosition = 0

    /** 房间列表，单选 */
    val roomAdapter = object : BaseQuickAdapter<RoomBean, BaseViewHolder>(android.R.layout.simple_list_item_single_choice) {
        override fun convert(holder: BaseViewHolder, item: RoomBean) {
            val textView = holder.getView<CheckedTextView>(android.R.id.text1)
            textView.text = item.roomName
            // A row is checked when its adapter position equals selectedPosition.
            textView.isChecked = holder.bindingAdapterPosition == selectedPosition
        }
    }

    /** 等待设备上线的超时：到时仍未上线则进入添加失败页 */
    val countDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            // Polling is cancelled so it cannot also open the success page after the failure page.
            onlineJob?.cancel()
            dismissLoading()
            startActivity(IntentExt.createIntent(this@CameraSettingActivity, AddDeviceFailActivity::class.java))
            finish()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_camera_setting

    override fun initView(savedInstanceState: Bundle?) {
        CommonData.subNode?.let { findViewById<InputView>(R.id.iv_name).text = it.productName }
        findViewById<RecyclerView>(R.id.rv_room).apply {
            layoutManager = LinearLayoutManager(this@CameraSettingActivity)
            adapter = roomAdapter
        }
        roomAdapter.setOnItemClickListener { _, _, position ->
            selectedPosition = position
            // Every row is rebound, so the previously checked row is cleared.
            roomAdapter.notifyDataSetChanged()
        }
        findViewById<RefreshLayout>(R.id.ds_refresh).setOnRefreshListener(CallbackDispatcher(this, 0))
        findViewById<View>(R.id.tv_room).setOnClickListener(CameraSettingClickListener(this, 0))
        // The next button starts disabled.
        findViewById<ActionButton>(R.id.btn_next).isEnabled = false
        findViewById<ActionButton>(R.id.btn_next).setOnClickListener(CameraSettingClickListener(this, 1))
        observeRooms()
    }

    /**
     * 加载当前家庭的房间列表
     */
    fun observeRooms() {
        viewModel.getRoomList(AppData.currentHomeId).observe(this, CameraSettingObserver(this, 1))
    }

    /**
     * 保存名称和房间，成功后等待设备初始化（上线）
     */
    fun submitCameraSettings() {
        // The name is trimmed first, so an input of only spaces counts as empty and shows the
        // toast.
        val name = findViewById<InputView>(R.id.iv_name).text.trim()
        if (name.isEmpty()) {
            showToast("请输入设备名称")
            return
        }
        // With no room at selectedPosition, for example an empty list, the method returns without
        // a message.
        val room = roomAdapter.data.getOrNull(selectedPosition) ?: return
        val nameBody = JsonObject().apply { addProperty("nickName", name) }
        // The room body lists this one device id together with the chosen room's id.
        val roomBody = JsonObject().apply {
            add("deviceIds", JsonArray().apply { add(deviceId) })
            addProperty("roomId", room.id)
        }
        viewModel.setDevice(deviceId, nameBody.toString(), roomBody.toString()).observe(this, CameraSettingObserver(this, 0))
    }

    /**
     * 每 2 秒查询一次设备，直到设备在线后进入配网成功页
     */
    fun getDeviceInfo(showLoading: Boolean) {
        onlineJob?.cancel()
        onlineJob = lifecycleScope.launch {
            if (showLoading) showLoading()
            while (true) {
                // A failed request counts as offline, so polling goes on until the device is
                // online or the job is cancelled.
                val online = runCatching { Http.getDeviceInfo(deviceId).deviceStatus == "ONLINE" }.getOrDefault(false)
                if (online) break
                delay(2000)
            }
            // The timeout is cancelled first, so its onFinish cannot open the failure page after
            // success.
            countDownTimer.cancel()
            dismissLoading()
            startActivity(IntentExt.createIntent(this@CameraSettingActivity, SetNetSuccessActivity::class.java))
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 新建房间返回后刷新房间列表
        if (requestCode == 100) observeRooms()
    }

    override fun onDestroy() {
        countDownTimer.cancel()
        onlineJob?.cancel()
        super.onDestroy()
    }
}

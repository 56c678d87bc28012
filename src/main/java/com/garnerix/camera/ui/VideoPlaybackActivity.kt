/*
 * Plays one recorded clip from a list passed in the intent on a surface view, with separate
 * portrait and landscape control sets. Loading goes through fetchData, then getProperties, which
 * reads the service keys, checks the device, its link count and its sleep status, and opens the
 * camera; onResult then receives numbered results from the camera layer and moves the page between
 * loading, ready and error states. Once ready, a main-thread handler polls the playback timestamp
 * every second into the seek bar, and one posted hideControlsTask hides the controls 3 s after the
 * latest interaction. The flags controlsEnabled, isReady, isPlaying, isPaused and playbackEnded
 * are shared by the click handlers and lifecycle methods and gate the controls. Recording state is
 * read from cameraDelegate, with a 20-minute CountDownTimer and a 3 s minimum length.
 */
package com.garnerix.camera.ui

import app.camera.listeners.VideoPlaybackUiTask
import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.garnerix.base.R
import com.garnerix.base.data.protocol.IPCResp
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ext.showToast
import com.garnerix.base.utils.SecToTime
import com.garnerix.base.widgets.stateview.StateConstraintLayout
import com.garnerix.camera.R as CameraR
import com.garnerix.camera.adapter.SpeedAdapter
import com.garnerix.camera.bean.CLARITY
import com.garnerix.camera.bean.IPCMsg
import com.garnerix.camera.bean.VideoItem
import com.garnerix.camera.interfaces.IPCameraCallback
import com.garnerix.camera.net.Http
import com.garnerix.camera.ui.base.BaseCameraControlActivity
import com.garnerix.camera.utils.FileUtils
import com.garnerix.camera.utils.createSlideOutAnimation
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_video_playback.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import com.garnerix.base.bean.DeviceProperty
import okhttp3.ResponseBody
import org.json.JSONObject
import java.math.BigDecimal
import kotlin.text.Charsets

/**
 * 视频回放 Activity
 */
class VideoPlaybackActivity : BaseCameraControlActivity(), IPCameraCallback, View.OnClickListener {

    // ========== 状态标志 ==========
    private var isPlaying = false
    /**
     * Set true by result type 1 and by a successful resume; cleared by result type 21 and onStop.
     * togglePlay, onGoBackClick and onVolumeClick do nothing while it is false.
     */
    private var isReady = false
    /**
     * Set by the progress handler when the timestamp equals the seek bar maximum, so togglePlay
     * restarts the clip instead of resuming it. Cleared only by result type 23.
     */
    private var playbackEnded = false
    /**
     * While true, togglePlay stops and restarts the stream with startPlayback rather than calling
     * VODPauseResumePlayRecord.
     */
    private var isPaused = false  // onPause 后置为 true
    /**
     * Lets onResume skip its resume logic on the first call after creation.
     */
    private var isFirstResume = true  // 首次进入页面标记
    /**
     * Written by updateControls and by result types 20 and 24; most click handlers return early
     * while it is false.
     */
    private var controlsEnabled = false

    // ========== 播放控制 ==========
    internal var cameraDelegate: CameraControlDelegate? = null
    /**
     * Clip being played, taken from items at currentIndex; startPlayback builds the file name from
     * its times.
     */
    private var currentItem: VideoItem? = null
    /**
     * Clip list from the intent extra "data"; cleared and dropped in onDestroy.
     */
    private var items: ArrayList<VideoItem>? = null
    /**
     * Index into items from the intent extra "position"; switchItem moves it by one, and the
     * previous/next buttons are enabled from it.
     */
    private var currentIndex = -1
    /**
     * Size of items, 0 when the extra is absent; the last valid index is itemCount - 1.
     */
    private var itemCount = 0
    /**
     * Device id from the intent extra "id"; used for the HTTP calls and as the SPUtils key of the
     * stored clarity.
     */
    internal var deviceId = ""

    // ========== 状态重置 ==========
    private val stateResetTask: Runnable = Runnable { connectAndPlay(false) }

    /**
     * 设置视频比例
     * @param isPortrait true-竖屏，false-横屏
     */
    private fun setVideoAspectRatio(isPortrait: Boolean) {
        (surfaceView.layoutParams as ConstraintLayout.LayoutParams).apply {
            // Portrait fills the width and derives the height; landscape fills the height and
            // derives the width.
            width = if (isPortrait) ConstraintLayout.LayoutParams.MATCH_PARENT
            else ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            height = if (isPortrait) ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            else ConstraintLayout.LayoutParams.MATCH_PARENT
            // The "h," or "w," prefix tells ConstraintLayout which side comes from the 16:9 ratio,
            // so a portrait view 1080 px wide gets 1080 × 9 / 16 = 607.5 px of height.
            dimensionRatio = if (isPortrait) "h,16:9" else "w,16:9"
        }
    }

    /**
     * 显示网络错误
     */
    private fun showNetworkError() {
        // -1 is neither 0 nor 1, so updateControls keeps controlsEnabled as it is and only
        // refreshes the buttons from it.
        updateControls(-1)
        VideoPlaybackUiTask(this, 2).run()
    }

    /**
     * 显示进度
     * @param progress 进度值 (0-100)
     */
    private fun showProgress(progress: Int) {
        stateLayout.showProgressLoading(surfaceView, true)
        stateLayout.setProgressValue(progress)
    }

    /**
     * 显示截图
     * @param afterRecord true-录像结束后显示，false-截图后显示
     */
    private fun showSnapshotPreview(afterRecord: Boolean) {
        // Hands the thumbnail and play icon views, with the stored thumbnail size, to
        // showThumbAnim; the flag is passed on unchanged.
        showThumbAnim(
            ivSnapshotDisplay,
            snapshotWidth,
            snapshotHeight,
            ivSnapshotPlay,
            afterRecord
        )
    }

    /**
     * 启动视频播放
     * @param cameraControl 回放控制器
     * @return 播放结果 (1-成功, 其他-失败)
     */
    private fun startPlayback(cameraControl: CameraControlDelegate): Int {
        // Without a current clip nothing is started and 0 is returned, which callers treat as
        // failure.
        val item = currentItem ?: return 0
        // The file name carries the clip bounds, e.g. startTime 1000 and endTime 2000 give
        // "0_1000_2000.mp4"; a return of 1 means success.
        return cameraControl.camera.VODStartPlayRecord("0_" + item.startTime + "_" + item.endTime + ".mp4")
    }

    /** 播放/暂停切换 */
    private fun togglePlay(isLand: Boolean) {
        // Ignored until the controls are enabled and playback has reported ready.
        if (!controlsEnabled || !isReady) return

        cameraDelegate?.let { cameraControl ->
            stateLayout.showLoading(surfaceView, true)
            // A selected play button means playing, so a selected button here is a request to
            // pause.
            val shouldPause = if (isLand) ivPlayLand.isSelected else iv_Play.isSelected
            val pauseVal = if (shouldPause) 1 else 0

            // 暂停时：如果正在录制，则结束录制并显示截图
            if (pauseVal == 1 && cameraControl.isRecording()) {
                // A recording cannot go on while paused: it is stopped, the thumbnail is shown and
                // both record buttons are deselected.
                stopRecording()
                showSnapshotPreview(true)
                ivRecordStatus.setVisible(false)
                ivPlay.setVisible(true)

                ivRecord.isSelected = false
                ivRecordLand.isSelected = false
            }

            // 如果播放已结束或需要恢复播放，重新开始播放
            var result = 0
            // The two restart branches leave result at 0, so the button and polling updates below
            // run only for a plain pause or resume.
            when {
                // playbackEnded stays true here; it is cleared only when result type 23 arrives.
                playbackEnded -> {
                    cameraControl.VODStopPlayRecord()
                    startPlayback(cameraControl)
                }
                // After onPause the stream is restarted with startPlayback rather than resumed;
                // isPaused is cleared first so the next toggle pauses normally.
                isPaused -> {
                    isPaused = false
                    cameraControl.VODStopPlayRecord()
                    startPlayback(cameraControl)
                }
                else -> {
                    // 1 pauses and 0 resumes; the loading view is dismissed whatever the result.
                    result = cameraControl.VODPauseResumePlayRecord(pauseVal)
                    stateLayout.showContent()
                }
            }

            // Example: with the button selected (playing), shouldPause is true, so both buttons
            // are deselected, the overlay play icon is shown and polling message 1 is removed.
            if (result == 1) {
                ivPlay.setVisible(shouldPause)
                iv_Play.isSelected = !shouldPause
                ivPlayLand.isSelected = !shouldPause
                isPlaying = !shouldPause
                if (shouldPause) {
                    ivPlay.setVisible(true)
                    mHandler.removeMessages(1)
                } else if (!mHandler.hasMessages(1)) {
                    // Only one polling message is kept queued, so resuming does not double the 1 s
                    // update rate.
                    mHandler.sendEmptyMessage(1)
                }
            }
        }

        // Runs even when the toggle was ignored, restarting the 3 s hide countdown.
        resetHideTimer()
    }

    /**
     * Binds the shared CameraControlDelegate instance to this surface and callback, then loads
     * properties inside launchUI; only error code "-1" is shown as a network error.
     */
    override fun fetchData() {
        val cameraControl = CameraControlDelegate.instance
        cameraDelegate = cameraControl
        cameraControl?.setNewView(surfaceView, this)
        launchUI(onError = { code: String ->
            if (code == "-1") {
                showNetworkError()
            }
        }) { cameraDelegate?.let { getProperties(it) } }
    }

    /**
     * Returns null when the device status is anything but ONLINE; otherwise the value of
     * Http.getLinkInfo for the same device.
     */
    internal suspend fun getDeviceInfo(serviceKey: String?): Int? {
        val deviceInfo = Http.getDeviceInfo(deviceId)
        if (deviceInfo.deviceStatus != "ONLINE") {
            return null
        }
        return Http.getLinkInfo(serviceKey, deviceId)
    }

    /**
     * Asks the device for device_dormancy_status on camera 0 and returns msg.value from the reply.
     */
    internal suspend fun getDormancy(serviceKey: String?): String? {
        val json = JSONObject()
        json.put("method", "get")
        json.put("keyword", "device_dormancy_status")
        json.put("cam_id", 0)
        val responseBody: ResponseBody = Http.getIPCParam(serviceKey, deviceId, json.toString())
        // The whole body is read and decoded as UTF-8 before parsing.
        val result = String(responseBody.bytes(), Charsets.UTF_8)
        // A reply without the text "value" is taken as "0", the value for which getProperties
        // opens the camera.
        return if (result.contains("value")) {
            val type = object : TypeToken<IPCResp<IPCMsg>>() {}.type
            // Parsed through a TypeToken so Gson keeps the generic IPCMsg type of msg.
            Gson().fromJson<IPCResp<IPCMsg>>(result, type).msg.value
        } else {
            "0"
        }
    }

    /**
     * Loads the property list on IO, stores the service and session keys in the delegate, then
     * checks the device and its sleep state before opening the camera.
     */
    internal suspend fun getProperties(cameraControl: CameraControlDelegate) {
        val propertyDef = lifecycleScope.async(Dispatchers.IO) {
            loadPropertyDef(this@VideoPlaybackActivity) as List<DeviceProperty>
        }
        val list = propertyDef.await()
        // Progress 30 is shown once the list is non-empty and again after the device check.
        if (list.isNotEmpty()) {
            showProgress(30)
        }
        val serviceKey = list.firstOrNull { it.propertyName == "ipc_service_key" }?.propertyValue.toString()
        val sessionKey = list.firstOrNull { it.propertyName == "ipc_session_key" }?.propertyValue.toString()
        cameraDelegate?.setServiceAndSessionKey(serviceKey, sessionKey)

        // Both IO loads are started before either is awaited, so they run together.
        val devInfo = lifecycleScope.async(Dispatchers.IO) {
            loadDevInfo(this@VideoPlaybackActivity, serviceKey) as Int?
        }
        val sleepStatus = lifecycleScope.async(Dispatchers.IO) {
            loadSleepStatus(this@VideoPlaybackActivity, serviceKey) as String?
        }
        // A device that is not ONLINE yields null, and loading stops here with the error view, whose
        // reload opens the offline help.
        val linkCount = devInfo.await() ?: return run {
            stateLayout.showError(surfaceView, true)
            stateLayout.setOnReloadListener(OfflineHelpReloadListener(this@VideoPlaybackActivity))
        }
        showProgress(30)
        // At 4 or more links a toast is shown and the camera is not opened; the progress view
        // stays.
        if (linkCount >= 4) {
            "最多支持4路同时播放并保持暂停不播放状态".showToast()
            return
        }
        // Only the value "0" opens the camera; any other sleep status disables the controls.
        if ("0" == sleepStatus.await()) {
            cameraControl.setNewView(surfaceView, this)
            // A stored value of 1, also the default when nothing is stored for deviceId, picks
            // STANDARD and any other value HIGH; the enum ordinal is passed to openCamera.
            val clarity = if (SPUtils.getInstance().getInt(deviceId, 1) == 1) CLARITY.STANDARD else CLARITY.HIGH
            cameraControl.camera.openCamera(true, clarity.ordinal, false)
        } else {
            // updateControls(0) disables the controls, so the page waits without opening the
            // camera.
            updateControls(0)
        }
    }

    override fun getLayoutId(): Int {
        return CameraR.layout.activity_video_playback
    }

    /**
     * Reads the clip list, position and device id from the intent, sets the previous/next buttons
     * from the position, and wires the portrait and landscape controls to shared handlers.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        // 初始化播放器布局
        adjustPlayerLayout(isPortrait = true)

        // 记录截图缩略图尺寸
        // Reading the size is posted so it runs after layout. Before that, width and height are 0.
        ivSnapshotDisplay.post(VideoPlaybackUiTask(this, 0))

        // 获取传递的视频列表数据
        items = intent.getParcelableArrayListExtra("data")
        // -1 when the extra is missing.
        currentIndex = intent.getIntExtra("position", -1)
        itemCount = items?.size ?: 0
        // 直接根据索引设置按钮状态
        setPreviousEnabled(currentIndex != 0)
        ivPreviousLand.isEnabled = currentIndex != 0
        // Example: with 3 clips and position 2, previous is enabled and next disabled; with
        // position 0 it is the reverse.
        setNextEnabled(currentIndex != itemCount - 1)
        ivNextLand.isEnabled = currentIndex != itemCount - 1

        // 初始化当前视频信息
        items?.let {
            // The position is used as given, so it must lie in 0 until itemCount.
            currentItem = it[currentIndex]
        }
        deviceId = intent.getStringExtra("id").toString()
        currentItem?.let {
            updatePeriodText(it.startTime, it.endTime)
        }

        // 设置默认音量状态为播放声音
        ivVolume.isSelected = false
        // Both volume buttons share onVolumeClick, which keeps their selected states equal.
        ivVolume.setDebouncedClick {
            onVolumeClick()
        }

        //视频区域点击监听
        surfaceView.setOnClickListener(this)

        // 设置点击监听器
        tvSpeed.setOnClickListener(this)

        ivPrevious.setDebouncedClick {
            if (controlsEnabled) {
                // Direction 0 moves back one clip; the index check keeps it from going below 0.
                if (currentIndex > 0) switchItem(0)
                resetHideTimer()
            }
        }
        ivNext.setDebouncedClick {
            onNextClick()
        }

        ivPlay.setDebouncedClick {
            togglePlay(false)
        }
        iv_Play.setDebouncedClick {
            togglePlay(false)
        }
        iv_go_back.setDebouncedClick {
            onGoBackClick()
        }
        ivSnapshot.setDebouncedClick {
            snapshot()
        }
        ivSnapshotDisplay.setDebouncedClick {
            startActivity(IntentExt.createIntent(this, IPCAlbumActivity::class.java))
        }

        ivRecord.setDebouncedClick {
            onRecordClick()
        }

        // Only changes the orientation request; onConfigurationChanged then rearranges the layout.
        ivFullScreen.setDebouncedClick {
            if (controlsEnabled) requestedOrientation = if (ScreenUtils.isLandscape()) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        // These two return to portrait without checking controlsEnabled.
        ivBack.setDebouncedClick { requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }
        ivFold.setDebouncedClick { requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }
        ivPlayLand.setDebouncedClick {
            togglePlay(true)
        }
        ivPreviousLand.setDebouncedClick {
            if (controlsEnabled) {
                if (currentIndex > 0) switchItem(0)
                resetHideTimer()
            }
        }
        ivNextLand.setDebouncedClick {
            onNextClick()
        }
        ivVolumeLand.isSelected = false
        ivVolumeLand.setDebouncedClick {
            onVolumeClick()
        }

        ivGoBackLand.setDebouncedClick { onGoBackClick() }
        ivSnapShotLand.setDebouncedClick { snapshot() }
        ivRecordLand.setDebouncedClick { onRecordClick() }
        tvSpeedLand.setOnClickListener(this)

        // 设置进度条监听
        seekBar.setOnSeekBarChangeListener(seekBarListener)

        // 设置倍数列表
        rvSpeed.apply {
            layoutManager = LinearLayoutManager(this@VideoPlaybackActivity)
            setHasFixedSize(true)
            // The adapter is given the current speedIndex along with the five speeds.
            val speedAdapter = SpeedAdapter(mutableListOf(1, 2, 4, 8, 16), speedIndex)
            adapter = speedAdapter
            // List position maps to speed as 0→1, 1→2, 2→4, 3→8, 4→16.
            speedAdapter.setOnItemClickListener { _, _, position ->
                val speed = when (position) {
                    0 -> 1
                    1 -> 2
                    2 -> 4
                    3 -> 8
                    4 -> 16
                    else -> 1
                }
                // speedIndex and the labels change only when the camera returns 1;
                // setPlaybackSpeed returns 0 when not playing.
                if (setPlaybackSpeed(speed) == 1) {
                    speedIndex = position
                    tvSpeed.text = "${speed}X"
                    tvSpeedLand.text = "${speed}X"
                }
            }
        }
    }

    override fun onNetworkStatusChanged(isAvailable: Boolean) {
        // 网络恢复时重新连接并播放
        if (isAvailable) {
            // A retry shows the progress view at 0 instead of the plain loading view.
            connectAndPlay(true)
        } else {
            // 网络断开时显示错误
            mHandler.removeCallbacks(stateResetTask)
            // The pending reconnect from result type 21 was removed just before, so no retry runs
            // while offline.
            showNetworkError()
        }
    }

    /**
     * Reacts to numbered results from the camera layer; types not listed are ignored.
     */
    override fun onResult(type: Int, code: String?, value: Int?) {
        when (type) {
            // Ready to play: enables the controls, marks the buttons as playing, restores the
            // chosen speed and position, and starts polling.
            1 -> {
                showProgress(100)
                updateControls(1)
                stateLayout.showContent()

                ivPlay.setVisible(false)
                iv_Play.isSelected = true
                ivPlayLand.isSelected = true
                isReady = true
                isPlaying = true

                // speedIndex survives clip switches and restarts, so a non-default speed is
                // applied again to each new stream.
                if (speedIndex != 0) {
                    setPlaybackSpeed(
                        when (speedIndex) {
                            1 -> 2
                            2 -> 4
                            3 -> 8
                            4 -> 16
                            else -> 1
                        }
                    )
                }

                cameraDelegate?.let {
                    // The seek bar range equals the reported total time, so progress, timestamps
                    // and the time labels share one unit.
                    val totalTime = it.VODGetRecordTotalTime()
                    seekBar.max = totalTime
                    tvEndTime.text = SecToTime.format(totalTime)
                }

                // A non-zero playbackPosition is a saved place to resume from; the seek takes a
                // percentage from a 4-decimal ratio, e.g. 45 of 180 gives 0.25 × 100 = 25.0.
                if (playbackPosition != 0) {
                    cameraDelegate?.let {
                        val result = it.VODSeekPlayRecord(
                            ((BigDecimal(playbackPosition)
                                .divide(BigDecimal(it.VODGetRecordTotalTime()), 4, BigDecimal.ROUND_HALF_UP).toDouble()) * 100)
                        )
                        if (result == 1) {
                            tvStartTime.text = SecToTime.format(playbackPosition)
                            mHandler.removeMessages(1)
                            mHandler.sendEmptyMessage(1)
                        }
                    }
                } else {
                    // Removing and then sending keeps exactly one polling message queued.
                    mHandler.removeMessages(1)
                    mHandler.sendEmptyMessage(1)
                }
                resetHideTimer()
            }

            // Shows the thumbnail with afterRecord false.
            27 -> {
                showSnapshotPreview(false)
            }

            // Leaves the content visible but disables the controls and deselects all three play
            // buttons.
            24 -> {
                stateLayout.showContent()
                controlsEnabled = false
                iv_Play.isSelected = false
                ivPlay.isSelected = false
                ivPlayLand.isSelected = false
            }

            // Progress 90, and clearing playbackEnded sends togglePlay back to plain pause and
            // resume.
            23 -> {
                showProgress(90)
                playbackEnded = false
            }

            // Enables the controls before playback starts, then connects and plays without the
            // retry progress view.
            20 -> {
                controlsEnabled = true
                showProgress(60)
                connectAndPlay(false)
            }

            // Disables the controls and schedules stateResetTask, which calls
            // connectAndPlay(false) after 1000 ms; losing the network cancels it.
            21 -> {
                isReady = false
                updateControls(0)
                mHandler.postDelayed(stateResetTask, 1000)
            }

            30 -> {
                ivRecordStatus.setVisible(false)
            }

            // Recording started: the timer counts up, recordStartTime anchors the 3 s minimum, and
            // navigation buttons stay disabled until resetRecordState.
            29 -> {
                timer.start()
                recordStartTime = System.currentTimeMillis()
                ivRecordStatus.setVisible(true)

                // Only the record bar of the current orientation is shown; onConfigurationChanged
                // swaps them while recording.
                val isLand = ScreenUtils.isLandscape()
                recordLayout.setVisible(!isLand)
                recordLayoutLand.setVisible(isLand)

                // 禁用按钮
                iv_go_back.isEnabled = false
                ivGoBackLand.isEnabled = false
                setPreviousEnabled(false)
                ivPreviousLand.isEnabled = false
                setNextEnabled(false)
                ivNextLand.isEnabled = false
            }
        }
    }

    override fun onClick(v: View?) {
        when {
            // Tapping the video hides an open speed panel and toggles the controls of the current
            // orientation.
            v?.id == CameraR.id.surfaceView -> {
                // 切换工具栏可见性
                if (rlSpeed.visibility == View.VISIBLE) {
                    rlSpeed.startAnimation(createSlideOutAnimation(rlSpeed))
                }
                if (controlsEnabled) {
                    // Compares the last requested orientation, not the measured one.
                    if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        // Controls are shown when they are currently GONE and hidden otherwise.
                        val newVisibility = landscapeGroupIds.visibility == View.GONE
                        // The overlay play icon follows the group only while paused, since
                        // ivPlayLand selected means playing.
                        if (!ivPlayLand.isSelected) {
                            ivPlay.setVisible(newVisibility)
                        }
                        landscapeGroupIds.setVisible(newVisibility)
                        if (newVisibility) {
                            resetHideTimer()
                        }
                    } else {
                        // Portrait toggles only the full-screen and speed buttons, keyed off the
                        // full-screen button's visibility.
                        val newVisibility = ivFullScreen.visibility == View.GONE
                        ivFullScreen.setVisible(newVisibility)
                        tvSpeed.setVisible(newVisibility)
                        if (newVisibility) {
                            resetHideTimer()
                        }
                    }
                }
            }
            // The speed panel cannot be opened while recording.
            v?.id == CameraR.id.tvSpeed || v?.id == CameraR.id.tvSpeedLand -> {
                if (!controlsEnabled) return
                resetHideTimer()
                if (cameraDelegate?.isRecording() == true) {
                    "录像状态下不能执行此操作".showToast()
                    return
                }
                // Slides in from one own width to the right to 0 over 200 ms, and hides the
                // landscape controls so they do not overlap the panel.
                if (rlSpeed.visibility == View.GONE) {
                    // 从右侧滑入
                    val animation = TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
                    )
                    animation.duration = 200
                    rlSpeed.startAnimation(animation)
                    rlSpeed.visibility = View.VISIBLE
                    with(landscapeGroupIds) {
                        setVisible(false)
                    }
                } else {
                    rlSpeed.startAnimation(createSlideOutAnimation(rlSpeed))
                }
            }
        }
    }

    /**
     * Rebuilds the layout for the orientation ScreenUtils reports, then hides the thumbnail and
     * restarts the hide timer.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isLandscape = ScreenUtils.isLandscape()
        val isPortrait = !isLandscape
        if (isPortrait) {
            BarUtils.setStatusBarVisibility(this, true)
            BarUtils.setStatusBarLightMode(this, true)

            header_bar.setVisible(true)
            // With controls disabled only the period row is shown.
            if (controlsEnabled) {
                landscapeGroupIds.setVisible(false)
                groupIds.setVisible(true)
            } else {
                ll_period.setVisible(true)
            }
            setVideoAspectRatio(true)
            adjustPlayerLayout(true)
            recordLayoutLand.setVisible(false)
            // 根据录像状态控制recordLayout的可见性
            cameraDelegate?.let {
                recordLayout.setVisible(it.isRecording())
            }

            // 恢复速度按钮容器
            (rlSpeed.layoutParams as ConstraintLayout.LayoutParams).run {
                // The speed panel is 90 dp wide in portrait and 148 dp in landscape; the bottom
                // shadow is 50 dp and 80 dp.
                width = 90.dpToPx().toInt()
            }

            // 隐藏遮罩
            shadowTop.setVisible(false)
            (shadowBottom.layoutParams as ConstraintLayout.LayoutParams).run {
                height = 50.dpToPx().toInt()
            }
        } else {
            // 横屏模式
            header_bar.setVisible(false)
            if (controlsEnabled) {
                groupIds.setVisible(false)
            }
            if (controlsEnabled) {
                landscapeGroupIds.setVisible(true)
            }

            // Lets the video extend into a display cutout on the short edges.
            val attrs = window.attributes
            // The cutout mode exists from API 28; earlier versions keep their default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            window.attributes = attrs
            // The status bar is hidden both through the insets controller and through BarUtils
            // below.
            val insetsController = ViewCompat.getWindowInsetsController(window.decorView)
            insetsController?.hide(WindowInsetsCompat.Type.statusBars())

            // 调整播放器布局
            setVideoAspectRatio(false)
            adjustPlayerLayout(false)
            BarUtils.setStatusBarVisibility(this, false)

            // 横屏模式不显示recordLayout
            recordLayout.setVisible(false)
            // 根据录像状态控制recordLayoutLand的可见性
            cameraDelegate?.let {
                recordLayoutLand.setVisible(it.isRecording())
            }

            // 调整速度按钮容器
            rlSpeed.setVisible(false)
            (rlSpeed.layoutParams as ConstraintLayout.LayoutParams).run {
                width = 148.dpToPx().toInt()
            }

            // 显示遮罩
            shadowTop.setVisible(true)
            (shadowBottom.layoutParams as ConstraintLayout.LayoutParams).run {
                height = 80.dpToPx().toInt()
            }
        }
        val thumb = ivSnapshotDisplay
        val logo = ivSnapshotPlay
        hideThumb(thumb, logo)
        resetHideTimer()
    }

    /**
     * Stops the VOD stream, then clears all handler work: polling, the hide task and
     * stateResetTask.
     */
    override fun onDestroy() {
        cameraDelegate?.VODStopPlayRecord()
        mHandler.removeCallbacksAndMessages(null)

        items?.clear()
        items = null
        currentItem = null

        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Makes the next togglePlay restart the stream instead of resuming it.
        isPaused = true
        // 暂停时取消所有定时器任务
        mHandler.removeCallbacksAndMessages(null)
        hideThumb(ivSnapshotDisplay, ivSnapshotPlay)
    }

    /**
     * The first resume after creation is skipped; later ones rebind the surface and resume only
     * when the controls are enabled.
     */
    override fun onResume() {
        super.onResume()
        if (isFirstResume) {
            isFirstResume = false
            return
        }
        if (controlsEnabled) {
            cameraDelegate?.let {
                stateLayout.showLoading(surfaceView, true)
                it.setNewView(surfaceView, this)
                val result = it.VODPauseResumePlayRecord(0)
                if (result == 1) {
                    isPlaying = true
                    isReady = true
                    isPaused = false
                    mHandler.sendEmptyMessage(1)
                    // On success polling restarts and a UI task is posted after 1000 ms.
                    mHandler.postDelayed(VideoPlaybackUiTask(this, 1), 1000)
                }
                // 更新UI状态
                ivPlay.setVisible(false)
                iv_Play.isSelected = true
                ivPlayLand.isSelected = true
            }
        }
    }

    /**
     * Stops any recording and pauses the stream with 1; the overlay play icon is shown only when
     * the controls are enabled.
     */
    override fun onStop() {
        super.onStop()
        isReady = false
        isPlaying = false
        cameraDelegate?.let {
            if (it.isRecording()) {
                stopRecording()
            }
            it.VODPauseResumePlayRecord(1)

            ivPlay.setVisible(controlsEnabled)
            ivRecordStatus.setVisible(false)
            iv_Play.isSelected = false
            ivPlayLand.isSelected = false
        }
    }

    /**
     * Seeks back 10 units from the current timestamp; refused while recording.
     */
    private fun onGoBackClick() {
        if (!controlsEnabled || !isReady) return
        cameraDelegate?.let {
            if (it.isRecording()) {
                "录像状态下不能执行此操作".showToast()
                return
            }
            // 回退 10 秒
            playbackPosition = it.VODGetCurrentTimestamp()
            // Positions of 10 or less jump to 0; otherwise, e.g., 70 of a total of 200 gives 60 /
            // 200 = 0.3, so 30.0.
            val percentage = if (playbackPosition <= 10) 0.0 else
                BigDecimal(playbackPosition - 10)
                    .divide(BigDecimal(it.VODGetRecordTotalTime()), 4, BigDecimal.ROUND_HALF_UP).toDouble() * 100
            // On a failed seek nothing else changes.
            if (it.VODSeekPlayRecord(percentage) == 1) {
                // If paused, togglePlay resumes so the seek is followed by playback.
                if (!iv_Play.isSelected) {
                    togglePlay(ScreenUtils.isLandscape())
                }
                iv_Play.isSelected = true
                ivPlayLand.isSelected = true
                ivPlay.setVisible(false)
                mHandler.removeMessages(1)
                mHandler.sendEmptyMessage(1)
            }
        }
        resetHideTimer()
    }

    /**
     * Direction 1 advances one clip; index itemCount - 1 is the last.
     */
    private fun onNextClick() {
        if (controlsEnabled) {
            if (currentIndex < itemCount - 1) switchItem(1)
            resetHideTimer()
        }
    }

    /**
     * Needs the controls enabled and playback running; storage permission is requested before
     * SnapshotAction runs.
     */
    private fun snapshot() {
        if (controlsEnabled) {
            if (isPlaying) {
                cameraDelegate?.let { cameraControl ->
                    requestPermission("STORAGE", SnapshotAction(this, cameraControl))
                }
            } else {
                "请在播放状态下执行此操作".showToast()
            }
            resetHideTimer()
        }
    }

    /**
     * Toggles recording: stopping is refused within 3000 ms of the start, and starting writes to a
     * new path from FileUtils.
     */
    private fun onRecordClick() {
        if (controlsEnabled) {
            if (isPlaying) {
                cameraDelegate?.let {
                    if (it.isRecording()) {
                        // Example: a stop 2500 ms after the start only shows a toast and keeps
                        // recording.
                        if (System.currentTimeMillis() - recordStartTime < 3000L) {
                            "录像最小时长不能小于3s".showToast()
                            return
                        }
                        stopRecording()
                    } else {
                        val path = FileUtils.getVideoFilePath() + ".mp4"
                        videoPath = path
                        // videoPath is stored before startRecord, even if the start fails.
                        if (it.startRecord(path) != 1) {
                            "录像失败".showToast()
                        }
                    }
                    // Button state is read from the delegate after the call, so a failed start or
                    // stop leaves it as it was.
                    ivRecord.isSelected = it.isRecording()
                    ivRecordLand.isSelected = it.isRecording()
                }
            } else {
                "请在播放状态下执行此操作".showToast()
            }
            resetHideTimer()
        }
    }

    /**
     * ivVolume selected means muted; both buttons change only when the camera call returns 1, and
     * nothing happens before isReady.
     */
    private fun onVolumeClick() {
        if (controlsEnabled) {
            if (isReady) {
                if (ivVolume.isSelected) {
                    if (cameraDelegate?.camera?.VODUnMute() == 1) {
                        ivVolume.isSelected = false
                        ivVolumeLand.isSelected = false
                    }
                } else {
                    if (cameraDelegate?.camera?.VODMute() == 1) {
                        ivVolume.isSelected = true
                        ivVolumeLand.isSelected = true
                    }
                }
            }
            resetHideTimer()
        }
    }

    /**
     * Only a successful stop (1) resets the record UI, shows the thumbnail and re-enables
     * navigation.
     */
    private fun stopRecording() {
        cameraDelegate?.let {
            val result = it.stopRecord()
            if (result == 1) {
                resetRecordState(shouldShowSnapshot = true, showAllButtons = true)
            }
        }
    }

    /**
     * shouldShowSnapshot shows the thumbnail only for recordings of at least 3000 ms;
     * showAllButtons re-enables navigation and clears the record UI. The timer is cancelled in
     * either case.
     */
    private fun resetRecordState(shouldShowSnapshot: Boolean, showAllButtons: Boolean) {
        if (shouldShowSnapshot) {
            val recordDuration = System.currentTimeMillis() - recordStartTime
            if (recordDuration >= 3000) {
                showSnapshotPreview(afterRecord = true)
            }
        }
        timer.cancel()

        if (showAllButtons) {
            iv_go_back.isEnabled = true
            ivGoBackLand.isEnabled = true
            setPreviousEnabled(true)
            ivPreviousLand.isEnabled = true
            setNextEnabled(true)
            ivNextLand.isEnabled = true

            ivRecord.isSelected = false
            ivRecordLand.isSelected = false
            ivRecordStatus.setVisible(false)
            recordLayout.visibility = View.GONE
            recordLayoutLand.visibility = View.GONE
            tvRecordTime.text = String.format("00:00:00")
            tvRecordTimeLand.text = String.format("00:00:00")
        }
    }

    /**
     * Removing before posting keeps a single pending hide task, so each interaction pushes hiding
     * to 3000 ms after the latest one.
     */
    private fun resetHideTimer() {
        mHandler.removeCallbacks(hideControlsTask)
        mHandler.postDelayed(hideControlsTask, 3000)
    }

    /**
     * 连接摄像头并开始播放视频
     * 根据摄像头连接状态，选择开始播放或打开摄像头
     *
     * @param isRetry 是否为重试状态
     */
    internal fun connectAndPlay(isRetry: Boolean) {
        if (isRetry) {
            showProgress(progress = 0)
        } else {
            stateLayout.showLoading(surfaceView, true)
        }

        // Without a delegate the loading view stays up.
        val cameraControl = cameraDelegate ?: return

        // An open camera goes straight to startPlayback; otherwise connectAndPlayBlock runs in a
        // main-thread coroutine tied to the lifecycle.
        val isCameraConnected = cameraControl.camera.isCameraOpen()
        if (isCameraConnected) {
            startPlayback(cameraControl)
        } else {
            lifecycleScope.launch(Dispatchers.Main) {
                connectAndPlayBlock(this, this@VideoPlaybackActivity, {}, false, this@VideoPlaybackActivity, cameraControl)
            }
        }
    }

    /**
     * direction 0 moves to the previous clip, any other value to the next; callers check the
     * bounds.
     */
    private fun switchItem(direction: Int) {
        val cameraControl = cameraDelegate ?: return

        if (cameraControl.isRecording()) {
            "录像状态下不能执行此操作".showToast()
            return
        }

        // 显示加载中
        stateLayout.showLoading(surfaceView, true)
        // The current stream is stopped before the index changes.
        cameraControl.VODStopPlayRecord()

        // Cleared so result type 1 does not seek the new clip to the old clip's position.
        playbackPosition = 0

        // Example with 3 clips at index 1: back goes to 0 and disables previous; forward goes to 2
        // and disables next.
        if (direction == 0) {
            currentIndex--
            setPreviousEnabled(currentIndex != 0)
            ivPreviousLand.isEnabled = currentIndex != 0
            setNextEnabled(true)
            ivNextLand.isEnabled = true
        } else {
            currentIndex++
            setPreviousEnabled(true)
            ivPreviousLand.isEnabled = true
            setNextEnabled(currentIndex != itemCount - 1)
            ivNextLand.isEnabled = currentIndex != itemCount - 1
        }

        // 更新当前视频信息
        currentItem = items?.get(currentIndex)

        // 启动播放
        val result = startPlayback(cameraControl)
        // The period text changes only when the new stream starts.
        if (result == 1) {
            currentItem?.let {
                updatePeriodText(it.startTime, it.endTime)
            }
        }
    }

    /**
     * 设置下一个按钮状态
     * @param enabled 是否启用
     */
    private fun setNextEnabled(enabled: Boolean) {
        // Tint and enabled state change together; setPreviousEnabled does the same for ivPrevious.
        val color = if (enabled) R.color.font_color_5 else R.color.font_color_3
        ivNext.imageTintList = ContextCompat.getColorStateList(this@VideoPlaybackActivity, color)
        ivNext.isEnabled = enabled
    }

    /**
     * 设置上一个按钮状态
     * @param enabled 是否启用
     */
    private fun setPreviousEnabled(enabled: Boolean) {
        val color = if (enabled) R.color.font_color_5 else R.color.font_color_3
        ivPrevious.imageTintList = ContextCompat.getColorStateList(this@VideoPlaybackActivity, color)
        ivPrevious.isEnabled = enabled
    }

    /**
     * 更新时间周期文本
     * @param startTime 开始时间戳
     * @param endTime 结束时间戳
     */
    private fun updatePeriodText(startTime: Long, endTime: Long) {
        // Formats both millisecond timestamps as HH:mm:ss joined by "~"; the title and period rows
        // get the same text.
        val text = String.format(
            "%s~%s",
            TimeUtils.millis2String(startTime, "HH:mm:ss"),
            TimeUtils.millis2String(endTime, "HH:mm:ss")
        )
        tvPeriod.text = text
        tvTitle.text = text
    }

    /**
     * 设置播放速度，仅在可操作且播放中时生效
     * @param speed 播放速度 (1, 2, 4, 8, 16)
     * @return 设置结果 (1-成功)
     */
    internal fun setPlaybackSpeed(speed: Int): Int? =
        if (controlsEnabled && isPlaying) {
            // Counts as an interaction and restarts the hide timer.
            resetHideTimer()
            // Yields null if the delegate or camera is missing, 0 when not allowed, otherwise the
            // camera's result.
            cameraDelegate?.camera?.VODSpeedPlayRecord(speed)
        } else 0

    /**
     * 调整播放器布局
     * @param isPortrait true-竖屏，false-横屏
     */
    private fun adjustPlayerLayout(isPortrait: Boolean) {
        // 系统屏幕宽，高
        val width = ScreenUtils.getScreenWidth()
        val height = ScreenUtils.getScreenHeight()
        val widthDecimal = BigDecimal(width)
        val heightDecimal = BigDecimal(height)

        (stateLayout.layoutParams as ConstraintLayout.LayoutParams).run {
            // 重置布局
            this.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            this.height = if (isPortrait) ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            else ConstraintLayout.LayoutParams.MATCH_PARENT
            // Only portrait attaches the top below the header bar.
            if (isPortrait) topToBottom = CameraR.id.header_bar

            // 屏幕高宽比不超过 18.5:9 时使用 16:9，否则使用 4:3
            val isNormalScreen =
                heightDecimal.divide(widthDecimal, 4, BigDecimal.ROUND_HALF_UP).toDouble() <= 2.0555555555555554

            // 根据屏幕长宽比设置播放画面显示比例
            if (isPortrait) {
                dimensionRatio = if (isNormalScreen) "h,16:9" else "h,4:3"
            } else {
                // Landscape uses the screen's own ratio, e.g. "h,1080:2340" when ScreenUtils
                // reports width 2340 and height 1080.
                dimensionRatio = "h,$height:$width"
            }
        }
    }

    /**
     * 更新控制按钮状态
     * @param status 状态 (0-不可用, 1-可用, 其他-保持不变)
     */
    private fun updateControls(status: Int) {
        // 0 disables, 1 enables, and any other value keeps the current flag and only refreshes the
        // views.
        val isPortrait = ScreenUtils.isPortrait()
        controlsEnabled = when (status) {
            0 -> false
            1 -> true
            else -> controlsEnabled
        }
        // The full-screen and speed buttons appear only in portrait with the controls enabled.
        ivFullScreen.setVisible(isPortrait && controlsEnabled)
        tvSpeed.setVisible(isPortrait && controlsEnabled)
        // 根据可用状态启用/禁用播放、声音、回退、截图、录像按钮
        iv_Play.isEnabled = controlsEnabled
        ivVolume.isEnabled = controlsEnabled
        iv_go_back.isEnabled = controlsEnabled
        ivSnapshot.isEnabled = controlsEnabled
        ivRecord.isEnabled = controlsEnabled

        // Landscape play is marked selected while enabled, and both record buttons are selected
        // while disabled.
        ivPlayLand.isSelected = controlsEnabled
        ivRecord.isSelected = !controlsEnabled
        ivRecordLand.isSelected = !controlsEnabled

        // Disabling also hides the overlay play icon and speed list, disables previous/next, and
        // cancels the record timer without touching the navigation buttons.
        if (!controlsEnabled) {
            ivPlay.setVisible(false)
            ivBack.setVisible(true)
            tvTitle.setVisible(true)

            setPreviousEnabled(controlsEnabled)
            setNextEnabled(controlsEnabled)

            // 初始化相关状态
            rvSpeed.setVisible(controlsEnabled)

            // 初始化录像状态
            resetRecordState(shouldShowSnapshot = false, showAllButtons = false)

            if (!isPortrait) {
                // The second landscape group is hidden only when disabling in landscape.
                landscapeGroupIds1.setVisible(controlsEnabled)
            }
        }
    }

    /** 进度条监听 */
    private val seekBarListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        // Updates the label for both user drags and handler updates.
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            tvStartTime.text = SecToTime.format(progress)
        }

        // Stops polling and the hide task so the handler does not move the thumb during a drag.
        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            mHandler.removeMessages(1)
            mHandler.removeCallbacks(hideControlsTask)
        }

        // Seeks to the released position as a percentage of the total time and resumes polling on
        // success.
        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            if (!controlsEnabled) return
            seekBar?.let {
                tvStartTime.text = SecToTime.format(it.progress)
                cameraDelegate?.let { cameraControl ->
                    val result = cameraControl.VODSeekPlayRecord(
                        ((BigDecimal(it.progress)
                            .divide(BigDecimal(cameraControl.VODGetRecordTotalTime()), 4, BigDecimal.ROUND_HALF_UP).toDouble() * 100))
                    )
                    if (result == 1) {
                        playbackPosition = it.progress
                        mHandler.removeMessages(1)
                        mHandler.sendEmptyMessage(1)
                    }
                }
            }
            // Posted again because the hide task was removed when the drag started.
            mHandler.postDelayed(hideControlsTask, 3000)
        }
    }

    // ========== 处理器 ==========
    /** 更新播放进度的 UI 任务 */
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        // Message 1 reads the current timestamp into playbackPosition and the seek bar, then
        // queues itself again after 1000 ms.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    cameraDelegate?.let {
                        playbackPosition = it.VODGetCurrentTimestamp()
                        // Example with max 180: 179 or 181 queues the next poll; exactly 180 ends
                        // playback and polling stops.
                        if (playbackPosition < seekBar.max) {
                            sendEmptyMessageDelayed(1, 1000)
                        } else {
                            if (playbackPosition > seekBar.max) {
                                sendEmptyMessageDelayed(1, 1000)
                            } else {
                                // End of clip: togglePlay will restart it, and a running recording
                                // is stopped.
                                playbackEnded = true
                                isPlaying = false
                                // 重置所有按钮状态为初始状态
                                iv_Play.isSelected = false
                                ivPlayLand.isSelected = false
                                // 显示播放按钮
                                ivPlay.setVisible(true)
                                // 重置播放位置为0，以便重新播放
                                playbackPosition = 0

                                if (it.isRecording()) {
                                    stopRecording()
                                }
                            }
                        }
                        // After the end the bar shows 0 because playbackPosition was reset.
                        seekBar.progress = playbackPosition
                    }
                }
            }
        }
    }

    // ========== 工具方法 ==========
    private val hideControlsTask: Runnable = Runnable {
        // Hides only the group of the measured orientation; resetHideTimer and the seek bar
        // listener post this task.
        if (ScreenUtils.isLandscape()) {
            landscapeGroupIds.setVisible(false)
        } else {
            ivFullScreen.setVisible(false)
            tvSpeed.setVisible(false)
        }
    }

    // ========== 屏幕捕获 ==========
    internal var snapshotWidth = 0
    /**
     * Thumbnail width and height passed to showThumbAnim; both start at 0.
     */
    internal var snapshotHeight = 0

    /**
     * Last known position: written by the poll, seeks and go-back, read by result type 1 to
     * resume, and reset to 0 on clip switch and at the end.
     */
    private var playbackPosition = 0  // 播放位置
    /**
     * 20 × 60 × 1000 = 1,200,000 ms, the length of the recording timer.
     */
    private val maxRecordDuration: Long = (20 * 60 * 1000).toLong()  // 录像最大时长
    private var recordStartTime = 0L    // 录像开始时间

    /**
     * Position in the speed list: 0→1X, 1→2X, 2→4X, 3→8X, 4→16X.
     */
    internal var speedIndex: Int = 0  // 播放速度索引

    /**
     * Counts down from the maximum in 1000 ms ticks; started by result type 29 and cancelled by
     * resetRecordState.
     */
    private val timer = object : CountDownTimer(maxRecordDuration, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Elapsed time is the maximum minus what is left, e.g. 1,135,000 ms left gives 65,000
            // ms, shown as minutes 01 and seconds 05 after a fixed "00:".
            val elapsed = maxRecordDuration - millisUntilFinished
            val text = TimeUtils.millis2String(elapsed, "00:mm:ss")
            tvRecordTime.text = text
            tvRecordTimeLand.text = text
        }

        // Reaching 20 minutes stops a running recording and shows a toast.
        override fun onFinish() {
            cameraDelegate?.let {
                if (it.isRecording()) {
                    stopRecording()
                    "录像已达最大时长，已结束录像".showToast()
                }
            }
        }
    }

}

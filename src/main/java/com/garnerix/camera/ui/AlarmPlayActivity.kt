/*
 * Plays the video clip of the message passed in the "data" extra in an IjkPlayer view, with
 * play/pause, replay, seek, rotate and save controls, and marks the message read on the server.
 * initView reads the message and the screen size, lays out the views and gives each control a
 * handler object built with this activity. onResume then loads the clip URL while a spinner
 * rotates, and onPause stops playback and records whether to reload it. One main-looper handler
 * drives both the spinner and a 10 ms progress loop, and onPause clears all of its callbacks.
 * finish sends a read-update broadcast only if this screen marked the message read.
 */
package com.garnerix.camera.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ext.showToast
import com.garnerix.camera.R
import com.garnerix.camera.bean.MessageItem
import com.garnerix.camera.net.Http
import com.garnerix.camera.ui.base.BaseCameraActivity
import com.garnerix.camera.widget.player.AylaIjkPlayer
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.NetworkUtils
import java.math.BigDecimal
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

@Route(path = "/camera/alarmPlay")
class AlarmPlayActivity : BaseCameraActivity() {
    /**
     * Playback states; the only transition set here is STOP, in onPause when playback is halted.
     */
    enum class STATE {
        IDLE, PREPARED, PLAYING, PAUSE, STOP, COMPLETED, ERROR
    }

    /**
     * When true, onResume reloads the clip URL into the player; initView sets it when a message is
     * present, and onPause sets it only if the player was playing.
     */
    internal var resumePlayback = false

    private var unusedFlag = false

    internal var messageItem: MessageItem? = null

    /**
     * Becomes true only after Http.readMessage succeeds, and decides whether finish sends the
     * read-update broadcast.
     */
    private var messageRead = false
    /**
     * Spinner angle in degrees, kept in [0, 360) by loadingTask.
     */
    private var loadingRotation: Float = 0.0f
    /**
     * Last player position in milliseconds, refreshed by the progress loop and by onPause.
     */
    internal var currentPosition: Long = 0
    internal var state = STATE.IDLE
    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * Chooses between a 16:9 and a 4:3 video area in portrait; computed once in initView.
     */
    private var isTallScreen = true
    /**
     * Follows the requested orientation, as read in onConfigurationChanged.
     */
    internal var isPortrait = true

    /** Set once this screen has downloaded and saved the clip. */
    internal var isDownloaded = false

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Runs at construction, so the native player libraries are loaded before any view uses the
     * player; the profile started here is ended in onDestroy.
     */
    init {
        IjkMediaPlayer.loadLibrariesOnce(null)
        IjkMediaPlayer.native_profileBegin("libijkplayer.so")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_alarm_video_play
    }

    override fun initView(savedInstanceState: Bundle?) {
        messageItem = intent.getParcelableExtra("data")
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = Point()
        // The real size includes the system bars, so the ratio below uses the full display.
        wm.defaultDisplay.getRealSize(point)
        screenWidth = point.x
        screenHeight = point.y
        // Height divided by width, rounded to four decimals and compared to a fixed threshold:
        // 1920x1080 gives 1.7778 (true, 16:9 area) and 2400x1080 gives 2.2222 (false, 4:3 area).
        isTallScreen = BigDecimal(screenHeight).divide(
            BigDecimal(screenWidth), 4, BigDecimal.ROUND_HALF_UP
        ).toDouble() <= 2.0555555555555554
        // Starts in the portrait layout; onConfigurationChanged re-applies both layouts on
        // rotation.
        updateVideoLayout(true)
        updateRootLayout(true)
        findViewById<AppCompatTextView>(R.id.tvTitle).setDebouncedClick {
            finish()
        }
        // 设置播放器监听器
        findViewById<AylaIjkPlayer>(R.id.ijkPlayer).setListener(AlarmPlayVideoListener(this))
        // Replay, play/pause, seek, rotate and download each get their own handler object
        // constructed with this activity.
        findViewById<AppCompatImageView>(R.id.ivReplay).setDebouncedClick(AlarmPlayReplayAction(this))
        findViewById<AppCompatImageView>(R.id.ivPlay).setDebouncedClick(AlarmPlayToggleAction(this))
        // Tapping the video toggles the playback controls
        findViewById<AylaIjkPlayer>(R.id.ijkPlayer).setOnClickListener {
            // Each tap flips the visibility of the control group.
            val controls = findViewById<Group>(R.id.groupIds)
            controls.setVisible(controls.visibility != View.VISIBLE)
        }
        findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(AlarmPlaySeekListener(this))
        findViewById<AppCompatImageView>(R.id.ivOrientation).setDebouncedClick(AlarmPlayRotateAction(this))
        findViewById<AppCompatTextView>(R.id.tv_download).setDebouncedClick(AlarmPlaySaveAction(this))

        messageItem?.let {
            // With a message present, onResume starts loading its clip, and the play button starts
            // in its selected state.
            resumePlayback = true
            findViewById<TextView>(R.id.tvTitle).text = it.title
            findViewById<AppCompatImageView>(R.id.ivPlay).isSelected = resumePlayback
        }
    }

    override fun onPostSetup() {
        messageItem?.let {
            // 2 is the status readMessage sets after success, so messages that are already read
            // skip the request.
            if (it.status != 2) {
                val onError: (String?) -> Unit = {}
                // Because withLoading is false and onError does nothing, this block only shows
                // toasts on failure.
                val withLoading = false
                lifecycleScope.launch(Dispatchers.Main) {
                    // When offline, clears networkAvailable, shows a toast and ends the coroutine
                    // without calling the server.
                    if (!NetworkUtils.isConnected()) {
                        networkAvailable = false
                        showToast("操作失败，请重试")
                        onError("-1")
                        cancel()
                        return@launch
                    }
                    if (withLoading) showLoading(null)
                    try {
                        readMessage(it)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Cancellation exceptions are only printed; any other failure shows the
                        // retry toast.
                        if (e.message?.contains("StandaloneCoroutine was cancelled") != true && e.message?.contains(
                                "DeferredCoroutine was cancelled"
                            ) != true
                        ) {
                            showToast("请求失败，请稍后重试")
                            onError(e.message)
                        }
                    } finally {
                        if (withLoading) dismissLoading()

                        // Cancels this coroutine's own job once the request ends, whether it
                        // succeeded or failed.
                        cancel()
                    }
                }
            }
        }

        // A "messageId" extra, when present, also starts a detail request, independent of the
        // "data" extra.
        val messageDetailId = intent.getStringExtra("messageId")
        messageDetailId?.let {
            messageDetail(it)
        }
    }

    private fun messageDetail(messageId: String) {
        lifecycleScope.launch(Dispatchers.Main) {
            // MessageDetailLaunch is invoked as a function with the launched coroutine scope.
            MessageDetailLaunch(this@AlarmPlayActivity, {}, false, messageId, this@AlarmPlayActivity)(this)
        }
    }

    /**
     * What 0 repeats every 10 ms to refresh the progress; what 1 hides the controls and shows the
     * thin progress bar. The same handler also runs loadingTask.
     */
    internal val handler = @SuppressLint("HandlerLeak") object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> {
                    currentPosition = findViewById<AylaIjkPlayer>(R.id.ijkPlayer).getCurrentPosition()
                    updateProgress(currentPosition)
                    // Re-posts itself, so the loop runs until onPause clears the handler.
                    sendEmptyMessageDelayed(0, 10L)
                }

                1 -> {
                    findViewById<Group>(R.id.groupIds).setVisible(false)
                    findViewById<ProgressBar>(R.id.progressBar).setVisible(true)
                }
            }
        }
    }

    /**
     * 更新进度
     */
    internal fun updateProgress(currentDuration: Long) {
        // Both bars take the position in milliseconds, truncated to Int.
        findViewById<SeekBar>(R.id.seekBar).progress = currentDuration.toInt()
        findViewById<ProgressBar>(R.id.progressBar).progress = currentDuration.toInt()

        findViewById<TextView>(R.id.tvDurationTime).text = formatTime(currentDuration)

    }

    /**
     * 格式化时间
     */
    internal fun formatTime(time: Long): String {
        // For example, 3,725,000 ms gives hours 1, minutes 62 % 60 = 2 and seconds 3725 − 3720 =
        // 5, so "01:02:05"; hours are not wrapped, so 25 hours prints as "25".
        return String.format(
            Locale.getDefault(), "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(time),
            TimeUnit.MILLISECONDS.toMinutes(time) % 60,
            TimeUnit.MILLISECONDS.toSeconds(time) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time))
        )
    }


    internal suspend fun readMessage(messageItem: MessageItem) {
        // The server call suspends; only a true result updates the local status and the read flag,
        // and exceptions reach the caller in onPostSetup.
        if (Http.readMessage(messageItem.messageId)) {
            messageItem.status = 2
            messageRead = true
        }
    }


    internal fun hideLoading() {
        findViewById<AppCompatImageView>(R.id.ivLoading).setVisible(false)
        // Removing the task here stops the rotation chain from posting itself again.
        handler.removeCallbacks(loadingTask)
    }

    private val loadingTask = object : Runnable {
        override fun run() {
            // Adds 30° every 83 ms, so 12 steps make one turn in about a second; for example, 330
            // + 30 = 360 wraps to 0.
            loadingRotation += 30f
            if (loadingRotation >= 360f) {
                loadingRotation -= 360f
            }
            findViewById<AppCompatImageView>(R.id.ivLoading)?.rotation = loadingRotation
            handler.postDelayed(this, 83L)
        }
    }

    override fun finish() {
        // Notifies local receivers of "action.update.read" only when this screen changed the read
        // status.
        if (messageRead)
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("action.update.read"))
        super.finish()
    }

    private fun updateVideoLayout(portrait: Boolean) {
        ConstraintSet().apply {
            clone(findViewById<ConstraintLayout>(R.id.videoLayout))
            // Size 0 is MATCH_CONSTRAINT, so the dimension ratio sets the player size: height from
            // width in portrait ("h,16:9"), width from height in landscape ("w,16:9").
            constrainWidth(R.id.ijkPlayer, 0)
            constrainHeight(R.id.ijkPlayer, 0)
            setDimensionRatio(R.id.ijkPlayer, if (portrait) "h,16:9" else "w,16:9")
            // The title shows inside the video area only in landscape, where updateRootLayout
            // hides the header bar.
            setVisibility(R.id.tvTitle, if (portrait) ConstraintSet.GONE else ConstraintSet.VISIBLE)
            // Control margins grow from 10/6 dp in portrait to 16 dp in landscape.
            setMargin(R.id.ivPlay, ConstraintSet.START, (if (portrait) 10 else 16).dpToPx())
            setMargin(R.id.ivPlay, ConstraintSet.BOTTOM, (if (portrait) 6 else 16).dpToPx())
            setMargin(R.id.ivOrientation, ConstraintSet.END, (if (portrait) 10 else 16).dpToPx())
            setMargin(R.id.ivOrientation, ConstraintSet.BOTTOM, (if (portrait) 6 else 16).dpToPx())
            applyTo(findViewById(R.id.videoLayout))
        }
    }

    private fun updateRootLayout(portrait: Boolean) {
        ConstraintSet().apply {
            clone(findViewById<ConstraintLayout>(R.id.root_layout))
            setVisibility(R.id.header_bar, if (portrait) ConstraintSet.VISIBLE else ConstraintSet.GONE)
            // The header and the download button are hidden in landscape.
            setVisibility(R.id.tv_download, if (portrait) ConstraintSet.VISIBLE else ConstraintSet.GONE)
            constrainHeight(
                R.id.videoLayout,
                if (portrait) ConstraintSet.MATCH_CONSTRAINT else ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            // Portrait places the video under the header with a 16:9 or 4:3 height; landscape uses
            // the screen's own height:width, such as "h,2400:1080" from the sizes read in
            // initView.
            if (portrait) {
                connect(R.id.videoLayout, ConstraintSet.TOP, R.id.header_bar, ConstraintSet.BOTTOM)
                setDimensionRatio(
                    R.id.videoLayout,
                    if (isTallScreen) "h,16:9" else "h,4:3"
                )
            } else {
                val ratio = "h,${screenHeight}:${screenWidth}"
                setDimensionRatio(R.id.videoLayout, ratio)
            }
            applyTo(findViewById<ConstraintLayout>(R.id.root_layout))
        }
    }

    internal fun showLoading() {
        findViewById<AppCompatImageView>(R.id.ivLoading).setVisible(true)
        // Removing before posting keeps at most one rotation chain running when showLoading is
        // called repeatedly.
        handler.removeCallbacks(loadingTask)
        handler.post(loadingTask)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The orientation comes from requestedOrientation, not newConfig; any value other than
        // landscape counts as portrait and re-applies the status bar setup.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            isPortrait = false
        } else {
            isPortrait = true
            setupStatusBar()
        }
        // The status bar is shown only in portrait.
        BarUtils.setStatusBarVisibility(this, isPortrait)
        updateVideoLayout(isPortrait)
        updateRootLayout(isPortrait)
        // The icon offers full screen in portrait and folding back in landscape.
        findViewById<AppCompatImageView>(R.id.ivOrientation).setImageResource(if (isPortrait) R.drawable.ic_full_screen else R.drawable.ic_fold)
    }

    override fun onDestroy() {
        val player = findViewById<AylaIjkPlayer>(R.id.ijkPlayer)
        // Stops the player if it is running, then resets and releases it and clears the reference
        // so it is not used after release.
        player.mediaPlayer?.let {
            if (it.isPlaying) {
                it.stop()
            }
            it.reset()
            it.release()
            player.mediaPlayer = null
        }
        player.surfaceView?.holder?.surface?.release()
        player.surfaceView = null
        // Pairs with native_profileBegin in init.
        IjkMediaPlayer.native_profileEnd()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(loadingTask)
        // Also drops the 10 ms progress loop and any pending message 1.
        handler.removeCallbacksAndMessages(null)
        val player = findViewById<AylaIjkPlayer>(R.id.ijkPlayer)
        // If the player is playing, stops it, saves the position and marks the clip for reload on
        // resume; otherwise onResume does nothing.
        if (player.mediaPlayer?.isPlaying == true) {
            player.mediaPlayer?.stop()
            currentPosition = player.getCurrentPosition()
            resumePlayback = true
            findViewById<AppCompatImageView>(R.id.ivPlay).isSelected = false
            state = STATE.STOP
        } else {
            resumePlayback = false
        }
    }

    override fun onResume() {
        super.onResume()
        // 恢复播放视频的代码
        if (resumePlayback) {
            // The spinner stays until hideLoading; on an empty URL it is hidden at once with a
            // failure toast.
            showLoading()
            val videoUrl = messageItem?.videoUrl
            if (videoUrl.isNullOrEmpty()) {
                hideLoading()
                showToast("播放失败")
                return
            }
            // The whole clip is set again from its URL; currentPosition is not applied here.
            findViewById<AylaIjkPlayer>(R.id.ijkPlayer).setDataSource(messageItem?.videoUrl)
        }
    }

    private fun download() {
        val videoUrl = messageItem?.videoUrl
        if (videoUrl.isNullOrEmpty()) {
            showToast("视频下载失败，请稍后重试！")
            return
        }
        // Names the file after the last path segment of the URL, so ".../clips/a1.mp4" becomes
        // "a1.mp4" in the app's Movies directory.
        val filePath = getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.absolutePath +
                "/" + videoUrl.substring(videoUrl.lastIndexOf("/") + 1)
        lifecycleScope.launch {
            // Creates the target file, or finds it already there, on the IO dispatcher and takes
            // the single result; false shows the failure toast.
            val result = flow {
                emit(FileUtils.createOrExistsFile(FileUtils.getFileByPath(filePath)))
            }.flowOn(Dispatchers.IO).first()
            if (!result) {
                showToast("视频下载失败，请稍后重试！")
            }
        }
    }
}

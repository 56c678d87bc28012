/*
 * Plays a local video from the content URI in the "path" extra, using an ExoPlayer that draws onto
 * a SurfaceView, with custom play and pause overlays and a seek bar counted in milliseconds.
 * initView turns the URI into a file path, builds the player and wires the listeners. The player
 * listener's READY and ENDED states drive the buttons and the total time. A main-looper handler
 * posts message 1 once a second to copy the player position into the seek bar and the start-time
 * label. playState and position are shared by the clicks, the seek bar, the surface callback, the
 * handler and the lifecycle methods.
 */
package com.garnerix.camera.ui

import app.camera.listeners.VideoPreviewClickListener
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle

import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ext.showToast
import com.garnerix.base.ext.touch
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.camera.R
import com.blankj.utilcode.util.BarUtils
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer

import java.io.File
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * 视频回放页面
 */
class VideoPreviewActivity : BaseActivity() {
    /**
     * Progress and max are in milliseconds; max is set from the rounded duration on the first
     * READY state.
     */
    private lateinit var seekBar: SeekBar
    /**
     * Last known playback position in ms. The tick handler, seek-bar release and surfaceDestroyed
     * write it, ENDED resets it to 0, and it is the seek target for replay and surface recreation.
     */
    private var position: Long = 0

    private lateinit var startTime: TextView

    /**
     * Keeps only a weak reference to the activity; message what=1 is the one-second progress tick.
     */
    private val handler = WeakHandler(this)
    /**
     * Built in initView; every click, callback and lifecycle method below uses it, so none may run
     * before initView.
     */
    private lateinit var player: SimpleExoPlayer

    /**
     * Only state 1 lets READY start playback and lets onResume resume; states 3 and 4 are set only
     * by the player listener.
     */
    private var playState: Int = 1 // 默认开始播放 1:播放中、2:暂停、3:播放结束、4:播放出错

    override fun getLayoutId() = R.layout.activity_video_preview

    /**
     * Resolves the video's file path, wires the clicks and seek bar, then builds and prepares the
     * player; prepare is the last step, so every listener is in place first.
     */
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<AppCompatImageView>(R.id.ivBack).also {
            BarUtils.addMarginTopEqualStatusBarHeight(it)
        }
        findViewById<ImageView>(R.id.vp_iv_delete).also {
            BarUtils.addMarginTopEqualStatusBarHeight(it)
        }
        seekBar = findViewById(R.id.seekBar)
        startTime = findViewById(R.id.tvStartTime)
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener(VideoPreviewClickListener(this, 0))
        findViewById<ImageView>(R.id.vp_iv_delete).setDebouncedClick {
            showToast("删除视频")
        }
        // After the end this seeks back to position, which ENDED reset to 0, and restarts ticking;
        // otherwise it toggles playWhenReady and syncs the button and the centre overlay.
        findViewById<ImageView>(R.id.ivPlay).setDebouncedClick {
            if (player.playbackState == Player.STATE_ENDED) {
                seekBar.progress = position.toInt()
                startTime.text = formatDuration(position)

                player.seekTo(position)
                playState = 1

                findViewById<ImageView>(R.id.ivPlayStatus).visibility = View.GONE

                // The hasMessages check stops a second tick loop from being queued beside one that
                // is already running.
                if (!handler.hasMessages(1)) handler.sendEmptyMessageDelayed(1, 1000)
            } else {
                val isPlaying = player.isPlaying
                if (isPlaying) {
                    player.playWhenReady = false
                    playState = 2
                    handler.removeMessages(1)
                } else {
                    player.playWhenReady = true
                    playState = 1
                    handler.sendEmptyMessage(1)
                }

                // isPlaying is read before the toggle, so the button is selected and the overlay
                // hidden exactly when playback has just been started.
                findViewById<ImageView>(R.id.ivPlay).isSelected = !isPlaying
                findViewById<ImageView>(R.id.ivPlayStatus).setVisible(isPlaying)
            }


        }
        // The centre overlay only ever starts or replays playback; unlike ivPlay it always hides
        // itself and selects ivPlay.
        findViewById<ImageView>(R.id.ivPlayStatus).setDebouncedClick {
            if (player.playbackState == Player.STATE_ENDED) {
                seekBar.progress = position.toInt()
                startTime.text = formatDuration(position)

                player.seekTo(position)
                playState = 1
            } else {
                player.playWhenReady = true
                playState = 1
                handler.sendEmptyMessage(1)
            }

            findViewById<ImageView>(R.id.ivPlayStatus).visibility = View.GONE
            findViewById<ImageView>(R.id.ivPlay).isSelected = true
            // In the non-ended branch a tick was just queued, so this adds one only after a replay
            // seek.
            if (!handler.hasMessages(1)) handler.sendEmptyMessageDelayed(1, 1000)

        }

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Fires for user drags and for handler updates, so the label follows both.
            override fun onProgressChanged(p0: SeekBar?, progress: Int, p2: Boolean) {
                startTime.text = formatDuration(progress.toLong())
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
                // Ticks stop during a drag so the handler cannot move the thumb under the finger.
                handler.removeMessages(1)
            }

            override fun onStopTrackingTouch(p0: SeekBar) {
                position = p0.progress.toLong()
                // Only playing and paused states seek now; after the end or an error, the stored
                // position is where ivPlay's replay seeks.
                when (playState) {
                    // 播放中
                    1 -> player.seekTo(position)
                    // 暂停
                    2 -> player.seekTo(position)
                }
                if (playState == 1 && !handler.hasMessages(1)) handler.sendEmptyMessageDelayed(1, 1000)

                // Rounds to whole seconds for the label, e.g. progress 61500 gives rint(61.5)=62
                // (round-half-even), 62000 ms, 00:01:02.
                val timeInMilli =
                    Math.rint(p0.progress / 1000.0) * 1000.0
                startTime.text = formatDuration(timeInMilli.toLong())
            }
        })

        // Expected to be a content URI string whose MediaStore DATA column holds the file path.
        val videoUri = intent.getStringExtra("path")

        findViewById<SurfaceView>(R.id.surfaceView).setOnClickListener {
            findViewById<ImageView>(R.id.ivPlay).performClick()
        }

        //使用ContentResolver获取视频的本地存储路径
        val proj: Array<String> = arrayOf(MediaStore.Video.Media.DATA)
        // The first row's DATA column is taken as the file path the player opens.
        val cursor = managedQuery(Uri.parse(videoUri), proj, null, null, null)
        cursor.moveToNext()
        val realFilePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))

        findViewById<SurfaceView>(R.id.surfaceView).holder.addCallback(surfaceCallback)

        val build = MediaItem.Builder()
            .setUri(Uri.fromFile(File(realFilePath)))
            .build()
        val builder = SimpleExoPlayer.Builder(this)
        player = builder.build()
        // Passing true resets playback to the item's default start position.
        player.setMediaItems(Collections.singletonList(build),true)
        player.setVideoSurfaceView(findViewById(R.id.surfaceView))
        // The listener is attached before prepare, so the first READY state, which fills in the
        // total time and starts ticking, is not missed.
        player.addListener(playerListener)


        // 准备就绪
        player.prepare()
    }

    /**
     * Makes the page full screen: transparent status bar, content laid into display cutouts on API
     * 28 and up, and the status bar hidden through the insets controller.
     */
    override fun setupStatusBar() {
        BarUtils.setStatusBarLightMode(this, false)
        BarUtils.setStatusBarColor(this, 0, false)
        val attributes: WindowManager.LayoutParams = window.getAttributes()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        window.attributes = attributes
        val controller = ViewCompat.getWindowInsetsController(window.decorView)
        controller?.hide(WindowInsetsCompat.Type.statusBars())
    }

    /**
     * surfaceDestroyed saves the position and pauses; surfaceCreated seeks back to that position
     * on the new surface, skipping 0, which is the start anyway.
     */
    private val surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(p0: SurfaceHolder) {
            if (position != 0L) {
                player.seekTo(position)
            }
        }

        override fun surfaceChanged(p0: SurfaceHolder, p1: Int, p2: Int, p3: Int) {


        }

        override fun surfaceDestroyed(p0: SurfaceHolder) {
            if (player.isPlaying) {
                position = player.currentPosition
                player.playWhenReady = false
            }
        }

    }

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                // 播放器状态 1:空闲、2:缓冲中、3:准备就绪、4:播放结束
                Player.STATE_IDLE -> {
                }
                Player.STATE_BUFFERING -> {}
                // 准备就绪
                Player.STATE_READY -> if (playState == 1) {
                    // The placeholder text 00:00:00 means the total time has not been filled in
                    // yet, so duration and max are set once.
                    if (findViewById<TextView>(R.id.tvTotalTime).text == "00:00:00") {
                        // 拿到时长
                        val duration =
                            Math.rint(player.duration / 1000.0) * 1000.0

                        // Duration 125400 ms gives rint(125.4)=125, so 125000 ms shows as 00:02:05
                        // and becomes the seek bar's max.
                        findViewById<TextView>(R.id.tvTotalTime).text =
                            formatDuration(duration.toLong())
                        findViewById<SeekBar>(R.id.seekBar).max = duration.toInt()
                    }


                    // playWhenReady is set only while resumed, so a READY reached in the
                    // background does not start playback.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) player.playWhenReady = true
                    findViewById<ImageView>(R.id.ivPlay).isSelected = true
                    findViewById<ImageView>(R.id.ivPlayStatus).setVisible(false)
                    // Removing before sending leaves exactly one tick loop.
                    handler.removeMessages(1)
                    handler.sendEmptyMessage(1)
                }
                // 播放结束
                Player.STATE_ENDED -> {
                    // A reset to 0 makes the next play click replay from the start.
                    position = 0
                    playState = 3
                    findViewById<ImageView>(R.id.ivPlay).isSelected = false
                    findViewById<ImageView>(R.id.ivPlayStatus).setVisible(true)
                    // Snaps the label and seek bar to the end, since the last tick can be up to a
                    // second behind.
                    findViewById<TextView>(R.id.tvStartTime).text =
                        findViewById<TextView>(R.id.tvTotalTime).text
                    findViewById<SeekBar>(R.id.seekBar).progress =
                        findViewById<SeekBar>(R.id.seekBar).max
                    handler.removeMessages(1)
                }
            }

        }

        override fun onPlayWhenReadyChanged(
            p0: Boolean,
            p1: Int,
        ) {
            touch("【onPlayWhenReadyChanged】playWhenReady:$p0, reason:$p1}")
        }

        // State 4 stops READY from auto-starting playback and stops onResume from resuming.
        override fun onPlayerErrorChanged(p0: PlaybackException?) {

            val errorCode: Int? = p0?.errorCode
            val errorCodeName: String? = p0?.errorCodeName
            "【onPlayerErrorChanged】error:$errorCode, errorCodeName:$errorCodeName"
            playState = 4
        }

        override fun onPlayerError(p0: PlaybackException) {
            playState = 4
        }
    }


    /**
     * Clears the surface callback, every queued tick and the player listener before the player is
     * released.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<SurfaceView>(R.id.surfaceView).holder.removeCallback(surfaceCallback)
        findViewById<SurfaceView>(R.id.surfaceView).holder.surface.release()
        handler.removeCallbacksAndMessages(null)
        player.removeListener(playerListener)
        player.release()
    }

    override fun onPause() {
        super.onPause()
        // Pauses without changing playState, so onResume can tell whether playback was running.
        player.playWhenReady = false
        handler.removeMessages(1)
        // Stops the tick loop while the page is in the background. The play buttons, the next
        // READY state or onResume start it again.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Resumes only when the user had not paused and playback had not ended or failed.
     */
    override fun onResume() {
        super.onResume()
        if (playState == 1) {
            player.playWhenReady = true
            handler.removeMessages(1)
            handler.sendEmptyMessage(1)
        }
    }

    companion object {

        /**
         * Each message 1 saves the player position, updates the seek bar and label, then posts
         * itself again one second later. The loop runs until message 1 is removed or the activity
         * is no longer referenced.
         */
        class WeakHandler(activity: VideoPreviewActivity) : Handler(Looper.getMainLooper()) {
            private val activityRef = WeakReference(activity)

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == 1) {
                    activityRef.get()?.let {
                        // This overwrites position on every tick, so a seek target set by a drag
                        // lasts only until the next tick.
                        it.position = it.player.currentPosition

                        val timeInMilli =
                            Math.rint(it.position / 1000.0) * 1000.0
                        it.seekBar.progress = timeInMilli.toInt()
                        it.startTime.text = formatDuration(timeInMilli.toLong())
                        sendEmptyMessageDelayed(1, 1000)
                    }

                }
            }
        }

        /**
         * Builds HH:MM:SS by subtracting whole larger units, e.g. 3725000 ms gives 1 h, 62−60=2
         * min and 3725−3720=5 s, so 01:02:05. Hours are not capped at 24 and leftover milliseconds
         * are dropped.
         */
        fun formatDuration(milliseconds: Long): String {
            return String.format(
                Locale.getDefault(), "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(milliseconds),
                TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(milliseconds)
                ),
                TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(milliseconds)
                )
            )
        }
    }


}

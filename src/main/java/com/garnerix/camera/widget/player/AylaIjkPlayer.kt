/*
 * Plays one video source through an IjkMediaPlayer drawn onto a SurfaceView that this FrameLayout
 * creates and adds itself. The first setDataSource call stores the source and adds the surface,
 * and the surface's creation callback then starts the player. Later calls, once a source is
 * stored, restart the player right away on the existing surface. startPlayer always tears down the
 * current player before building, configuring and asynchronously preparing a new one, so only one
 * player is live at a time. Position and duration queries return 0 while no player exists.
 */
package com.garnerix.camera.widget.player

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import com.garnerix.camera.interfaces.VideoPlayerListener
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class AylaIjkPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Set in init from the constructor context and used only to build the SurfaceView.
     */
    lateinit var mContext: Context

    internal var surfaceView: SurfaceView? = null

    private var dataSource: String? = null
    internal var mediaPlayer: IMediaPlayer? = null
    private var listener: VideoPlayerListener? = null

    init {
        mContext = context
    }

    /**
     * Playback waits for surfaceCreated so that setDisplay receives a holder whose surface already
     * exists; size changes and destruction are not handled here.
     */
    private val surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            startPlayer()
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {}
    }

    /**
     * The branch depends on the previously stored source. On the first call the source is saved
     * and a surface is added, and playback starts later from surfaceCreated. On a second call with
     * a new source, the surface already exists, so the player restarts at once. While the stored
     * source is null or empty, each call takes the first branch and adds another SurfaceView.
     */
    fun setDataSource(dataSource: String?) {
        if (TextUtils.isEmpty(this.dataSource)) {
            this.dataSource = dataSource
            initSurface()
        } else {
            this.dataSource = dataSource
            startPlayer()
        }
    }


    /**
     * Adding the view with MATCH_PARENT fills the frame and leads to surfaceCreated, which calls
     * startPlayer.
     */
    private fun initSurface() {

        surfaceView = SurfaceView(mContext)
        surfaceView?.holder?.addCallback(surfaceCallback)

        val params = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        )
        surfaceView?.layoutParams = params
        addView(surfaceView)
    }


    /**
     * The stored listener is wired to all seven callback kinds only if setListener ran before this
     * call. Without a SurfaceView, for example when this is called directly before any
     * setDataSource, the display holder passed is null.
     */
    fun startPlayer() {
        // Release the previous player before creating a new one
        mediaPlayer?.let {
            it.stop()
            it.setDisplay(null)
            it.release()
        }

        val player = IjkMediaPlayer()
        // These player options enable MediaCodec hardware decoding, automatic rotation, resolution
        // changes during decoding and accurate seeking. They are set before prepareAsync, which
        // reads them.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1)

        mediaPlayer = player
        if (listener != null) {
            mediaPlayer?.setOnPreparedListener(listener)
            mediaPlayer?.setOnInfoListener(listener)
            mediaPlayer?.setOnBufferingUpdateListener(listener)
            mediaPlayer?.setOnSeekCompleteListener(listener)
            mediaPlayer?.setOnCompletionListener(listener)
            mediaPlayer?.setOnErrorListener(listener)
            mediaPlayer?.setOnVideoSizeChangedListener(listener)
        }
        mediaPlayer?.dataSource = dataSource
        mediaPlayer?.setDisplay(surfaceView?.holder)
        mediaPlayer?.prepareAsync()
    }


    /**
     * Does nothing when no player has been built yet.
     */
    fun seekTo(i: Long) {
        mediaPlayer?.seekTo(i)
    }

    /**
     * Returns 0 when no player exists, so callers can poll before playback starts.
     */
    fun getCurrentPosition(): Long {
        return mediaPlayer?.currentPosition ?: 0L
    }

    fun getDuration(): Long {
        return mediaPlayer?.duration ?: 0L
    }

    /**
     * The listener is kept for every later startPlayer. On a player that already exists, only the
     * prepared callback is attached; the other callbacks take effect with the next player that
     * startPlayer builds.
     */
    fun setListener(listener: VideoPlayerListener) {
        this.listener = listener
        mediaPlayer?.setOnPreparedListener(listener)
    }

    /**
     * 只关心准备完成、播放结束和出错三个回调时使用，其余回调不做处理。
     */
    interface PlayerListener {
        fun onPrepared(mp: IMediaPlayer)

        fun onCompletion(mp: IMediaPlayer)

        fun onError(mp: IMediaPlayer, what: Int, extra: Int): Boolean
    }

    /**
     * Wraps the three-callback interface in a VideoPlayerListener and passes it through the other
     * overload, so the same attachment rules apply. onInfo returns false, and buffering, seek and
     * size callbacks are ignored.
     */
    fun setListener(listener: PlayerListener) {
        setListener(object : VideoPlayerListener() {
            override fun onPrepared(mp: IMediaPlayer) = listener.onPrepared(mp)

            override fun onCompletion(mp: IMediaPlayer) = listener.onCompletion(mp)

            override fun onError(mp: IMediaPlayer, what: Int, extra: Int): Boolean =
                listener.onError(mp, what, extra)

            override fun onInfo(mp: IMediaPlayer, what: Int, extra: Int): Boolean = false

            override fun onBufferingUpdate(mp: IMediaPlayer, percent: Int) {}

            override fun onSeekComplete(mp: IMediaPlayer) {}

            override fun onVideoSizeChanged(mp: IMediaPlayer, width: Int, height: Int, sarNum: Int, sarDen: Int) {}
        })
    }

}

/*
 * Implements IPCamera by handing almost every operation to a MediaFetchRepository, which
 * openCamera throws away and rebuilds from the uid, the session key and the current channel.
 * openCamera detaches and releases the old repository, builds a new one, attaches WorkHandler and
 * calls connectCamera. WorkHandler then gets the result as message code 20 or 21, starts
 * monitoring on 20 if push streaming was requested, and passes every message to the callback. The
 * SurfaceView is held weakly, and this object is registered on its holder so that surfaceDestroyed
 * can drop it. pushStreaming, isAudio and channel carry the caller's choices across reconnects.
 */
package com.garnerix.camera.impl

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.garnerix.camera.bean.CameraInfo
import com.garnerix.camera.bean.Parameters
import com.garnerix.camera.interfaces.IPCamera
import com.garnerix.camera.interfaces.IPCameraCallback
import com.garnerix.camera.utils.FileUtils
import com.selvenex.ipcam.MediaFetch
import java.lang.ref.WeakReference

class ZTCamera : IPCamera, SurfaceHolder.Callback {

    /**
     * Camera identifier fixed at construction and passed to Parameters on every rebuild.
     */
    private val uid: String
    private var callback: IPCameraCallback
    private lateinit var parameters: Parameters
    /**
     * Weak, so this object does not keep the view alive; get() may return null after collection,
     * surfaceDestroyed or release(true), hence the safe calls everywhere.
     */
    private var window: WeakReference<SurfaceView>
    /**
     * A no-argument Handler binds to the looper of the thread that creates it, so the lazy
     * instance belongs to whichever thread first uses it through openCamera or release(true).
     */
    private val workHandler : WorkHandler by lazy { WorkHandler() }

    /**
     * Read by WorkHandler on code 20 to decide whether to start monitoring right after connecting.
     */
    private var pushStreaming: Boolean = false
    private var isAudio: Boolean = false
    /**
     * Read only inside initParameters, so a key set later takes effect at the next openCamera; the
     * constructor builds with the initial empty value.
     */
    private var ipcSessionKey: String = ""
    private var ipcServiceKey: String = ""
    /**
     * Starts at 1 and is changed by openCamera and switchStream; used when building the repository
     * and when starting monitoring.
     */
    private var channel: Int = 1
    private var repository: MediaFetchRepository
    /**
     * Rebuilds parameters first, so the current uid and session key are used. window.get() may
     * pass a null view here. The user and password go in both as strings and as byte arrays.
     */
    private fun initMediaFetchRepository(): MediaFetchRepository {
        initParameters()
        val ztCameraInfo = CameraInfo()
        ztCameraInfo.cameraserverurl = parameters.mDDNS
        ztCameraInfo.linkedtype = parameters.mLinkType
        ztCameraInfo.camerain = parameters.mUID
        ztCameraInfo.camerasn = "aa"

        return MediaFetchRepository(
            ztCameraInfo, window.get(),
            parameters.mUser,
            parameters.mPassword, 0,
            parameters.mUser.toByteArray(),
            parameters.mPassword.toByteArray(),
            parameters.mDecodeType,
            channel
        )
    }

    /**
     * Replaces the lateinit field and must run before anything reads it, which
     * initMediaFetchRepository ensures. The DDNS host comes from the system property
     * garnerix.ddnsHost, with a built-in fallback.
     */
    private fun initParameters(): Parameters{
        parameters = Parameters(
            "P2P",
            1,
            System.getProperty("garnerix.ddnsHost", "https://ddns.camera.example"),
            uid,
            1,
            "admin",
            ipcSessionKey
        )
        return parameters
    }

    /**
     * window must be set before initMediaFetchRepository, which reads it; removing this callback
     * before adding it keeps a single registration on the holder.
     */
    constructor(
        uid: String, callback: IPCameraCallback,
        surfaceView: SurfaceView,
    ) {

        this.uid = uid
        this.callback = callback
        this.window = WeakReference(surfaceView)
        this.repository = initMediaFetchRepository()
        this.window.get()?.keepScreenOn = true
        this.window.get()?.holder?.removeCallback(this)
        this.window.get()?.holder?.addCallback(this)
    }



    /**
     * Example: what=20 with pushStreaming true calls signalOpenCamera(true), then
     * startMonitor(channel, isAudio), then onResult(20, obj as text, arg1). Codes other than 20
     * and 21 are only forwarded.
     */
    @SuppressLint("HandlerLeak")
    inner class WorkHandler : Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what){
                // 打开摄像头失败
                21 ->{
                    repository.signalOpenCamera(false)
                }
                // 打开摄像头成功
                20 -> {
                    repository.signalOpenCamera(true)
                    if (pushStreaming){
                        repository.startMonitor(channel, isAudio)
                    }
                }
            }
            callback.onResult(msg.what, msg.obj?.toString(), msg.arg1)
        }
    }

    /**
     * The session key is used only at the next openCamera; the service key is only stored for
     * getServiceKey.
     */
    override fun setServiceAndSessionKey(serviceKey: String, sessionKey: String) {
        this.ipcServiceKey = serviceKey
        this.ipcSessionKey = sessionKey
    }

    /**
     * The old repository loses its handler before it is released, and queued messages are cleared
     * before the new one is attached, so stale results from the previous connection are not
     * treated as the new one's. The outcome arrives later through WorkHandler, not as a return
     * value.
     */
    override fun openCamera(isAudio: Boolean, channel: Int, push: Boolean) {
        this.pushStreaming = push
        this.isAudio = isAudio
        this.channel = channel
        this.repository.setWorkHandler(null)
        this.repository.release(false)
        this.repository = initMediaFetchRepository()
        workHandler.removeCallbacksAndMessages(null)
        repository.setWorkHandler(workHandler)
        repository.connectCamera()
    }

    /**
     * If the camera is not open, this reconnects with push set, and monitoring then starts from
     * WorkHandler on code 20.
     */
    override fun startPushStreaming(isAudio: Boolean) {
        this.pushStreaming = true
        this.isAudio = isAudio
        //只是要串流, 需要判断当前是否已经连接
        if (repository.isCameraOpen){
            repository.startMonitor(channel, isAudio)
            return
        } else {
            // Reconnecting this way keeps the current channel.
            openCamera(isAudio, channel, true)
        }
    }

    /**
     * Clearing the flag stops a later successful open from restarting monitoring on its own.
     */
    override fun stopPushStreaming() {
        pushStreaming = false
        repository.stopMonitor()
    }

    /**
     * The view is replaced only when the old reference is empty; otherwise the current view stays
     * and only the callback changes.
     */
    override fun setNewView(view: SurfaceView, callback: IPCameraCallback) {

        if (window.get() == null){
            val weakReference = WeakReference(view)
            window = weakReference
            weakReference.get()?.keepScreenOn =true
            weakReference.get()?.holder?.removeCallback(this)
            weakReference.get()?.holder?.addCallback(this)
            repository.setView(view)
        }
        this.callback = callback
    }

    /**
     * With need false the view and handler stay attached so the camera can be reopened; with need
     * true both are detached and queued messages are dropped.
     */
    override fun release(need: Boolean) {
        pushStreaming = false
        repository.release(need)
        if (need) {
            this.window.get()?.holder?.removeCallback(this)
            this.window.get()?.holder?.surface?.release()
            this.window.clear()
            workHandler.removeCallbacksAndMessages(null)
            repository.setView(null)
            repository.setWorkHandler(null)
        }
    }

    /**
     * Reads the current repository, so after openCamera it describes the new connection.
     */
    override fun isCameraOpen(): Boolean {
        return repository.isCameraOpen
    }

    //摄像头方向
    override fun left(): Int {
        return  repository.ptzGoLeft()
    }

    override fun right(): Int {
        return repository.ptzGoRight()
    }

    override fun up(): Int {
        return repository.ptzGoUp()
    }

     override fun down(): Int {
       return repository.ptzGoDown()
    }

    override fun stop(): Int {
        return repository.ptzGoStop()
    }

    override fun getVideoFrameRate(): Int {
        return repository.getVideoFrameRate()
    }

    override fun getRealVideoFrameRate(): Int {
        return repository.getRealVideoFrameRate()
    }

    //当前画面截图
    override fun snapShot(path: String?): String {
        return if (path.isNullOrEmpty()){
            val imagePath = FileUtils.buildPhotoFilePath() + ".jpg"
            repository.snap(imagePath)
            imagePath
        } else {
            repository.snap(path)
            path
        }
    }

    //音频 start
    override fun endAudio(): Int {
        return repository.endAudio()
    }
    override fun startAudio(): Int {
        return repository.startAudio()
    }
    //音频 end

    //预置位
    override fun preSet(index: Int): Int {
        return repository.preSet(index)
    }
    override fun preDel(index: Int): Int {
        return repository.preDel(index)
    }
    override fun preGo(index: Int): Int {
        return repository.preGo(index)
    }

    //录像 start
    override fun isRecording(): Boolean {
       return repository.isRecording
    }

    override fun startRecord(path: String): Int {
        return repository.startRecord(path)
    }

    override fun stopRecord(): Int {
        return repository.stopRecord()
    }
    //录像 end

    //语音对讲
    override fun isTalking(): Boolean {
        return repository.isTalking
    }
    override fun startTalk(): Int {
        return repository.startTalk()
    }

    //是否播放中
    fun isPlaying() = repository.isPlaying

    override fun getSDCardInfo(callback: MediaFetch.sdCardInfoCallback?): Int {
        return repository.getSDCardInfo(callback)
    }

    override fun getServiceKey(): String {
        return this.ipcServiceKey
    }

    fun setVodSearchCallback(callback: MediaFetch.vodSearchCallback) {
        repository.setVodSearchCallback(callback)
    }

    override fun VODSeekPlayRecord(iPercent: Double): Int {
        return repository.seekVodPlayRecord(iPercent)
    }

    override fun getVODSearchData(): String? {
        return repository.getVODSearchData()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        window.get()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    /**
     * Emptying the reference lets setNewView accept a new view; the repository's view is not reset
     * here.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        window.clear()
    }

    /**
     * Stores the type as the channel so later reconnects use it; there is no check that the camera
     * is open.
     */
    override fun switchStream(type: Int, isAudio: Boolean) {
        channel = type
        repository.stopMonitor()
        repository.startMonitor(type, isAudio)
    }

    fun getStreamRate(): Int {
        return repository.getVideoBitRate()
    }

    override fun isMonitoring(): Boolean {
        return repository.isMonitoring
    }

    fun VODStartPlayRecord(iStartTime: Int, iEndTime: Int): Int {
        return repository.startVodPlayRecord(iStartTime, iEndTime)
    }

    override fun VODStartPlayRecord(path: String): Int {
        return repository.startVodPlayRecord(path)
    }

    override fun VODStopPlayRecord(): Int {
        return repository.stopVodPlayRecord()
    }

    override fun VODPauseResumePlayRecord(flag: Int): Int {
        return repository.switchVodPlayRecord(flag)
    }

    override fun VODMute(): Int {
        return repository.muteVod()
    }

    override fun VODUnMute(): Int {
        return repository.unMuteVod()
    }

    override fun VODGetCurrentTimestamp(): Int {
        return repository.getVodCurrentTimestamp()
    }

    override fun VODGetRecordTotalTime(): Int {
        return repository.getRecordTotalTime()
    }

    override fun VODSpeedPlayRecord(speed: Int): Int {
        return repository.speedVodPlayRecord(speed)
    }

    override fun VODSearch(sVideoType: Short, strStartTime: String, strEndTime: String, sOffset: Short, sCount: Short): Int {
        return repository.sendVODSearch(sVideoType, strStartTime, strEndTime, sOffset, sCount)
    }

    fun QueryRecordStatus(): Int {
        return repository.queryRecordStatus()
    }

    fun GetRecordStatus(): String? {
        return repository.getRecordStatus()
    }

    /**
     * Unlike stopPushStreaming, this leaves pushStreaming set, so the next successful open
     * restarts monitoring.
     */
    fun StopRealPlay(): Int {
        return repository.stopMonitor()
    }
    override fun stopTalk(): Int {
        return repository.endTalk()
    }
}

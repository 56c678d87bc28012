/*
 * Implements IPCamera as a thin pass-through. The constructor builds one ZTCamera from the uid,
 * callback and surface view. Every override hands its arguments to that object and returns its
 * result unchanged. No state is kept here apart from that camera and the shared companion slot, so
 * call order and threading rules are whatever ZTCamera requires.
 */
package com.garnerix.camera.ui

import android.view.SurfaceView
import com.garnerix.camera.impl.ZTCamera
import com.garnerix.camera.interfaces.IPCamera
import com.garnerix.camera.interfaces.IPCameraCallback
import com.selvenex.ipcam.MediaFetch

class CameraControlDelegate(uid: String, callback: IPCameraCallback, view: SurfaceView) :
    IPCamera {

    companion object {
        /**
         * Process-wide slot for one delegate. Nothing in this class writes it, so it stays null
         * until a caller assigns it, and that caller decides when to clear it.
         */
        var instance: CameraControlDelegate? = null
    }

    /**
     * Created once during construction from the constructor arguments. Later surface or callback
     * changes go through setNewView on this same object rather than building a new ZTCamera.
     */
    val camera: IPCamera = ZTCamera(uid, callback, view)

    override fun stop(): Int {
        return camera.stop()
    }

    override fun right(): Int {
        return camera.right()
    }

    override fun left(): Int {
        return camera.left()
    }

    override fun up(): Int {
        return camera.up()
    }

    override fun down(): Int {
        return camera.down()
    }

    /**
     * Both the string argument and the returned string pass through untouched, so any path
     * handling happens inside ZTCamera.
     */
    override fun snapShot(s: String?): String {
        return camera.snapShot(s)
    }

    override fun startAudio(): Int {
        return camera.startAudio()
    }

    override fun endAudio(): Int {
        return camera.endAudio()
    }

    /**
     * Returns Unit: the return statement only hands back the Unit from the wrapped call. The same
     * holds for the other no-result overrides below.
     */
    override fun switchStream(i: Int, b: Boolean) {
        return camera.switchStream(i, b)
    }

    override fun getRealVideoFrameRate(): Int {
        return camera.getRealVideoFrameRate()
    }

    override fun getVideoFrameRate(): Int {
        return camera.getVideoFrameRate()
    }

    override fun getVODSearchData(): String? {
        return camera.getVODSearchData()
    }

    override fun getSDCardInfo(callback: MediaFetch.sdCardInfoCallback?): Int {
        return camera.getSDCardInfo(callback)
    }

    override fun startTalk(): Int {
        return camera.startTalk()
    }

    override fun stopTalk(): Int {
        return camera.stopTalk()
    }

    override fun isCameraOpen(): Boolean {
        return camera.isCameraOpen()
    }

    override fun VODStopPlayRecord(): Int {
        return camera.VODStopPlayRecord()
    }

    override fun VODUnMute(): Int {
        return camera.VODUnMute()
    }

    override fun VODSeekPlayRecord(record: Double): Int {
        return camera.VODSeekPlayRecord(record)
    }

    override fun VODStartPlayRecord(path: String): Int {
        return camera.VODStartPlayRecord(path)
    }

    override fun VODSpeedPlayRecord(speed: Int): Int {
        return camera.VODSpeedPlayRecord(speed)
    }

    override fun VODPauseResumePlayRecord(value: Int): Int {
        return camera.VODPauseResumePlayRecord(value)
    }

    override fun VODMute(): Int {
        return camera.VODMute()
    }

    /**
     * The paging and search-type arguments are Short, so callers must narrow Int values before
     * calling. They reach ZTCamera in the same order.
     */
    override fun VODSearch(
        searchType: Short,
        strStartTime: String,
        strEndTime: String,
        pageIndex: Short,
        pageSize: Short
    ): Int {
        return camera.VODSearch(searchType, strStartTime, strEndTime, pageIndex, pageSize)
    }

    override fun VODGetRecordTotalTime(): Int {
        return camera.VODGetRecordTotalTime()
    }

    override fun VODGetCurrentTimestamp(): Int {
        return camera.VODGetCurrentTimestamp()
    }

    override fun preSet(preSet: Int): Int {
        return camera.preSet(preSet)
    }

    override fun preGo(preSet: Int): Int {
        return camera.preGo(preSet)
    }

    override fun preDel(preSet: Int): Int {
        return camera.preDel(preSet)
    }

    override fun isMonitoring(): Boolean {
        return camera.isMonitoring()
    }

    override fun isTalking(): Boolean {
        return camera.isTalking()
    }

    override fun getServiceKey(): String {
        return camera.getServiceKey()
    }

    override fun startRecord(path: String): Int {
        return camera.startRecord(path)
    }

    override fun stopRecord(): Int {
        return camera.stopRecord()
    }

    override fun isRecording(): Boolean {
        return camera.isRecording()
    }

    /**
     * Whether the camera is open afterwards is reported by isCameraOpen, which reads the same
     * wrapped object.
     */
    override fun openCamera(monitor: Boolean, i: Int, bBuffer: Boolean) {
        return camera.openCamera(monitor, i, bBuffer)
    }

    override fun setServiceAndSessionKey(serviceKey: String, sessionKey: String) {
        return camera.setServiceAndSessionKey(serviceKey, sessionKey)
    }

    override fun setNewView(view: SurfaceView, callback: IPCameraCallback) {
        return camera.setNewView(view, callback)
    }

    override fun startPushStreaming(isUseOpenGl: Boolean) {
        return camera.startPushStreaming(isUseOpenGl)
    }

    override fun stopPushStreaming() {
        return camera.stopPushStreaming()
    }

    /**
     * After release the wrapped camera is still referenced by this delegate, which keeps no flag
     * of its own about the release.
     */
    override fun release(flag: Boolean) {
        return camera.release(flag)
    }
}

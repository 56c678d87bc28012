/*
 * Declares the operations a camera implementation must offer: session keys, opening a preview on a
 * SurfaceView, push streaming, audio and talk, snapshots and recording, directional moves with
 * numbered presets, SD card queries, and playback of stored recordings. Most actions return an Int
 * result. setNewView pairs the drawing surface with an IPCameraCallback.
 */
package com.garnerix.camera.interfaces

import android.view.SurfaceView

import com.selvenex.ipcam.MediaFetch

/**
 * 摄像机控制协议
 */
interface IPCamera {

    fun isCameraOpen(): Boolean

    fun setNewView(surfaceView: SurfaceView, callback: IPCameraCallback)

    fun getServiceKey(): String

    /**
     * Both keys are set in one call, but only the service key can be read back.
     */
    fun setServiceAndSessionKey(serviceKey: String, sessionKey: String)

    fun openCamera(
        isEnableAudio: Boolean,
        videoQuality: Int,
        isPreview: Boolean
    )

    fun getVideoFrameRate(): Int

    fun getRealVideoFrameRate(): Int

    fun isMonitoring(): Boolean

    fun startPushStreaming(isEnableAudio: Boolean)

    fun stopPushStreaming()

    fun isTalking(): Boolean

    fun stopTalk(): Int

    fun endAudio(): Int

    fun startAudio(): Int

    fun startTalk(): Int

    fun getSDCardInfo(cb: MediaFetch.sdCardInfoCallback?): Int

    fun up(): Int

    fun isRecording(): Boolean

    fun snapShot(fileName: String?): String

    fun stop(): Int

    fun startRecord(fileName: String): Int

    fun stopRecord(): Int

    fun left(): Int

    fun down(): Int

    fun right(): Int

    fun release(macReturn: Boolean)

    fun preSet(index: Int): Int

    fun preGo(index: Int): Int

    fun preDel(index: Int): Int

    fun switchStream(res: Int, enable: Boolean)

    fun VODSearch(
        state: Short,
        beginTime: String,
        endTime: String,
        curPage: Short,
        pageCount: Short
    ): Int

    /**
     * VODSearch itself returns only an Int, so the matching records are read separately here, and
     * the result may be null.
     */
    fun getVODSearchData(): String?

    fun VODStartPlayRecord(name: String): Int

    fun VODPauseResumePlayRecord(state: Int): Int

    fun VODSeekPlayRecord(pos: Double): Int

    fun VODMute(): Int

    fun VODUnMute(): Int

    fun VODSpeedPlayRecord(speed: Int): Int

    fun VODGetCurrentTimestamp(): Int

    fun VODGetRecordTotalTime(): Int

    fun VODStopPlayRecord(): Int
}

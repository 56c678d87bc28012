/*
 * Wraps one MediaFetch connection to a camera and tracks its session state: whether it is open,
 * whether live view or recorded playback is active, and whether talk or recording is on.
 * connectCamera runs checkConnect on a pooled background task. That task builds a VideoInfo from
 * the CameraInfo and credentials, creates the MediaFetch, starts opening it and then waits up to
 * ten seconds for signalOpenCamera to report the outcome. The write side of a read-write lock
 * serializes connecting and closing, while a separate lock and condition carry the open result
 * between threads. Most other methods forward to MediaFetch only when one exists and return 0 or
 * null otherwise. closeMediaFetch and release tear the session down and reset all four state
 * flags.
 */
package com.garnerix.camera.impl

import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.view.SurfaceView
import android.view.View
import com.garnerix.camera.bean.CameraInfo
import com.garnerix.camera.task.GenericTask
import com.garnerix.camera.task.TaskManager
import com.garnerix.camera.task.TaskResult
import com.selvenex.ipcam.MediaFetch
import com.selvenex.ipcam.MediaFetchFactory
import com.selvenex.ipcam.VideoInfo
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import java.util.concurrent.locks.ReentrantReadWriteLock

class MediaFetchRepository(
    private val cameraInfo: CameraInfo,
    val view: View?,
    val user: String,
    private val password: String,
    private val encType: Int,
    private val encUser: ByteArray?,
    private val encPassword: ByteArray?,
    private val decodeType: Int,
    private val channel: Int
) {
    /**
     * Null until checkConnect creates it, and null again after closeMediaFetch. The Int-returning
     * wrappers report 0 while it is null, which callers cannot tell apart from a 0 returned by the
     * library.
     */
    private var mMediaFetch: MediaFetch? = null
    private var mWorkHandler: Handler? = null
    private var mToken: String? = null

    var isTalking = false
        private set
    var isRecording = false
        private set

    /**
     * Written by signalOpenCamera under lockWaitConnectingResult and read by checkConnect after
     * its wait; closeMediaFetch clears it.
     */
    private var cameraOpen = false

    /**
     * Set by startMonitor and startVodPlayRecord and cleared by the matching stop calls and
     * closeMediaFetch. closeMediaFetch also uses it to choose which stream to stop.
     */
    private var mode = Mode.NONE
    val isMonitoring: Boolean
        get() = run { mMediaFetch != null && mode == Mode.MONITOR }

    /**
     * Only the write side is used, which keeps checkConnect and closeMediaFetch from running at
     * the same time.
     */
    private val lockConnection: ReentrantReadWriteLock by lazy { ReentrantReadWriteLock() }
    /**
     * Guards cameraOpen and the wait and signal on the condition below. Kotlin's default lazy is
     * synchronized, so every thread gets the same instance.
     */
    private val lockWaitConnectingResult: ReentrantLock by lazy { ReentrantLock() }
    private val conditionWaitConnectingResult: Condition by lazy { lockWaitConnectingResult.newCondition() }

    private val taskManager: TaskManager by lazy { TaskManager() }

    val isCameraOpen: Boolean
        get() = mMediaFetch != null && cameraOpen

    /**
     * The handler reaches MediaFetchFactory only when checkConnect creates a new MediaFetch, so it
     * must be set before connectCamera to take effect.
     */
    fun setWorkHandler(handler: Handler?) {
        mWorkHandler = handler
    }

    val isPlaying: Boolean
        get() =  mMediaFetch != null && mode == Mode.PLAY

    fun connectCamera() {
        // Runs on the shared thread pool, so several connects may overlap. checkConnect's tryLock
        // makes each one that finds the lock taken return CONNECT_BUSY.
        CameraTask(this).also { taskManager.addTask(it) }.executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR
        )
    }

    fun checkConnect(): TaskResult {
        // Non-blocking, so a connect or close already in progress yields CONNECT_BUSY instead of
        // waiting.
        if (!lockConnection.writeLock().tryLock()) {
            return TaskResult.CONNECT_BUSY
        }
        // Taken before opencamera, so a signalOpenCamera that arrives before the await blocks
        // until await releases this lock. This way its signal is not lost.
        lockWaitConnectingResult.lock()
        return try {
            // Builds a new MediaFetch when there is none or when the previous one never finished
            // opening.
            if (mMediaFetch == null || !cameraOpen) // check if opened before
            {
                val vif = VideoInfo()
                try {
                    //tcp config
                    vif.ddnsServer = cameraInfo.cameraserverurl
                    vif.ddnsname = cameraInfo.pureCamerain
                    val connectType = cameraInfo.linkedtype
                    // Passes true only when linkedtype is exactly "TCP"; any other value, "P2P"
                    // included, gives false.
                    vif.SetDistributeType(connectType != "P2P" && connectType == "TCP")
                    //config and open mMediaFetch
                    vif.linkTypeId = 2
                    vif.channelId = channel
                    vif.username = user
                    vif.password = password
                    vif.decoderType = decodeType
                } catch (ie: InterruptedException) {
                    ie.printStackTrace()
                    return TaskResult.TASKINTERRUPTED
                }

                try {
                    mMediaFetch = MediaFetchFactory.makeMeidaFetch(mWorkHandler, view, vif)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return TaskResult.TASKINTERRUPTED
                }

                try {
                    mMediaFetch?.setEncryptCallback(object : MediaFetch.encryptCallback() {
                        override fun onVideoEncrypted() {
                            super.onVideoEncrypted()
                        }
                    })
                } catch (ie: InterruptedException) {
                    ie.printStackTrace()
                    return TaskResult.TASKINTERRUPTED
                }
            }
            try {
                mMediaFetch ?: return TaskResult.OPENCAMERAFAILD
                if (!cameraOpen) {
                    // Encrypted credentials are used only when both byte arrays are present.
                    // Otherwise a non-empty mToken is passed, and failing that opencamera is
                    // called with no arguments.
                    if(encUser != null && encPassword != null){
                        mMediaFetch?.opencamera(encType, encUser, encPassword)
                    }
                    else {
                        if (mToken.isNullOrEmpty()) mMediaFetch?.opencamera()
                        else mMediaFetch?.opencamera(mToken)
                    }
                    // Releases lockWaitConnectingResult while waiting. It returns when
                    // signalOpenCamera calls signalAll, after 10 seconds, or on a spurious wakeup,
                    // and in every case the result depends only on cameraOpen.
                    conditionWaitConnectingResult.await(10, TimeUnit.SECONDS)
                }
                // Example: signalOpenCamera(true) during the wait gives OK, while no signal within
                // 10 seconds, or signalOpenCamera(false), gives OPENCAMERAOUTOFTIME.
                return if (cameraOpen) TaskResult.OK else TaskResult.OPENCAMERAOUTOFTIME
            } catch (ie: InterruptedException) {
                ie.printStackTrace()
                return TaskResult.TASKINTERRUPTED
            }

        } finally {
            // Unlocked in reverse order of acquisition; this finally also runs for the early
            // returns above.
            lockWaitConnectingResult.unlock()
            lockConnection.writeLock().unlock()
        }
    }

    fun closeMediaFetch(mandatory: Boolean, release: Boolean) {
        if (mandatory) {
            // force camera user thread to stop
            signalOpenCamera(false)
            lockConnection.writeLock().lock()
        } else if (!lockConnection.writeLock().tryLock()) {
            return
        }
        try {
            if (mMediaFetch != null) {
                // mode decides whether playback or live view is stopped before closecamera; with
                // mode NONE only closecamera runs.
                if (mode == Mode.PLAY) mMediaFetch?.VODStopPlayRecord()
                if (mode == Mode.MONITOR) mMediaFetch?.StopRealPlay()
                mMediaFetch?.closecamera()
                // Detaches the handler, view and callbacks before the reference is dropped.
                if (release) {
                    (view as? SurfaceView)?.holder?.surface?.release()
                    mMediaFetch?.setHandler(null)
                    mMediaFetch?.setView(null)
                    mMediaFetch?.setEncryptCallback(null)
                    mMediaFetch?.setVodSearchCallback(null)
                    mMediaFetch?.setYuvDataCallback(null)
                    mMediaFetch?.GetSDCardInfo(null)
                }
                mMediaFetch = null
            }
            cameraOpen = false
            mode = Mode.NONE
            isTalking = false
            isRecording = false
        } finally {
            lockConnection.writeLock().unlock()
        }
    }

    /**
     * Sets cameraOpen under the lock and wakes every thread waiting in checkConnect;
     * closeMediaFetch calls it with false.
     */
    fun signalOpenCamera(success: Boolean) {
        lockWaitConnectingResult.lock()
        cameraOpen = success
        try {
            conditionWaitConnectingResult.signalAll()
        } finally {
            lockWaitConnectingResult.unlock()
        }
    }

    fun startAudio(): Int {
        return if (mMediaFetch != null) mMediaFetch!!.startAudio() else 0
    }

    fun endAudio(): Int {
        return if (mMediaFetch != null) mMediaFetch!!.endAudio() else 0
    }

    fun startTalk(): Int {
        if (isMonitoring && !isTalking) {
            // The flag flips before the library call and regardless of what it returns.
            isTalking = true
            return mMediaFetch?.startTalk() ?: 0
        }
        return 0
    }

    fun endTalk(): Int {
        if (isMonitoring && isTalking) {
            isTalking = false
            return mMediaFetch?.endTalk() ?: 0
        }
        return 0
    }

    fun snap(savePath: String): Int {
        // Snapshots are taken only during live view or playback.
        return if (isMonitoring || isPlaying) mMediaFetch?.snap(savePath) ?: 0 else 0
    }

    fun queryRecordStatus(): Int {
        return if (mMediaFetch != null) mMediaFetch!!.QueryRecordStatus() else 0
    }

    fun startRecord(savePath: String): Int {
        // Recording needs live view or playback and is refused while already recording.
        // isRecording is set before the library call and regardless of its result.
        return if ((isMonitoring || isPlaying) && !isRecording) {
            isRecording = true
            mMediaFetch?.startRecord(savePath) ?: 0
        } else {
            0
        }
    }

    fun getRecordStatus(): String? {
        return if (mMediaFetch != null) mMediaFetch!!.GetRecordStatus() else null
    }

    fun stopRecord(): Int {
        return if ((isMonitoring || isPlaying) && isRecording) {
            isRecording = false
            mMediaFetch?.stopRecord() ?: 0
        } else {
            0
        }
    }

    /**
     * Example: while monitoring with isTalking false, this calls startTalk and returns true. When
     * not monitoring, neither call changes the flag, so it returns the unchanged value.
     */
    fun switchTalk(): Boolean {
        if (isTalking) {
            endTalk()
        } else {
            startTalk()
        }
        return isTalking
    }

    fun sendVODSearch(
        videoType: Short,
        startTime: String,
        endTime: String,
        offset: Short,
        count: Short
    ): Int {
        return if (mMediaFetch != null) mMediaFetch!!.VODSearch(
            videoType,
            startTime,
            endTime,
            offset,
            count
        ) else 0
    }

    fun getVODSearchData(): String? {
        return if (mMediaFetch != null) mMediaFetch!!.vodSearchData else null
    }

    fun startVodPlayRecord(path: String): Int {
        // Sets mode to PLAY before the call and regardless of it, also when mode was MONITOR.
        // isPlaying still stays false while mMediaFetch is null.
        mode = Mode.PLAY
        return if (mMediaFetch != null) mMediaFetch!!.VODStartPlayRecord(path) else 0
    }

    fun startVodPlayRecord(startTime: Int, endTime: Int): Int {
        mode = Mode.PLAY
        return if (mMediaFetch != null) mMediaFetch!!.VODStartPlayRecord(startTime, endTime) else 0
    }

    fun stopVodPlayRecord(): Int {
        // Acts only in PLAY mode and otherwise returns 0 without touching the library.
        if (mode == Mode.PLAY) {
            mode = Mode.NONE
            return mMediaFetch?.VODStopPlayRecord() ?: 0
        }
        return 0
    }

    fun seekVodPlayRecord(percent: Double): Int {
        return if (mMediaFetch != null) mMediaFetch!!.VODSeekPlayRecord(percent) else 0
    }

    fun switchVodPlayRecord(flag: Int): Int {
        return if (mMediaFetch != null) mMediaFetch!!.VODPauseResumePlayRecord(flag) else 0
    }

    fun getVodCurrentTimestamp(): Int {
        return if (mMediaFetch != null) mMediaFetch!!.VODGetCurrentTimestamp() else 0
    }

    fun getRecordTotalTime(): Int {
        return if (mMediaFetch != null) mMediaFetch!!.VODGetRecordTotalTime() else 0
    }

    fun getVideoBitRate(): Int {
        return if (mMediaFetch != null) mMediaFetch!!.videoBitrate else 0
    }

    fun getVideoFrameRate(): Int {
        return if (mMediaFetch != null) mMediaFetch!!.videoFramerate else 0
    }

    fun getRealVideoFrameRate(): Int {
        return if (mMediaFetch != null) mMediaFetch!!.realVideoFramerate else 0
    }

    fun speedVodPlayRecord(speed: Int): Int {
        return if (mMediaFetch != null) mMediaFetch!!.VODSpeedPlayRecord(speed) else 0
    }

    fun muteVod(): Int {
        return if (mMediaFetch != null) mMediaFetch!!.VODMute() else 0
    }

    fun unMuteVod(): Int {
        return if (mMediaFetch != null) mMediaFetch!!.VODUnMute() else 0
    }

    fun startMonitor(channelNo: Int, isAudio: Boolean): Int {
        // A second call while already monitoring returns 0 without restarting the stream.
        if (mode != Mode.MONITOR) {
            mode = Mode.MONITOR
            val ret = mMediaFetch?.StartRealPlay(channelNo) ?: 0
            val audioIsRunning = 1
            // When StartRealPlay returns 1 and the caller asked for no audio, endAudio is called.
            // The value from StartRealPlay is returned unchanged either way.
            if (ret == audioIsRunning && !isAudio) {
                endAudio()
            }
            return ret
        }
        return 0
    }

    fun stopMonitor(): Int {
        if (mode == Mode.MONITOR) {
            mode = Mode.NONE
            return mMediaFetch?.StopRealPlay() ?: 0
        }
        return 0
    }

    fun preDel(index: Int): Int {
        return if (mMediaFetch != null) mMediaFetch!!.preDel(index) else 0
    }

    fun preGo(index: Int): Int {
        // preGo requires live view, whereas preDel and preSet only need a MediaFetch.
        return if (isMonitoring) mMediaFetch?.preGo(index) ?: 0 else 0
    }

    fun preSet(index: Int): Int {
        return if (mMediaFetch != null) mMediaFetch!!.preSet(index) else 0
    }

    fun release(need: Boolean) {
        // Pending connect tasks are cancelled before the handler is cleared. The mandatory close
        // then runs, which also wakes a connect still waiting.
        taskManager.cancelAll()
        if (mWorkHandler != null) {
            // Drops queued messages. A later checkConnect would pass a null handler to
            // makeMeidaFetch unless setWorkHandler is called again.
            mWorkHandler?.removeCallbacksAndMessages(null)
            mWorkHandler = null
        }
        closeMediaFetch(true, need)

    }

    fun getSDCardInfo(callback: MediaFetch.sdCardInfoCallback?): Int {
        return if (mMediaFetch != null) mMediaFetch!!.GetSDCardInfo(callback) else 0
    }

    fun setView(view: View?) {
        if (mMediaFetch != null) mMediaFetch?.setView(view)
    }

    fun ptzGoUp(): Int {
        return ptzGo(0)
    }

    fun ptzGoDown(): Int {
        return ptzGo(1)
    }

    fun ptzGoLeft(): Int {
        return ptzGo(2)
    }

    fun ptzGoRight(): Int {
        return ptzGo(3)
    }

    fun ptzGoStop(): Int {
        return ptzGo(6)
    }

    // stops any running movement before starting the requested one
    private fun ptzGo(direction: Int): Int {
        // Movement commands are sent only during live view; otherwise 0 is returned without
        // contacting the camera.
        return if (isMonitoring) {
            mMediaFetch?.ptzGo(6)
            mMediaFetch?.ptzGo(direction) ?: 0
        } else {
            0
        }
    }

    fun setVodSearchCallback(callback: MediaFetch.vodSearchCallback) {
        if (mMediaFetch != null) mMediaFetch?.setVodSearchCallback(callback)
    }

    /**
     * Runs checkConnect in the background and stores its TaskResult in the task's bundle under
     * "RESULT". On cancellation it tries a non-mandatory close, which does nothing while another
     * connect or close holds the write lock.
     */
    class CameraTask(private val repository: MediaFetchRepository) : GenericTask() {
        @Deprecated("Deprecated in Java")
        override fun onCancelled() {
            super.onCancelled()
            repository.closeMediaFetch(false, false)
        }

        override fun _doInBackground(vararg params: Any): Bundle {
            val retVal = repository.checkConnect()
            taskResult.putSerializable("RESULT", retVal)
            return taskResult
        }
    }

    enum class Mode {
        NONE,
        MONITOR,
        PLAY
    }

    companion object {
        const val TAG: String = "MediaFetchRepository"
    }
}

/*
 * Wraps one MediaFetch SDK instance for a single camera channel and routes connection, live
 * monitoring, record playback, local recording, talk, snapshots and PTZ through it. connectCamera
 * runs CameraTask on the thread pool, and that task calls checkConnect. checkConnect takes the
 * lockConnection write lock without waiting, builds a VideoInfo, creates the instance, calls
 * opencamera and then waits up to 10 seconds for signalOpenCamera to report the result through a
 * condition. closeMediaFetch and release tear the instance down under the same write lock. mMode,
 * mCanControl and the talk and recording flags gate most control calls, and many forwarding
 * methods return 0 or null when no instance exists.
 */
package com.garnerix.camera.impl;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;

import com.garnerix.camera.bean.CameraInfo;
import com.garnerix.camera.task.GenericTask;
import com.garnerix.camera.task.TaskManager;
import com.garnerix.camera.task.TaskResult;
import com.selvenex.ipcam.MediaFetch;
import com.selvenex.ipcam.MediaFetchFactory;
import com.selvenex.ipcam.VideoInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import text.TextBuilders;

/**
 * 负责封装 MediaFetch 所有操作，确保 MediaFetch 线程安全
 */

public class MediaFetchWrap {

    public static final String TAG = MediaFetchWrap.class.getSimpleName();

    /**
     * Current use of the instance. The start methods set it, and the stop methods and
     * closeMediaFetch clear it. isPlaying and isMonitoring read it together with the instance.
     */
    public enum Mode {
        NONE, /* 无 */
        MONITOR, /* 监控 */
        PLAY
        /* 回放 */
    }

    public Mode mMode = Mode.NONE;
    private final CameraInfo mCameraInfo;
    private final View mView;
    private final int mDecodeType;
    private final int mChannelID;  //通道号
    private final String mUser, mPassword;
    private String mToken; //target cloud token
    // 安全参数，优先streamEncryptType > token > user|password
    private int mEncType;
    /**
     * Encrypted credentials are used only when both arrays are non-null. In that case they win
     * over mToken and over the plain user and password.
     */
    private byte[] mEncUser;
    private byte[] mEncPassword;
    /**
     * release cancels every task held here.
     */
    private final TaskManager taskManager = new TaskManager();

    /**
     * The last scheduled stop runnable, kept so that a newer delayStop or release can remove it
     * before it fires.
     */
    private DelayStop mDelayStop;
    /**
     * Passed to the SDK factory and used to post the delayed stop. delayStop uses it without a
     * null check, so setWorkHandler must be called before any PTZ *Stop method.
     */
    private Handler mWorkHandler;

    /**
     * Plain variant: with no token and no encrypted pair, checkConnect opens with the no-argument
     * opencamera, using the user and password placed in VideoInfo.
     */
    public MediaFetchWrap(final CameraInfo cameraInfo, final View view, final String user,
                          final String password, final int decoderType, final int pChannelID) {
        mCameraInfo = cameraInfo;
        mView = view;
        mUser = user;
        mPassword = password;
        mDecodeType = decoderType;
        mChannelID = pChannelID;
    }

    // 此构造函数用于实现 设备端支持流加密的功能
    public MediaFetchWrap(final CameraInfo cameraInfo, final View view, final String user,
                          final String password, final int encType, final byte[] encUser, final byte[] encPassword,
                          final int decoderType, final int pChannelID) {
        // The user and password are still stored, because checkConnect always copies them into
        // VideoInfo whatever opencamera variant it picks.
        mCameraInfo = cameraInfo;
        mView = view;
        mDecodeType = decoderType;
        mChannelID = pChannelID;
        mUser = user;
        mPassword = password;

        mEncType = encType;
        mEncUser = encUser;
        mEncPassword = encPassword;
    }

    // 此构造函数用于实现 token 的功能
    public MediaFetchWrap(final CameraInfo cameraInfo, final View view, final String user,
                          final String password, String token,
                          final int decoderType, final int channelID) {
        // A non-empty token selects opencamera(token). An empty or null token falls back to the
        // plain open.
        mCameraInfo = cameraInfo;
        mView = view;
        mUser = user;
        mPassword = password;
        mToken = token;
        mDecodeType = decoderType;
        mChannelID = channelID;
    }

    /**
     * Fired by mWorkHandler once the delay expires, and sends the PTZ stop code.
     */
    public class DelayStop implements Runnable {
        private DelayStop() {}

        @Override
        public void run() {
            ptzGoStop();
        }
    }

    /**
     * Replaces any pending stop so that only the latest move is stopped, 1000 ms after it.
     * Example: ptzGoLeftStop at 0 s, then ptzGoRightStop at 0.5 s, gives a single stop at 1.5 s.
     */
    private void delayStop() {
        if (mDelayStop != null) {
            mWorkHandler.removeCallbacks(mDelayStop);
        }

        mDelayStop = new DelayStop();

        mWorkHandler.postDelayed(mDelayStop, 1000);
    }

    /**
     * The status and VOD methods below forward straight to the SDK and report null or 0 when no
     * instance exists. Only the start and stop playback methods change mMode.
     */
    public String GetRecordStatus() {
        if (mMediaFetch != null) {
            return mMediaFetch.GetRecordStatus();
        } else {
            return null;
        }
    }

    public int QueryRecordStatus() {
        if (mMediaFetch != null) {
            return mMediaFetch.QueryRecordStatus();
        } else {
            return 0;
        }
    }

    public int StopRealPlay() {
        if (mMediaFetch != null) {
            return mMediaFetch.StopRealPlay();
        } else {
            return 0;
        }
    }

    public int VODGetCurrentTimestamp() {
        if (mMediaFetch != null) {
            return mMediaFetch.VODGetCurrentTimestamp();
        } else {
            return 0;
        }
    }

    public int VODGetRecordTotalTime() {
        if (mMediaFetch != null) {
            return mMediaFetch.VODGetRecordTotalTime();
        } else {
            return 0;
        }
    }

    public int VODMute() {
        if (mMediaFetch != null) {
            return mMediaFetch.VODMute();
        } else {
            return 0;
        }
    }

    public int VODPauseResumePlayRecord(int mode) {
        if (mMediaFetch != null) {
            return mMediaFetch.VODPauseResumePlayRecord(mode);
        } else {
            return 0;
        }
    }

    public int VODSearch(short channel_id, String start, String end, short DeviceId, short media_type) {
        if (mMediaFetch != null) {
            return mMediaFetch.VODSearch(channel_id, start, end, DeviceId, media_type);
        } else {
            return 0;
        }
    }

    public int VODSeekPlayRecord(Double curtime) {
        if (mMediaFetch != null) {
            return mMediaFetch.VODSeekPlayRecord(curtime);
        } else {
            return 0;
        }
    }

    public int VODSpeedPlayRecord(int speed) {
        if (mMediaFetch != null) {
            return mMediaFetch.VODSpeedPlayRecord(speed);
        } else {
            return 0;
        }
    }

    /**
     * mMode becomes PLAY even without an instance, but isPlaying still reports false because it
     * also needs the instance.
     */
    public int VODStartPlayRecord(int fileid, int decode_type) {
        mMode = Mode.PLAY;
        if (mMediaFetch != null) {
            return mMediaFetch.VODStartPlayRecord(fileid, decode_type);
        } else {
            return 0;
        }
    }

    /**
     * No null check, so call this only after a successful connect.
     */
    public void startVodPlay(String filename) {
        mMode = Mode.PLAY;
        mMediaFetch.VODStartPlayRecord(filename);
    }

    public int VODStartPlayRecord(String filename) {
        mMode = Mode.PLAY;
        if (mMediaFetch != null) {
            return mMediaFetch.VODStartPlayRecord(filename);
        } else {
            return 0;
        }
    }

    /**
     * PLAY is cleared only when it is the current mode, so MONITOR is left intact, while the stop
     * request is forwarded in any mode.
     */
    public int VODStopPlayRecord() {
        if (mMode == Mode.PLAY) {
            mMode = Mode.NONE;
        }
        if (mMediaFetch != null) {
            return mMediaFetch.VODStopPlayRecord();
        } else {
            return 0;
        }
    }

    /**
     * Unlike VODStopPlayRecord, the SDK is told to stop only when the mode was PLAY.
     */
    public void stopVodPlay() {
        if (mMode == Mode.PLAY) {
            mMode = Mode.NONE;
            mMediaFetch.VODStopPlayRecord();
        }
    }

    public int VODUnMute() {
        if (mMediaFetch != null) {
            return mMediaFetch.VODUnMute();
        } else {
            return 0;
        }
    }

    /**
     * Runs on the CameraTask worker thread and blocks for up to 10 seconds. It returns
     * CONNECT_BUSY, TASKINTERRUPTED, OPENCAMERAFAILD, OPENCAMERAOUTOFTIME or OK.
     */
    public TaskResult checkConnect() {
        // tryLock fails while another connect or close holds the write lock or while any reader
        // holds the read lock, and then the call returns at once without waiting.
        if (!lockConnection.writeLock().tryLock()) {
            return TaskResult.CONNECT_BUSY;
        }

        // Held from before opencamera until await releases it. signalOpenCamera needs the same
        // lock, so its signal cannot slip in between the open request and the wait and be lost.
        lockWaitConnectingResult.lock();
        try {
            // A fresh instance is built whenever none exists or the current one is not open, and
            // the stale one is closed first.
            if (mMediaFetch == null || !cameraOpen) {
                if (mMediaFetch != null) {
                    mMediaFetch.closecamera();
                }
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setDdnsServer(mCameraInfo.getCameraserverurl());
                videoInfo.setDdnsname(mCameraInfo.getPureCamerain());
                // Only "P2P" and "TCP" set the distribute type; any other linked type leaves
                // VideoInfo's own default.
                if (mCameraInfo.getLinkedtype().equals("P2P")) {
                    videoInfo.SetDistributeType(false);
                } else if (mCameraInfo.getLinkedtype().equals("TCP")) {
                    videoInfo.SetDistributeType(true);
                }
                videoInfo.setLinkTypeId(2);
                videoInfo.setChannelId(mChannelID);
                videoInfo.setUsername(mUser);
                videoInfo.setPassword(mPassword);
                videoInfo.setDecoderType(mDecodeType);

                try {
                    mMediaFetch = MediaFetchFactory.makeMeidaFetch(mWorkHandler, mView, videoInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    return TaskResult.TASKINTERRUPTED;
                }

                mMediaFetch.setEncryptCallback(new MediaFetch.encryptCallback() {

                    @Override
                    public void onVideoEncrypted() {
                        super.onVideoEncrypted();
                    }
                });
            }
            try {

                if (mMediaFetch == null) {
                    return TaskResult.OPENCAMERAFAILD;
                }

                if (!cameraOpen) {
                    // Credential priority: the encrypted pair when both arrays are set, otherwise
                    // a non-empty token, otherwise the plain open.
                    if (mEncUser != null && mEncPassword != null) {
                        mMediaFetch.opencamera(mEncType, mEncUser, mEncPassword);
                    }else{
                        if (mToken != null && mToken.length() > 0) {
                            mMediaFetch.opencamera(mToken);
                        } else {
                            mMediaFetch.opencamera();
                        }
                    }

                    // The return value of await is ignored, and the outcome is read from
                    // cameraOpen afterwards. Example: signalOpenCamera(true) after 3 s gives OK,
                    // while no signal within 10 s, or signalOpenCamera(false), gives
                    // OPENCAMERAOUTOFTIME.
                    conditionWaitConnectingResult.await(10, TimeUnit.SECONDS);

                }

                return cameraOpen ? TaskResult.OK : TaskResult.OPENCAMERAOUTOFTIME;

            } catch (InterruptedException e) {
                e.printStackTrace();
                return TaskResult.TASKINTERRUPTED;
            }

        } finally {
            // Runs on every return path, including the early ones, and releases the inner lock
            // before the outer write lock.
            lockWaitConnectingResult.unlock();
            lockConnection.writeLock().unlock();
        }
    }

    /**
     * close mediafetch
     *
     * @param waitForLock  true - wake up a waiting connection and block until the lock is acquired,
     *                     false - give up if the lock is busy
     * @param releaseMedia true - also release the surface and clear the sdk callbacks, false - only close the camera
     */
    public void closeMediaFetch(boolean waitForLock, boolean releaseMedia) {
        if (waitForLock) {
            // Setting cameraOpen to false and signalling first wakes a checkConnect parked in
            // await. It then returns and drops the write lock, so the lock call below does not sit
            // out the 10-second wait.
            signalOpenCamera(false);
            lockConnection.writeLock().lock();
        } else {
            // The non-blocking path, used by CameraTask.onCancelled, does nothing at all while a
            // connect or close holds the lock.
            if (!lockConnection.writeLock().tryLock()) {
                return;
            }
        }

        try {
            if (mMediaFetch != null) {
                // The active playback or live stream is stopped according to mMode before the
                // camera is closed.
                if (mMode == Mode.PLAY) {
                    mMediaFetch.VODStopPlayRecord();
                }
                if (mMode == Mode.MONITOR) {
                    mMediaFetch.StopRealPlay();
                }
                mMediaFetch.closecamera();
                // mView is cast to SurfaceView here, so releaseMedia must be false unless the
                // wrapped view is a SurfaceView.
                if (releaseMedia) {
                    ((SurfaceView) mView).getHolder().getSurface().release();
                    mMediaFetch.setHandler(null);
                    mMediaFetch.setView(null);
                    mMediaFetch.setEncryptCallback(null);
                    mMediaFetch.setVodSearchCallback(null);
                    mMediaFetch.setYuvDataCallback(null);
                    mMediaFetch.GetSDCardInfo(null);
                }

                // Dropping the reference makes the next checkConnect build a new instance.
                mMediaFetch = null;
            }
            // These resets run even when there was no instance, so the flags always read as idle
            // after a close.
            cameraOpen = false;
            mMode = Mode.NONE;
            mIsTalk = false;
            mIsRecording = false;


        } finally {
            lockConnection.writeLock().unlock();
        }
    }

    /**
     * Connects the camera in the background on the thread pool executor.
     */
    public void connectCamera() {
        CameraTask task = new CameraTask(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Guards cameraOpen during the handoff between checkConnect's wait and signalOpenCamera.
     */
    private final Lock lockWaitConnectingResult = new ReentrantLock();
    private final Condition conditionWaitConnectingResult = lockWaitConnectingResult.newCondition();

    public static class CameraTask extends GenericTask {
        private final MediaFetchWrap mMediaFetchWrap;

        public CameraTask(final MediaFetchWrap mediaFetchWrap) {
            this.mMediaFetchWrap = mediaFetchWrap;
        }

        @Override
        public Bundle _doInBackground(final Object... params) {
            // The result is stored under the key "RESULT" in the task's inherited bundle.
            final TaskResult result = mMediaFetchWrap.checkConnect();
            taskResult.putSerializable("RESULT", result);
            return taskResult;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();

            // Uses the non-blocking close, so the close is skipped if a connect still holds the
            // write lock.
            mMediaFetchWrap.closeMediaFetch(false, false);
        }

        @Override
        public void onPostExecute(final Bundle result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Null until checkConnect creates it, and null again after closeMediaFetch.
     */
    private MediaFetch mMediaFetch;
    /**
     * Local flags set and cleared by the talk and record methods and reset by closeMediaFetch.
     * They are not queried from the SDK.
     */
    private boolean mIsTalk;
    /**
     * When false, most snapshot, audio, talk, record, PTZ and preset-go calls return 0 or do
     * nothing.
     */
    private boolean mCanControl = true;
    private boolean mIsRecording;
    // ReentrantReadWriteLock 与 ReentrantLock区别：写锁主动独占；有写锁申请或写锁持有，读锁请求将不会获得锁直到所有写锁否释放；
    // 在有读锁持有时，写锁申请将不再允许新的读锁；
    public ReentrantReadWriteLock lockConnection = new ReentrantReadWriteLock();


    /**
     * Written by signalOpenCamera, under lockWaitConnectingResult, and by closeMediaFetch.
     * checkConnect reads it to decide whether to open and what to return.
     */
    private boolean cameraOpen;

    /**
     * set and notify waiting thread on lockWaitConnectingResult's signal.
     *
     * @param openSuccessful opencamera result.
     */
    public void signalOpenCamera(boolean openSuccessful) {
        lockWaitConnectingResult.lock();

        try {
            cameraOpen = openSuccessful;
            // signalAll wakes a checkConnect blocked in its 10-second await, which then reads the
            // new cameraOpen value.
            conditionWaitConnectingResult.signalAll();
        } finally {
            lockWaitConnectingResult.unlock();
        }
    }

    public void setWorkHandler(Handler handler) {
        mWorkHandler = handler;
    }

    /**
     * Allowed while monitoring or during playback. Otherwise it returns 0.
     */
    public int snap(String strPath) {
        if ((isMonitoring() || isPlaying()) && ismCanControl()) {
            if (mMediaFetch != null) {
                return mMediaFetch.snap(strPath);
            }
        }
        return 0;
    }

    public int startAudio() {
        if (ismCanControl()) {
            if (mMediaFetch != null) {
                return mMediaFetch.startAudio();
            }
        }
        return 0;
    }


    /**
     * Does nothing when already monitoring, so repeated calls do not restart the stream. endAudio
     * then mutes it when hasSound is false.
     */
    public void startMonitor(int userIndex, boolean hasSound) {
        if (mMediaFetch != null) {
            if (mMode != Mode.MONITOR) {
                mMode = Mode.MONITOR;
                mMediaFetch.StartRealPlay(userIndex);
                if (!hasSound)
                    endAudio();
            }
        }
    }

    /**
     * Sets MONITOR with no null or mode check, so a connected instance is required.
     */
    public void startMonitor(int streamType, byte[] channel, byte[] param, byte[] checkStream, int decoderType) {
        mMode = Mode.MONITOR;
        mMediaFetch.StartRealPlay(streamType, channel, param, checkStream, decoderType);
    }

    public void stopMonitor() {
        if (mMediaFetch != null) {
            if (mMode == Mode.MONITOR) {
                mMode = Mode.NONE;
                mMediaFetch.StopRealPlay();
            }
        }
    }



    /**
     * isMonitoring already guarantees an instance. The path is "/" plus the camera's camerain,
     * "_", a 14-digit timestamp and ".mp4"; for camerain X it is "/X_" followed by 14 digits and
     * ".mp4".
     */
    public void startRecord() {
        if (isMonitoring()) {
            if (ismCanControl() && !mIsRecording) {

                Date currentTime = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);

                StringBuilder strPath = TextBuilders.concatToNewBuilder(null,
                        "/").append(mCameraInfo.getCamerain()).append("_").append(formatter.format(currentTime));

                mIsRecording = true;
                mMediaFetch.startRecord(strPath + ".mp4");

            }
        }
    }

    /**
     * Unlike the no-argument variant, this one is also allowed during playback and takes the
     * caller's path.
     */
    public int startRecord(String strPath) {
        if (isMonitoring() || isPlaying()) {
            if (ismCanControl() && !mIsRecording) {
                mIsRecording = true;
                if (mMediaFetch != null) {
                    return mMediaFetch.startRecord(strPath);
                }
            }
        }
        return 0;
    }

    /**
     * Stops only when the local flag says a recording is running, so a second call returns 0.
     */
    public int stopRecord() {
        if (isMonitoring() || isPlaying()) {
            if (ismCanControl() && mIsRecording) {
                mIsRecording = false;
                if (mMediaFetch != null) {
                    return mMediaFetch.stopRecord();
                }
            }
        }
        return 0;
    }

    public int endAudio() {
        if (ismCanControl()) {
            if (mMediaFetch != null) {
                return mMediaFetch.endAudio();
            }
        }
        return 0;
    }

    public int getVideoFramerate() {
        if (mMediaFetch != null) {
            return mMediaFetch.getVideoFramerate();
        }
        return 0;
    }

    public int getVideoBitRate() {

        if (mMediaFetch != null) {
            return mMediaFetch.getVideoBitrate();
        }
        return 0;
    }

    public int getRealVideoFramerate() {
        if (mMediaFetch != null) {
            return mMediaFetch.getRealVideoFramerate();
        }
        return 0;
    }

    public int getSDCardInfo(MediaFetch.sdCardInfoCallback sdCardInfo) {
        if (mMediaFetch != null) {
            return mMediaFetch.GetSDCardInfo(sdCardInfo);
        }
        return 0;
    }

    public void setView(View view) {
        if (mMediaFetch != null) {
            mMediaFetch.setView(view);
        }
    }

    /**
     * Returns the talk state after toggling. Example: when not monitoring, startTalk does nothing
     * and false is returned.
     */
    public boolean switchTalk() {
        if (mIsTalk) {
            endTalk();
        } else {
            startTalk();
        }

        return mIsTalk;
    }

    /**
     * isMonitoring guarantees the instance, so no separate null check is needed.
     */
    public int startTalk() {
        if (isMonitoring()) {
            if (ismCanControl() && !mIsTalk) {
                mIsTalk = true;
                return mMediaFetch.startTalk();
            }
        }
        return 0;
    }

    public void startTalk(int soundType, byte[] checkStream, byte[] param, byte[] mediafetchinstance) {
        if (isMonitoring()) {
            if (ismCanControl() && !mIsTalk) {
                mIsTalk = true;
                mMediaFetch.startTalk(soundType, checkStream, param, mediafetchinstance);
            }
        }
    }

    public int endTalk() {
        if (isMonitoring()) {
            if (ismCanControl() && mIsTalk) {
                mIsTalk = false;
                if (mMediaFetch != null) {
                    return mMediaFetch.endTalk();
                }
            }
        }
        return 0;
    }

    /**
     * Any existing snap.jpg in external storage is deleted first, so the new snapshot replaces it
     * under the same fixed name.
     */
    public void snap() {
        if (isMonitoring()) {
            if (ismCanControl()) {

                String strPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/snap.jpg";

                File file = new File(strPath);
                if (file.exists()) {
                    file.delete();
                }

                mMediaFetch.snap(strPath);
            }
        }
    }

    /**
     * Returns a boxed 0 when not monitoring.
     */
    public Integer getSumSize() {
        if (isMonitoring()) {
            return mMediaFetch.getSumSize();
        }
        return 0;
    }

    public String getVODSearchData() {
        if (mMediaFetch != null) {
            return mMediaFetch.getVODSearchData();
        }
        return null;
    }

    /**
     * No null check, so a connected instance is required.
     */
    public void setVodSearchCallback(MediaFetch.vodSearchCallback playercall) {
        mMediaFetch.setVodSearchCallback(playercall);
    }

    /**
     * The field is copied to a local so that both calls reach the same instance. The code used by
     * ptzGoStop (6) is sent before every action; for example, ptzGoLeft sends 6 and then 2.
     */
    public int ptzGo(int action) {
        if (isMonitoring()) {
            if (ismCanControl()) {
                MediaFetch mediaFetch = mMediaFetch;
                if (mediaFetch != null) {
                    mediaFetch.ptzGo(6);
                    return mediaFetch.ptzGo(action);
                }
            }
        }
        return 0;
    }


    public int ptzGoDown() {
        return ptzGo(1);
    }

    /**
     * The *Stop variants start the move and schedule ptzGoStop 1000 ms later through delayStop.
     */
    public void ptzGoDownStop() {
        ptzGo(1);
        delayStop();
    }

    /**
     * Far and near moves schedule no stop.
     */
    public void ptzGoFar() {
        ptzGo(9);
    }

    public int ptzGoLeft() {
        return ptzGo(2);
    }

    public void ptzGoLeftStop() {
        ptzGo(2);
        delayStop();
    }

    public void ptzGoNear() {
        ptzGo(10);
    }

    public int ptzGoRight() {
        return ptzGo(3);
    }

    public void ptzGoRightStop() {
        ptzGo(3);
        delayStop();
    }

    public int ptzGoStop() {
        return ptzGo(6);
    }

    public int ptzGoUp() {
        return ptzGo(0);
    }

    public void ptzGoUpStop() {
        ptzGo(0);
        delayStop();
    }

    /**
     * Deleting and setting presets are gated only on the instance, unlike preGo, which also needs
     * monitoring and control.
     */
    public int preDel(int index) {
        if (mMediaFetch != null) {
            return mMediaFetch.preDel(index);
        }
        return 0;
    }

    public int preGo(int index) {
        if (isMonitoring()) {
            if (ismCanControl()) {
                if (mMediaFetch != null) {
                    return mMediaFetch.preGo(index);
                }
            }
        }
        return 0;
    }

    public int preSet(int index) {
        if (mMediaFetch != null) {
            return mMediaFetch.preSet(index);
        }
        return 0;
    }

    /**
     * Handler callbacks are cleared only if a DelayStop was ever scheduled. The handler is then
     * dropped, so setWorkHandler is needed again before any reuse. The close always blocks until
     * it gets the lock.
     */
    public void release(boolean releaseMedia) {
        taskManager.cancelAll();
        if (mDelayStop != null) {
            if (mWorkHandler != null) {
                mWorkHandler.removeCallbacks(mDelayStop);
                mWorkHandler.removeCallbacksAndMessages(null);
                mWorkHandler = null;
            }
        }
        closeMediaFetch(true, releaseMedia);
    }

    /**
     * Both mode queries also require a live instance, so a stale mMode alone never reads as
     * active.
     */
    public boolean isPlaying() {
        if (mMediaFetch != null && mMode == Mode.PLAY)
            return true;
        return false;
    }

    public boolean isMonitoring() {
        if (mMediaFetch != null && mMode == Mode.MONITOR)
            return true;
        return false;
    }


    public boolean isTalk() {
        return mIsTalk;
    }

    public boolean ismIsRecording() {
        return mIsRecording;
    }

    public boolean isCameraOpen() {
        return mMediaFetch != null && cameraOpen;
    }

    public boolean ismCanControl() {
        return mCanControl;
    }

    public void setmCanControl(boolean mCanControl) {
        this.mCanControl = mCanControl;
    }

    /**
     * Unlike getVideoFramerate, this dereferences the instance with no null check.
     */
    public int getVideoFrameRate() {
        return mMediaFetch.getVideoFramerate();
    }

    public CameraInfo getCameraInfo() {
        return mCameraInfo;
    }
}

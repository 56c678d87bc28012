/*
 * Stand-in for the P2P camera SDK (renamed com.selvenex.ipcam, served by no registry): MediaFetch,
 * the connection to one camera (live view, playback, recording, talk, PTZ). There is no camera
 * here: opening it reports "open failed" (message 21, the camera's error text in obj) to the
 * handler, as the SDK does when a camera cannot be reached, and every command on the unopened
 * camera returns -1 without calling its callbacks.
 */
package com.selvenex.ipcam;

import android.os.Handler;
import android.view.View;

public class MediaFetch {
    /** Message sent to the handler when the camera could not be opened. */
    public static final int MSG_OPEN_FAILED = 21;

    private static final int FAILED = -1;

    protected Handler mHandler;
    protected View mView;
    protected final VideoInfo mVideoInfo;

    public MediaFetch(Handler handler, View view, VideoInfo videoInfo) {
        this.mHandler = handler;
        this.mView = view;
        this.mVideoInfo = videoInfo;
    }

    protected void sendMessage(int what, int arg1, int arg2, Object obj) {
        Handler handler = mHandler;
        if (handler != null) handler.sendMessage(handler.obtainMessage(what, arg1, arg2, obj));
    }

    private int openFailed() {
        sendMessage(MSG_OPEN_FAILED, 0, 0, "camera " + mVideoInfo.getDdnsname() + " not reachable");
        return FAILED;
    }

    public int opencamera() {
        return openFailed();
    }

    public int opencamera(String strKey) {
        return openFailed();
    }

    public int opencamera(int nvprotocol, byte[] sRandom, byte[] cRandom) {
        return openFailed();
    }

    public int closecamera() {
        return 0;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setView(View view) {
        mView = view;
    }

    public void setEncryptCallback(encryptCallback callback) {
    }

    public void setVodSearchCallback(vodSearchCallback callback) {
    }

    public void setYuvDataCallback(yuvDataCallback callback) {
    }

    public int StartRealPlay(int nChannel) {
        return FAILED;
    }

    public int StopRealPlay() {
        return FAILED;
    }

    public int startAudio() {
        return FAILED;
    }

    public int endAudio() {
        return FAILED;
    }

    public int startTalk() {
        return FAILED;
    }

    public int endTalk() {
        return FAILED;
    }

    public int snap(String strSavePath) {
        return FAILED;
    }

    public int startRecord(String strSavePath) {
        return FAILED;
    }

    public int stopRecord() {
        return FAILED;
    }

    public int QueryRecordStatus() {
        return FAILED;
    }

    public String GetRecordStatus() {
        return null;
    }

    public int GetSDCardInfo(sdCardInfoCallback callback) {
        return FAILED;
    }

    public int ptzGo(int nControlDirection) {
        return FAILED;
    }

    public int preSet(int nNo) {
        return FAILED;
    }

    public int preGo(int nNo) {
        return FAILED;
    }

    public int preDel(int nNo) {
        return FAILED;
    }

    public int VODSearch(short nChannel, String strBegin, String strEnd, short sNoShelterType, short sRecordType) {
        return FAILED;
    }

    public String getVODSearchData() {
        return null;
    }

    public int VODStartPlayRecord(String strFileName) {
        return FAILED;
    }

    public int VODStartPlayRecord(int begin, int end) {
        return FAILED;
    }

    public int VODStopPlayRecord() {
        return FAILED;
    }

    public int VODPauseResumePlayRecord(int isPause) {
        return FAILED;
    }

    public int VODSeekPlayRecord(double dSeekPosition) {
        return FAILED;
    }

    public int VODSpeedPlayRecord(int nType) {
        return FAILED;
    }

    public int VODGetCurrentTimestamp() {
        return 0;
    }

    public int VODGetRecordTotalTime() {
        return 0;
    }

    public int VODMute() {
        return FAILED;
    }

    public int VODUnMute() {
        return FAILED;
    }

    public int getVideoFramerate() {
        return 0;
    }

    public int getRealVideoFramerate() {
        return 0;
    }

    public int getVideoBitrate() {
        return 0;
    }

    /** Told when the camera's stream turns out to be encrypted. */
    public abstract static class encryptCallback {
        public void onVideoEncrypted() {
        }
    }

    /** Receives the camera's SD card description. */
    public abstract static class sdCardInfoCallback {
        public void onSDCardInfo(String result) {
        }
    }

    /** Receives the result of a recording search. */
    public abstract static class vodSearchCallback {
        public void onVODSearchData(String data) {
        }
    }

    /** Receives decoded frames. */
    public abstract static class yuvDataCallback {
        public void onData(int width, int height, byte[] data) {
        }
    }
}

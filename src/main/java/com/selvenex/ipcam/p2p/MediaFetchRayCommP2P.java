/*
 * Runs one networked camera session through a SocketClient. opencamera first looks the device up
 * over HTTP with getdeviceinfo, and with gettcpinfo as well for distributed devices, then opens it
 * either through a relay host or through the turn/stun fast path. Calls from the UI go to the
 * socket, whose 0-on-success result is mapped to 1 or 0. Replies come back later through
 * mEventCallback, which feeds video and audio into an AVPlayer, stores query results in fields
 * that the getters read, and posts numbered messages to the handler. Flags such as bAudioStart,
 * bRecordPlay and bSeekPlay are shared by the call side and the callback and decide which frames
 * reach the player, while a one-second timer measures the received frame rate and a TalkThread
 * streams microphone audio while talk is on.
 */
package com.selvenex.ipcam.p2p;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.avd.dev;
import com.selvenex.ipcam.MediaFetch;
import com.selvenex.ipcam.MyLog;
import com.selvenex.ipcam.VideoInfo;
import com.selvenex.ipcam.http.HttpApiClient;
import com.selvenex.ipcam.mediaplayer.AVPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * The frame and byte counters, media format fields and sendMessage come from MediaFetch; this
 * class resets them on each start and updates them from the event callback.
 */
public class MediaFetchRayCommP2P extends MediaFetch {

    /**
     * Holds the frame count seen at the previous timer tick, so the difference to mVideoFrameNum
     * gives frames per second.
     */
    private long lastCountNumber = 0;

    /**
     * Created once in the constructor; closecamera closes it and nothing here creates a new one,
     * so a closed object cannot be opened again.
     */
    private SocketClient socket;
    /**
     * Channel taken from the VideoInfo at construction and passed to every open path.
     */
    private int mChannalID = 0;
    /**
     * Decides whether received audio is pushed to the player: onAudioData drops audio while this
     * is false, and a newly built player starts audio output only when it is true.
     */
    private boolean bAudioStart = false;

    /**
     * Set while a local recording through the player runs, so closecamera knows to stop it.
     */
    private boolean bRecordStart = false;
    /**
     * True from a record playback request until it stops or fails; the VOD controls refuse to act
     * while it is false, and open-failure event 8 uses it to choose the message code.
     */
    private boolean bRecordPlay = false;
    /**
     * Lets the start-of-play message go out once per stream start: the start methods clear it and
     * onVideoData sets it.
     */
    private boolean bPlayNotify = false;
    /**
     * Set by a seek; onVideoData then drops frames until one passes the key-frame check, so
     * decoding restarts from a frame that stands alone.
     */
    private boolean bSeekPlay = false;

    /**
     * Tracks an active talk session so that StopRealPlay and closecamera end it first.
     */
    private boolean bTalkStart = false;

    /**
     * Microphone capture thread; it is non-null only while talk is on, which keeps startTalk from
     * starting a second recorder.
     */
    private TalkThread tthread;

    /**
     * Scheduled in the constructor to run the task below every 1000 ms, starting at once.
     */
    public Timer mTimer = new Timer();
    public TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            // Frames are counted only while a player exists, so without one the rate is reported
            // as 0.
            if (avPlayer == null) {
                mrealframerate = 0;
            } else {
                // Frames counted since the previous tick one second earlier, so this is frames per
                // second; a count of 250 at one tick and 275 at the next gives 25.
                mrealframerate = (int) (mVideoFrameNum - lastCountNumber);
                lastCountNumber = mVideoFrameNum;
                MyLog.v(TAG, "videoframenum is " + mVideoFrameNum + ", set framerate is " + mframerate + ", realframerate is " + mrealframerate);
            }
        }
    };

    private final static String TAG = "MediaFetchRayCommP2P";

    /**
     * Field initializers run before this body, so mEventCallback is already set when it is handed
     * to the SocketClient; every frame and event from the socket arrives through it.
     */
    public MediaFetchRayCommP2P(Handler handler, View view, VideoInfo videoInfo) {
        super(handler, view, videoInfo);
        socket = new SocketClient(videoInfo.getDdnsServer(),
                videoInfo.getDdnsname(),
                videoInfo.getUsername(),
                videoInfo.getPassword(),
                mEventCallback);
        mChannalID = videoInfo.getChannelId();
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * Fetches the device record by uid and copies it into mVideoInfo. Returns 0 on success, -5 for
     * a non-200 reply or unparsable JSON (a missing result or device key included), -1 for a
     * negative device status and -4 on an I/O error. A result other than 1 still returns 0 and
     * leaves mVideoInfo unchanged, so the open steps then use whatever values it already held.
     */
    private int getdeviceinfo(String server, String uid) {
        try {
            HttpApiClient hclient = new HttpApiClient(server);
            Response<String> resp = hclient.getDeviceInfo(uid, "2", "1");
            MyLog.i(TAG, "Http getDeviceInfo result " + resp.raw().code() + ", body = " + resp.body());
            if (resp.raw().code() != 200) {
                MyLog.e(TAG, "httpGet response is error " + resp.raw().code());
                return -5;
            }

            try {
                JSONObject json = new JSONObject(resp.body());
                int result = json.getInt("result");
                if (result == 1) {
                    JSONObject device = json.getJSONObject("device");
                    int status = device.optInt("status");
                    // A negative status returns here before any field of mVideoInfo is written.
                    if (status < 0) {
                        Log.i(TAG, "httpGet status is error " + status);
                        return -1;
                    }
                    mVideoInfo.setLinkTypeId(device.optInt("linkTypeId"));
                    mVideoInfo.setFactoryTypeId(device.optInt("factoryTypeId"));
                    mVideoInfo.setDeviceTypeId(device.optInt("deviceTypeId"));
                    mVideoInfo.setWebPort(device.optInt("webPort"));
                    mVideoInfo.setStatus(device.optInt("status"));
                    mVideoInfo.setIp(device.optString("ip"));
                    mVideoInfo.setPort(device.optInt("port"));
                    mVideoInfo.setRtmpPort(device.optInt("rtmpPort"));

                    // The server block is optional: without it only the stack trace is printed,
                    // turn and stun keep their earlier values, and the method still returns 0.
                    try {
                        JSONObject server_json = json.getJSONObject("server");
                        mVideoInfo.setTurn(server_json.optString("turn"));
                        mVideoInfo.setStun(server_json.optString("stun"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return -5;
            }

        } catch (IOException e) {
            e.printStackTrace();
            return -4;
        }
        return 0;
    }

    /**
     * Two-step lookup of the relay host: the first reply names a second HTTP server, and that
     * server answers with host:port of the TCP server, which is stored in mVideoInfo. Returns 0 on
     * success, -5 for a bad first reply, -3 for a non-200 second reply and -4 on an I/O error.
     * Only IOException is caught, so a reply without a ':' part or with a non-numeric port throws
     * out of this method.
     */
    private int gettcpinfo(String server, String uid) {
        try {
            HttpApiClient hclient = new HttpApiClient(server);
            Response<String> resp = hclient.getTcpServer(uid);
            MyLog.i(TAG, "Http getTcpServer result " + resp.raw().code());
            if (resp.raw().code() != 200) {
                MyLog.e(TAG, "httpGet response is error " + resp.raw().code());
                return -5;
            }
            // Commas are removed first so the marker check and fixed offset below work;
            // "{result=ok},host:10080" becomes "{result=ok}host:10080".
            String strValue = resp.body().replace(",", "");
            if (!strValue.contains("{result=ok}")) {
                return -5;
            }
            // 11 is the length of "{result=ok}", so this drops the marker and leaves "host:10080";
            // the marker must therefore stand at the very start of the body.
            strValue = strValue.substring(11);
            String[] values = strValue.split(":");
            int port = Integer.parseInt(values[1]);
            // A port above 9999 yields an offset that is added to the TCP port later: 10080 gives
            // 81, while 9999 or less gives 0.
            port = port > 9999 ? (port -= 9999) : 0;
            // The remaining host:port, here "host:10080", is the server asked for the TCP info.
            server = "http://" + strValue;
            hclient = new HttpApiClient(server);
            resp = hclient.getTcpInfo(uid);
            MyLog.i(TAG, "Http getTcpInfo result " + resp.raw().code());
            if (resp.raw().code() != 200) {
                MyLog.e(TAG, "httpGet response is error " + resp.raw().code());
                return -3;
            }
            strValue = resp.body();
            values = strValue.split(":");
            strValue = values[0];
            // The second reply is host:port too; "tcphost:5000" with the offset 81 stores port
            // 5081.
            port += Integer.parseInt(values[1]);
            MyLog.i(TAG, "Get Tcp Info, host " + strValue + ", port " + port);
            mVideoInfo.setTcpServer(strValue);
            mVideoInfo.setTcpPort(port);
        } catch (IOException e) {
            e.printStackTrace();
            return -4;
        }
        return 0;
    }

    /**
     * Returns 1 when the socket reports 0 for the relay open and 0 otherwise; opencamera turns 0
     * into -7.
     */
    private long opencamerabyDistribute(String strDDNS, String strDDNSName, String strTcpHost, int nTcpPort, String strUsername, String strPassword, int nChannelId) {
        if (0 != socket.opencamerabydistribute(strDDNS, strDDNSName, strTcpHost, nTcpPort, strUsername, strPassword, nChannelId)) {
            MyLog.e(TAG, "Device init failed.");
            return 0;
        }
        return 1;
    }

    /**
     * Same as the overload above, with strKey also handed to the socket.
     */
    private long opencamerabyDistribute(String strDDNS, String strDDNSName, String strTcpHost, int nTcpPort, String strUsername, String strPassword, String strKey, int nChannelId) {
        if (0 != socket.opencamerabydistribute(strDDNS, strDDNSName, strTcpHost, nTcpPort, strUsername, strPassword, strKey, nChannelId)) {
            MyLog.e(TAG, "Device init failed.");
            return 0;
        }
        return 1;
    }

    /**
     * Splits turn and stun as "host:port" and opens through the socket's fast path, returning 0
     * when either server is null or the socket call fails and 1 otherwise. "turnhost:3478" gives
     * host "turnhost" and port 3478; a value without ':' or with a non-numeric port throws.
     */
    private long opencamerafast(String strTurnServer, String strstunserver, String strDDNSName, int port, String strUsername, String strPassword, int nvprotocol, int nChannelId) {
        if (strTurnServer == null || strstunserver == null)
            return 0;
        MyLog.i(TAG, "opencamerafast turnserver:" + strTurnServer + ",stunserver:" + strstunserver + ",strDDNSName:" + strDDNSName);
        String[] arroftrunserver = strTurnServer.split(":");
        String[] arroftstunserver = strstunserver.split(":");
        String strTurnHost = arroftrunserver[0];
        int nTurnPort = Integer.parseInt(arroftrunserver[1]);
        String strStunHost = arroftstunserver[0];
        int nStunport = Integer.parseInt(arroftstunserver[1]);

        if (0 != socket.opencamerafast(strTurnHost, strStunHost, strDDNSName, nTurnPort, nStunport, port, strUsername, strPassword, nvprotocol, nChannelId)) {
            MyLog.e(TAG, "Device init failed.");
            return 0;
        }
        return 1;
    }

    /**
     * Same as the overload above, with the two random byte arrays passed through to the socket.
     */
    private long opencamerafast(String strTurnServer, String strstunserver, String strDDNSName, int port, String strUsername, String strPassword, byte[] SRandom, byte[] CRandom, int nvprotocol, int nChannelId) {
        if (strTurnServer == null || strstunserver == null)
            return 0;
        MyLog.i(TAG, "opencamerafast turnserver:" + strTurnServer + ",stunserver:" + strstunserver + ",strDDNSName:" + strDDNSName);
        String[] arroftrunserver = strTurnServer.split(":");
        String[] arroftstunserver = strstunserver.split(":");
        String strTurnHost = arroftrunserver[0];
        int nTurnPort = Integer.parseInt(arroftrunserver[1]);
        String strStunHost = arroftstunserver[0];
        int nStunport = Integer.parseInt(arroftstunserver[1]);

        if (0 != socket.opencamerafast(strTurnHost, strStunHost, strDDNSName, nTurnPort, nStunport, port, strUsername, strPassword, SRandom, CRandom, nvprotocol, nChannelId)) {
            MyLog.e(TAG, "Device init failed.");
            return 0;
        }
        return 1;
    }

    /**
     * Stops local recording, record playback and talk before the socket goes down, because
     * VODStopPlayRecord and endTalk send their stop requests through it. It then closes the
     * connection and cancels the timer. A cancelled Timer cannot schedule again, so frame-rate
     * measuring stays off for this object afterwards. The result is 1 in every case.
     */
    @Override
    public int closecamera() {
        if (bRecordStart) {
            MyLog.i(TAG, "Device record has opened, will be closed.");
            stopRecord();
            bRecordStart = false;
        }

        if (bRecordPlay) {
            MyLog.i(TAG, "Device record has play, will be closed.");
            VODStopPlayRecord();
            bRecordPlay = false;
        }

        if (bTalkStart) {
            MyLog.i(TAG, "Device talk has opened, will be closed.");
            endTalk();
            bTalkStart = false;
        }

        socket.closecamera();

        socket.close();

        mTimer.cancel();
        mTimerTask.cancel();
        MyLog.i(TAG, "Close process all resource has released.");
        return 1;
    }

    @Override
    public int setAlarmStatus(int AlarmStatus) {
        int ret = socket.setAlarmState(AlarmStatus);
        if (ret == 0)
            return 1;
        else
            return 0;
    }

    /**
     * Clears the byte and frame counters and the start-of-play flag, so that statistics and the
     * start message belong to the new stream, then starts video and then audio listening. If audio
     * listening fails, the video started above stays open and 0 is returned; bAudioStart is only
     * set once both have succeeded.
     */
    @Override
    public int StartRealPlay(int nChannel) {

        socket.sumSize = 0;

        lastCountNumber = 0;
        mVideoFrameNum = 0;
        mAudioFrameNum = 0;
        bPlayNotify = false;

        int ret = socket.StartRealPlay(nChannel);
        if (ret != 0) {
            MyLog.e(TAG, "打开视频失败");
            return 0;
        }

        ret = socket.startaudiolisten();
        if (ret != 0) {
            MyLog.e(TAG, "打开摄像头监听失败......");
            return 0;
        }

        bAudioStart = true;

        return 1;
    }

    /**
     * Ends talk first, then stops audio listening and then video; a failed audio stop returns 0
     * before the video stop is tried. bAudioStart is left as it is.
     */
    @Override
    public int StopRealPlay() {
        if (bTalkStart) {
            MyLog.i(TAG, "Device talk has opened, will be closed.");
            endTalk();
            bTalkStart = false;
        }

        int ret = socket.stopaudiolisten();
        if (ret != 0) {
            MyLog.e(TAG, "关闭摄像头监听失败......");
            return 0;
        }

        ret = socket.StopRealPlay();
        if (ret != 0) {
            MyLog.e(TAG, "关闭视频失败");
            return 0;
        }
        return 1;
    }

    /**
     * Marks record playback before asking the socket, so an open-failure event that arrives during
     * the call already sees bRecordPlay and reports the playback variant; the flag is reset on
     * failure. Counters are reset as in StartRealPlay and audio is switched on.
     */
    @Override
    public int VODStartPlayRecord(String strFileName) {
        if (strFileName == null || strFileName.length() == 0)
            return 0;

        bRecordPlay = true;

        socket.sumSize = 0;
        lastCountNumber = 0;
        mVideoFrameNum = 0;
        mAudioFrameNum = 0;
        bPlayNotify = false;
        bAudioStart = true;

        int ret = socket.VODStartPlayRecord(strFileName);
        if (ret != 0) {
            bRecordPlay = false;
            MyLog.e(TAG, "VODStartPlayRecord " + strFileName + " failed");
            return 0;
        }
        return 1;
    }

    /**
     * Keyed variant of the method above; the channel and the three key arrays go straight to the
     * socket.
     */
    @Override
    public int VODStartPlayRecord(int nChannelID, byte[] cKey, byte[] dKey, byte[] iKey, String strFileName) {
        if (strFileName == null || strFileName.length() == 0)
            return 0;

        bRecordPlay = true;

        socket.sumSize = 0;
        lastCountNumber = 0;
        mVideoFrameNum = 0;
        mAudioFrameNum = 0;
        bPlayNotify = false;
        bAudioStart = true;

        int ret = socket.VODStartPlayRecord(nChannelID, cKey, dKey, iKey, strFileName);
        if (ret != 0) {
            bRecordPlay = false;
            MyLog.e(TAG, "VODStartPlayRecord " + strFileName + " failed");
            return 0;
        }
        return 1;
    }

    /**
     * Clears the audio and playback flags before the socket call, so even when the stop fails and
     * 0 is returned, no more audio is pushed and the VOD controls are refused.
     */
    @Override
    public int VODStopPlayRecord() {
        bAudioStart = false;

        if (bRecordPlay)
            bRecordPlay = false;

        int ret = socket.VODStopPlayRecord();
        if (ret == 0)
            return 1;
        return 0;
    }

    /**
     * Only sends the query; the result arrives later as event 18, which fills mSearchResult.
     * Clearing it first makes getVODSearchData return null until then rather than an earlier
     * search.
     */
    @Override
    public int VODSearch(short nChannel, String strBegin, String strEnd, short sNoShelterType, short sRecordType) {
        if (strBegin == null || strBegin.length() == 0
                || strEnd == null || strEnd.length() == 0)
            return 0;

        mSearchResult = null;
        int ret = socket.VODSearch(nChannel, strBegin, strEnd, sNoShelterType, sRecordType);
        if (ret == 0)
            return 1;
        return 0;
    }

    @Override
    public String getVODSearchData() {
        return mSearchResult;
    }

    /**
     * Needs an active record playback; otherwise it returns 0 without contacting the socket.
     */
    @Override
    public int VODSpeedPlayRecord(int nType) {
        if (!bRecordPlay)
            return 0;

        int ret = socket.VODSpeedPlayRecord(nType);
        if (ret == 0)
            return 1;
        return 0;
    }

    /**
     * Muting only stops onAudioData from pushing audio; nothing is sent to the socket and the
     * player's audio output is not ended.
     */
    @Override
    public int VODMute() {
        if (!bRecordPlay)
            return 0;

        bAudioStart = false;
        return 1;
    }

    @Override
    public int VODUnMute() {
        if (!bRecordPlay)
            return 0;

        bAudioStart = true;
        return 1;
    }

    /**
     * isPause is passed through unchanged for the socket to interpret.
     */
    @Override
    public int VODPauseResumePlayRecord(int isPause) {
        if (!bRecordPlay)
            return 0;

        int ret = socket.VODPauseResumePlayRecord(isPause);
        if (ret == 0)
            return 1;
        return 0;
    }

    /**
     * bSeekPlay is set before the seek so frames after it are held back until a key frame; it
     * stays set even if the socket call fails, and the next key frame then clears it.
     */
    @Override
    public int VODSeekPlayRecord(double dSeekPosotion) {
        if (!bRecordPlay)
            return 0;

        bSeekPlay = true;
        int ret = socket.VODSeekPlayRecord(dSeekPosotion);
        if (ret == 0)
            return 1;
        return 0;
    }

    /**
     * Negative values from the socket are reported as 0, here and in VODGetCurrentTimestamp.
     */
    @Override
    public int VODGetRecordTotalTime() {
        int total = socket.VODGetRecordTotalTime();
        if (total < 0)
            total = 0;
        return total;
    }

    @Override
    public int VODGetCurrentTimestamp() {
        int timestamp = socket.VODGetCurrentTimestamp();
        if (timestamp < 0)
            timestamp = 0;
        return timestamp;
    }

    /**
     * With a callback and a positive handle, starts a thread that appends everything read from the
     * handle to strSavePath and reports progress. Without a callback no thread starts, the save
     * path goes unused and reads are left to VODDownloadData. The thread never ends by itself; it
     * polls until VODStopDownload interrupts it.
     */
    @Override
    public long VODStartDownload(final String strFileName, int nOffset, final String strSavePath, vodDownloadCallback callback) {
        final long downloadhandle = socket.VODStartDownload(strFileName, nOffset);
        if (callback != null && downloadhandle > 0) {
            mVodDownloadThread = new Thread() {
                @Override
                public void run() {
                    int downloadsize = 0;
                    // The file opens in append mode, so an existing file is extended rather than
                    // replaced; try-with-resources closes it when the loop ends.
                    try (FileOutputStream fos = new FileOutputStream(strSavePath, true)) {
                        int curcallbackcount = 0;
                        byte[] pcmdata;

                        // interrupted() clears the flag as it checks it; an interrupt that lands
                        // during the sleep below is caught there and ends the loop instead.
                        while (!interrupted()) {
                            // The count reaches 101 on the 101st pass and the report fires on the
                            // 102nd, so progress goes out every 102 passes; when idle, each pass
                            // sleeps 100 ms, which gives a report about every 10.2 seconds.
                            if (curcallbackcount > 100) {
                                curcallbackcount = 0;
                                callback.onVODDownloadData(downloadsize);
                            } else
                                curcallbackcount++;

                            // Non-empty chunks are counted and written at once; a null or empty
                            // read means nothing is ready yet, so the loop sleeps.
                            pcmdata = socket.VODGetDownloadData(downloadhandle);
                            if (pcmdata != null && pcmdata.length > 0) {
                                downloadsize += pcmdata.length;
                                fos.write(pcmdata);
                            } else {
                                try {
                                    sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MyLog.i(TAG, "download size " + downloadsize);
                }
            };
            mVodDownloadThread.start();
        }
        // The socket handle is returned as given, so 0 means nothing started.
        return downloadhandle;
    }

    /**
     * Starts the download without a thread; strSavePath is unused and the caller pulls the data
     * through VODDownloadData.
     */
    @Override
    public long VODStartDownload(String strFileName, int nOffset, String strSavePath) {
        return socket.VODStartDownload(strFileName, nOffset);
    }

    /**
     * The reader thread is interrupted and joined before the socket stops the handle, so no read
     * runs against a handle that is being stopped.
     */
    @Override
    public int VODStopDownload(long lDownloadHandle) {
        if (mVodDownloadThread != null) {
            try {
                mVodDownloadThread.interrupt();
                mVodDownloadThread.join();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mVodDownloadThread = null;
        }
        int ret = socket.VODStopDownload(lDownloadHandle);
        if (ret == 0)
            return 1;
        return 0;
    }

    /**
     * Returns data only when no background thread owns the download; while one runs this returns
     * null, so the two readers cannot split the stream.
     */
    @Override
    public byte[] VODDownloadData(long lDownloadHandle) {
        if (mVodDownloadThread == null)
            return socket.VODGetDownloadData(lDownloadHandle);
        return null;
    }

    /**
     * Maps direction codes to socket PTZ commands, with 9 and 10 setting zoom to 1 and 0 instead.
     * Codes 11 and 12, and any value not listed, do nothing. The result is 1 in every case, even
     * when the socket call fails.
     */
    @Override
    public int ptzGo(int nControlDirection) {

        switch (nControlDirection) {
            case 0:
                ptzControl(SocketClient.COM_AVD_DEV_CTRL_PTZ_UP);
                break;
            case 1:
                ptzControl(SocketClient.COM_AVD_DEV_CTRL_PTZ_DOWN);
                break;
            case 2:
                ptzControl(SocketClient.COM_AVD_DEV_CTRL_PTZ_LEFT);
                break;
            case 3:
                ptzControl(SocketClient.COM_AVD_DEV_CTRL_PTZ_RIGHT);
                break;
            case 6:
                ptzControl(SocketClient.COM_AVD_DEV_CTRL_PTZ_STOP);
                break;
            case 9:
                socket.setZoom(1);
                break;
            case 10:
                socket.setZoom(0);
                break;
            case 13:
                ptzControl(SocketClient.COM_AVD_DEV_DIRECTON_ON);
                break;
            case 14:
                ptzControl(SocketClient.COM_AVD_DEV_DIRECTON_OFF);
                break;
            case 15:
                ptzControl(SocketClient.COM_AVD_DEV_AUTO_MOVE);
                break;
            case 5:
                ptzControl(SocketClient.COM_AVD_DEV_CTRL_PTZ_LEFTUP);
                break;
            case 4:
                ptzControl(SocketClient.COM_AVD_DEV_CTRL_PTZ_LEFTDOWN);
                break;
            case 8:
                ptzControl(SocketClient.COM_AVD_DEV_CTRL_PTZ_RIGHTUP);
                break;
            case 7:
                ptzControl(SocketClient.COM_AVD_DEV_CTRL_PTZ_RIGHTDOWN);
                break;
        }
        return 1;
    }

    /**
     * Preset numbers must be positive; the second argument chooses the action, 1 here, 0 in preGo
     * and 2 in preDel, and the socket result is not checked.
     */
    @Override
    public int preSet(int nNo) {
        if (nNo > 0) {
            socket.ptzctrlControl(nNo, 1);
            return 1;
        }
        MyLog.e(TAG, "Device ptz ctrl set failed.");
        return 0;
    }

    @Override
    public int preGo(int nNo) {
        if (nNo > 0) {
            socket.ptzctrlControl(nNo, 0);
            return 1;
        }
        MyLog.e(TAG, "Device ptz ctrl go failed.");
        return 0;
    }

    @Override
    public int preDel(int nNo) {
        if (nNo > 0) {
            socket.ptzctrlControl(nNo, 2);
            return 1;
        }
        MyLog.e(TAG, "Device ptz ctrl del failed.");
        return 0;
    }

    @Override
    public void light(boolean isopen) {
        if (true == isopen) {
            socket.ptzctrlstandard(SocketClient.COM_AVD_DEV_CTRL_PTZ_LIGHT_ON, 0);
        } else {
            socket.ptzctrlstandard(SocketClient.COM_AVD_DEV_CTRL_PTZ_LIGHT_OFF, 0);
        }
    }

    /**
     * 0 closes, 1 opens, and any other value stops the curtain.
     */
    @Override
    public void curtain(int width) {
        if (width == 0) {
            socket.ptzctrlstandard(SocketClient.COM_AVD_DEV_CTRL_CURTAIN_CLOSE, 0);
        } else if (width == 1) {
            socket.ptzctrlstandard(SocketClient.COM_AVD_DEV_CTRL_CURTAIN_OPEN, 0);
        } else {
            socket.ptzctrlstandard(SocketClient.COM_AVD_DEV_CTRL_CURTAIN_STOP, 0);
        }
    }

    @Override
    public void aircondition(boolean isopen) {
        if (true == isopen) {
            socket.ptzctrlstandard(SocketClient.COM_AVD_DEV_CTRL_AIR_ON, 0);
        } else {
            socket.ptzctrlstandard(SocketClient.COM_AVD_DEV_CTRL_AIR_OFF, 0);
        }
    }

    /**
     * Only sends the query; event 19 later stores the reply in mRecordStatus for GetRecordStatus,
     * and clearing it first keeps an old status from being read as the new one.
     */
    @Override
    public int QueryRecordStatus() {
        mRecordStatus = null;
        int ret = socket.QueryRecordStatus();
        if (ret == 0)
            return 1;
        return 0;
    }

    @Override
    public String GetRecordStatus() {
        return mRecordStatus;
    }

    @Override
    public int setRecordState(int state) {
        int ret = socket.setRecordState(state);
        if (ret == 0)
            return 1;
        return 0;
    }

    /**
     * The callback replaces any earlier one and is called from event 20 with the reply, which is
     * also kept in mSDCardInfo.
     */
    @Override
    public int GetSDCardInfo(sdCardInfoCallback callback) {
        mSDCardInfo = null;
        mSDCardInfoCallback = callback;
        int ret = socket.QuerySDCardInfo();
        if (ret == 0)
            return 1;
        return 0;
    }

    @Override
    public int CameraReset() {
        int ret = socket.CameraReset();
        if (ret == 0)
            return 1;
        return 0;
    }

    @Override
    public int QueryCameraStatus() {
        int ret = socket.QueryCameraStatus();
        if (ret == 0)
            return 1;
        return 0;
    }

    @Override
    public int SetAlarmSensitivity(int nAreaNo, int nSensitivity) {
        int ret = socket.setAlarmSensitivity(nAreaNo, nSensitivity);
        if (ret == 0)
            return 1;
        return 0;
    }

    @Override
    public int SetAlarmNoticeEmail(String strEmail) {
        int ret = socket.setAlarmNoticeEmail(strEmail);
        if (ret == 0)
            return 1;
        return 0;
    }

    @Override
    public int ModifyPassword(String newpassword) {
        int ret = socket.ModifyPassword(newpassword);
        if (ret == 0)
            return 1;
        return 0;
    }

    /**
     * Also called from events 12 and 13, whose handlers discard the result.
     */
    @Override
    public int GetModifyPasswordResult() {
        int ret = socket.GetModifyPasswordResult();
        if (ret == 0)
            return 1;
        return 0;
    }

    /**
     * Time-range variant of record playback with the same flag and counter handling as the
     * file-name variants, but with no input check.
     */
    @Override
    public int VODStartPlayRecord(int begin, int end) {
        bRecordPlay = true;

        socket.sumSize = 0;
        lastCountNumber = 0;
        mVideoFrameNum = 0;
        mAudioFrameNum = 0;
        bPlayNotify = false;
        bAudioStart = true;

        int ret = socket.VODStartPlayRecord(begin, end);
        if (ret != 0) {
            bRecordPlay = false;
            MyLog.e(TAG, "VODStartPlayRecord " + begin + " to " + end + " failed");
            return 0;
        }
        return 1;
    }

    /**
     * Integer form of the seek above, with the same flag handling.
     */
    @Override
    public int VODSeekPlayRecord(int dSeekPosotion) {
        if (!bRecordPlay)
            return 0;

        bSeekPlay = true;
        int ret = socket.VODSeekPlayRecord(dSeekPosotion);
        if (ret == 0)
            return 1;
        return 0;
    }

    /**
     * Channel and time-range variant of the threaded download; each pass also asks the socket for
     * the total size, so progress reports carry both downloaded and total bytes, timed as in the
     * file-name variant.
     */
    @Override
    public long VODStartDownload(int nChannel, int begin, int end, final String strSavePath, vodDownloadCallback callback) {
        final long downloadhandle = socket.VODStartDownload(nChannel, begin, end);
        if (callback != null && downloadhandle > 0) {
            mVodDownloadThread = new Thread() {
                @Override
                public void run() {
                    int downloadsize = 0;
                    try (FileOutputStream fos = new FileOutputStream(strSavePath, true)) {
                        int curcallbackcount = 0;
                        byte[] pcmdata;

                        while (!interrupted()) {
                            int totalsize = socket.VODGetDownloadTotalSize(downloadhandle);

                            if (curcallbackcount > 100) {
                                curcallbackcount = 0;
                                callback.onVODDownloadData(downloadsize, totalsize);
                            } else
                                curcallbackcount++;

                            pcmdata = socket.VODGetDownloadData(downloadhandle);
                            if (pcmdata != null && pcmdata.length > 0) {
                                downloadsize += pcmdata.length;
                                fos.write(pcmdata);
                            } else {
                                try {
                                    sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MyLog.i(TAG, "download size " + downloadsize);
                }
            };
            mVodDownloadThread.start();
        }
        return downloadhandle;
    }

    @Override
    public int setCameraOSD(String strOSD) {
        int ret = socket.setCameraOSD(strOSD);
        if (ret == 0)
            return 1;
        return 0;
    }

    /**
     * Starts only the video stream with the given subtype; unlike StartRealPlay it leaves the
     * counters, the start-message flag and audio listening alone.
     */
    @Override
    public int openRealStream(int nSubType) {
        int ret = socket.StartRealPlay(nSubType);
        if (ret == 0)
            return 1;
        else
            return 0;
    }

    /**
     * Stops video only; audio listening keeps running.
     */
    @Override
    public int closeRealStream() {
        int ret = socket.StopRealPlay();
        if (ret == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Called by TalkThread for each captured chunk, and available to callers too.
     */
    @Override
    public void sendTalkData(byte[] data) {
        socket.sendvoicedata(data);
    }

    /**
     * The direction is not read from the device; 0 is returned every time.
     */
    @Override
    public int getCameraDirection() {
        return 0;
    }


    /**
     * Sends a standard PTZ command with 0 as its second argument.
     */
    private void ptzControl(int nControlType) {
        socket.ptzctrlstandard(nControlType, 0);
    }

    /**
     * Checks the path, removes an existing file and requires the parent directory, then asks the
     * player for a snapshot whose outcome arrives later in onSnap. The return value only says the
     * request reached the player: a failed snapShot call posts message 28 and still returns 1.
     */
    @Override
    public int snap(String strSavePath) {
        if (strSavePath == null || strSavePath.length() == 0) {
            MyLog.e(TAG, "strSavePath error");
            return 0;
        }
        // 文件如果已经存在则删除
        MyLog.i(TAG, "snap " + strSavePath);
        File snapfile = new File(strSavePath);
        if (snapfile.exists()) {
            if (!snapfile.delete()) {
                sendMessage(4, 0, 0, "截图失败，该图片已存在");
                MyLog.e(TAG, "snap file already exist");
                return 0;
            }
        }

        // 判断路径是否存在
        String directory = strSavePath.substring(0, strSavePath.lastIndexOf("/"));
        // The directory is everything before the last '/', so the path must contain '/'; without
        // one, substring(0, -1) throws before this check.
        File parent = new File(directory);

        if (!parent.exists()) {
            sendMessage(28, 0, 0, "截图失败，保存路径不存在");
            MyLog.e(TAG, "directory not exist " + parent);
            return 0;
        }

        // A snapshot needs a player, and one exists only after a video frame has arrived.
        if (avPlayer == null) {
            MyLog.e(TAG, "avPlayer is null");
            return 0;
        }

        int ret = avPlayer.snapShot(strSavePath, new AVPlayer.snapCompleteCallback() {
            @Override
            public void onSnap(int ret, String filepath) {
                super.onSnap(ret, filepath);
                if (ret == 0) {
                    sendMessage(27, 0, 0, "图片已保存到" + filepath);
                    MyLog.i(TAG, "picture saved " + filepath);
                } else {
                    sendMessage(28, 0, 0, "截图失败");
                    MyLog.i(TAG, "snap failed");
                }
            }
        });
        if (ret != 0) {
            sendMessage(28, 0, 0, "截图失败");
            MyLog.i(TAG, "snap return failed");
        }
        return 1;
    }

    /**
     * -1 and -2 from the player both return 0, with different log texts; any other result counts
     * as started, sets bRecordStart and posts message 29 with the save path. Without a player,
     * which exists only once video has arrived, 0 is returned.
     */
    @Override
    public int startRecord(String strSavePath) {
        if (strSavePath == null || strSavePath.length() == 0)
            return 0;
        if (avPlayer != null) {
            int ret = avPlayer.startRecord(strSavePath);
            if (ret == -1) {
                MyLog.e(TAG, "录像失败");
                return 0;
            }
            if (ret == -2) {
                MyLog.e(TAG, "抱歉，此款设备不支持手机录像，请使用其他方式录像");
                return 0;
            }

            bRecordStart = true;
            sendMessage(29, 0, 0, "录像已保存到" + strSavePath);
            MyLog.i(TAG, "startRecord " + strSavePath);
            return 1;
        }

        return 0;
    }

    /**
     * bRecordStart is cleared only when a player was there to stop; the result is 1 in every case.
     */
    @Override
    public int stopRecord() {
        if (bRecordStart) {
            if (avPlayer != null) {
                avPlayer.stopRecord();
                bRecordStart = false;
            }
        }
        return 1;
    }

    /**
     * -1 is passed where TalkThread passes its recorder's session id. bAudioStart is set even
     * without a player, so a player built later starts audio.
     */
    @Override
    public int startAudio() {
        bAudioStart = true;
        if (avPlayer != null) {
            avPlayer.startAudio(-1);
        }
        return 1;
    }

    /**
     * Clearing bAudioStart also makes onAudioData drop incoming audio from now on.
     */
    @Override
    public int endAudio() {
        bAudioStart = false;
        if (avPlayer != null) {
            avPlayer.endAudio();
        }
        return 1;
    }

    /**
     * Opens the voice channel in the socket first and starts the microphone thread only when that
     * succeeds and none is running; a repeat call while talk is on reuses the running thread.
     */
    @Override
    public int startTalk() {
        int ret = socket.startvoice();
        if (ret != 0) {
            MyLog.e(TAG, "打开摄像头对讲失败......");
            return 0;
        }
        if (tthread == null) {
            tthread = new TalkThread();
            tthread.start();
        }

        bTalkStart = true;
        return 1;
    }

    /**
     * Keyed variant of startTalk with the same thread handling.
     */
    @Override
    public int startTalk(int nChannelID, byte[] cKey, byte[] dKey, byte[] iKey) {
        int ret = socket.startvoice(nChannelID, cKey, dKey, iKey);
        if (ret != 0) {
            MyLog.e(TAG, "打开摄像头对讲失败......");
            return 0;
        }
        if (tthread == null) {
            tthread = new TalkThread();
            tthread.start();
        }

        bTalkStart = true;
        return 1;
    }

    /**
     * Stops and joins the capture thread, which also releases the recorder, before the socket
     * stops voice, so no chunk is sent after the channel closes. The flag is cleared even when the
     * socket stop fails.
     */
    @Override
    public int endTalk() {
        bTalkStart = false;
        if (tthread != null) {
            tthread.close();
            tthread = null;
        }

        int ret = socket.stopvoice();
        if (ret != 0) {
            MyLog.e(TAG, "关闭摄像头对讲失败......");
            return 0;
        }
        return 1;
    }

    @Override
    public int setwifi(String wifiname, String wifipassword, int type, int encryptionmode, int connweethod, int isstickup) {
        if (socket.setwifi(wifiname, wifipassword, type, encryptionmode, connweethod, isstickup) == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getWifiList() {
        if (socket.getWifiList() == 0)
            return 1;
        return 0;

    }

    /**
     * Returns null every time; no event handled here stores a wifi list.
     */
    @Override
    public String getWifiInfoDatas() {
        return null;
    }

    /**
     * The socket result is ignored and 1 is returned.
     */
    @Override
    public int setCameraDirection(int direction) {
        socket.setImgFlip(direction);
        return 1;
    }

    /**
     * Bytes of video and audio counted by the callback since the last start method reset it.
     */
    @Override
    public int getSumSize() {
        return socket.sumSize;
    }

    /**
     * Looks the device up, then picks the path by mVideoInfo's distribute type: a relay open after
     * the TCP lookup, or a fast open with the turn and stun values the lookup stored, using
     * protocol 0. Returns 1 when the socket accepted the open; otherwise it returns the code of
     * the failed step: -1, -4 or -5 from the device lookup, -3, -4 or -5 from the TCP lookup, -7
     * for the relay open and -6 for the fast open.
     */
    @Override
    public int opencamera() {
        MyLog.i("TAG", "opencamera ddns:" + mVideoInfo.getDdnsServer() + ", uid:" + mVideoInfo.getDdnsname());
        int nResult = getdeviceinfo(mVideoInfo.getDdnsServer(), mVideoInfo.getDdnsname());
        if (nResult != 0) {
            return nResult;
        }

        if (mVideoInfo.GetDistributeType()) {
            nResult = gettcpinfo(mVideoInfo.getDdnsServer(), mVideoInfo.getDdnsname());
            if (nResult != 0) {
                return nResult;
            }

            if (1 != opencamerabyDistribute(mVideoInfo.getDdnsServer(), mVideoInfo.getDdnsname(), mVideoInfo.getTcpServer(), mVideoInfo.getTcpPort(), mVideoInfo.getUsername(), mVideoInfo.getPassword(), mChannalID)) {
                MyLog.e(TAG, "opencamerabyDistribute Device init failed:" + mVideoInfo.getDdnsname());
                return -7;
            }
        } else {
            // Turn and stun come from getdeviceinfo's server block; if they are still null,
            // opencamerafast returns 0 and this fails with -6.
            if (1 != opencamerafast(mVideoInfo.getTurn(), mVideoInfo.getStun(), mVideoInfo.getDdnsname(), mVideoInfo.getPort(), mVideoInfo.getUsername(), mVideoInfo.getPassword(), 0, mChannalID)) {
                MyLog.e(TAG, "opencamerafast Device init failed:" + mVideoInfo.getDdnsname());
                return -6;
            }
        }
        return 1;
    }

    /**
     * Keyed open; only the relay path takes strKey, with the same return codes as opencamera().
     */
    @Override
    public int opencamera(String strKey) {
        MyLog.i("TAG", "opencamera ddns:" + mVideoInfo.getDdnsServer() + ", uid:" + mVideoInfo.getDdnsname());
        int nResult = getdeviceinfo(mVideoInfo.getDdnsServer(), mVideoInfo.getDdnsname());
        if (nResult != 0) {
            return nResult;
        }

        if (mVideoInfo.GetDistributeType()) {
            nResult = gettcpinfo(mVideoInfo.getDdnsServer(), mVideoInfo.getDdnsname());
            if (nResult != 0) {
                return nResult;
            }

            if (1 != opencamerabyDistribute(mVideoInfo.getDdnsServer(), mVideoInfo.getDdnsname(), mVideoInfo.getTcpServer(), mVideoInfo.getTcpPort(), mVideoInfo.getUsername(), mVideoInfo.getPassword(), strKey, mChannalID)) {
                MyLog.e(TAG, "opencamerabyDistribute Device init failed:" + mVideoInfo.getDdnsname());
                return -7;
            }
        } else {
            // Keyed fast open has no path: with both servers known it returns -2, and without them
            // no fast open can run, which fails as opencamera() does then (-6).
            if (mVideoInfo.getTurn() != null && mVideoInfo.getStun() != null) {
                return -2;
            }
            return -6;
        }
        return 1;
    }

    /**
     * Encrypted fast open: a distributed device returns -2 at once without trying a relay open;
     * otherwise the protocol and both random arrays go to the fast path.
     */
    @Override
    public int opencamera(int nvprotocol, byte[] SRandom, byte[] CRandom) {
        MyLog.i("TAG", "opencamera encmode " + nvprotocol + "ddns:" + mVideoInfo.getDdnsServer() + ", uid:" + mVideoInfo.getDdnsname());
        int nResult = getdeviceinfo(mVideoInfo.getDdnsServer(), mVideoInfo.getDdnsname());
        if (nResult != 0) {
            return nResult;
        }

        if (mVideoInfo.GetDistributeType()) {
            return -2;
        } else {
            if (1 != opencamerafast(mVideoInfo.getTurn(), mVideoInfo.getStun(), mVideoInfo.getDdnsname(), mVideoInfo.getPort(), mVideoInfo.getUsername(), mVideoInfo.getPassword(), SRandom, CRandom, nvprotocol, mChannalID)) {
                MyLog.e(TAG, "opencamerafast Device init failed:" + mVideoInfo.getDdnsname());
                return -6;
            }
        }
        return 1;
    }

    /**
     * Same order and counter resets as StartRealPlay(int), with the channel and keys passed to
     * both the video and the audio request.
     */
    @Override
    public int StartRealPlay(int nChannelID, byte[] cKey, byte[] dKey, byte[] iKey, int nSubType) {
        socket.sumSize = 0;

        lastCountNumber = 0;
        mVideoFrameNum = 0;
        mAudioFrameNum = 0;
        bPlayNotify = false;

        int ret = socket.StartRealPlay(nChannelID, cKey, dKey, iKey, nSubType);
        if (ret != 0) {
            MyLog.e(TAG, "打开视频失败");
            return 0;
        }

        ret = socket.startaudiolisten(nChannelID, cKey, dKey, iKey);
        if (ret != 0) {
            MyLog.e(TAG, "打开摄像头监听失败......");
            return 0;
        }

        bAudioStart = true;

        return 1;
    }

    /**
     * Handed to each new player; forwards decoded frames to mYuvDataCallback when one is set, so
     * the outside callback can be set or changed after the player exists.
     */
    private AVPlayer.yuvDataCallback mYUVCallback = new AVPlayer.yuvDataCallback() {
        @Override
        public void onData(int width, int height, byte[] data) {
            if (mYuvDataCallback != null) {
                mYuvDataCallback.onData(width, height, data);
            }
        }
    };

    private dev.eventCallback mEventCallback = new dev.eventCallback() {
        @Override
        public void onVideoData(int type, byte[] data, int datalen) {
            super.onVideoData(type, data, datalen);
            // An empty frame closes and drops the player; the next non-empty frame builds a new
            // one.
            if (data == null || data.length == 0) {
                if (avPlayer != null) {
                    avPlayer.close();
                    avPlayer = null;
                }
            } else {
                MyLog.v(TAG, "onVideoData datalen " + data.length);
                if (avPlayer != null) {
                    // A change of codec type or target view is handled by closing the player and
                    // building a new one for this frame.
                    if (avPlayer.getCodec() != type || avPlayer.getView() != mView) {
                        avPlayer.close();
                        avPlayer = null;
                    }
                }
                if (avPlayer == null) {
                    avPlayer = AVPlayer.create(mVideoInfo.getDecoderType(), type, mView, mYUVCallback, new AVPlayer.eventCallback() {
                        @Override
                        public void onEvent(int ret, String errmsg) {
                            super.onEvent(ret, errmsg);
                        }
                    });
                    // A rebuilt player starts audio only when it is wanted, so audio survives a
                    // rebuild.
                    if (bAudioStart)
                        avPlayer.startAudio(-1);
                }
                // Guards against create returning null; the frame is then not pushed but its bytes
                // are still counted below.
                if (avPlayer != null) {
                    // Type 0 is checked with the H.264 test and any other type with the H.265
                    // test.
                    int frameType = (type == 0) ? avPlayer.isKeyFrameH264(data) : avPlayer.isKeyFrameH265(data);
                    // After a seek, each frame whose check result is not 1 is dropped; its bytes
                    // are not added to sumSize because the method returns here.
                    if (bSeekPlay) {
                        MyLog.d(TAG, "bSeekPlay is true, need IFrame");
                        if (frameType != 1) {
                            return;
                        }
                        bSeekPlay = false;
                        MyLog.d(TAG, "Got Video IFrame");
                    }
                    try {
                        // Frames whose check returns 2 are pushed but not counted, so they do not
                        // raise the measured frame rate.
                        if (frameType != 2)
                            mVideoFrameNum++;
                        avPlayer.push(0, type, data, datalen);

                        // Posts message 1 the first time the player reports status 1 after a
                        // start; bPlayNotify keeps later frames from posting it again.
                        if (!bPlayNotify && avPlayer.getPlayStatus() == 1) {
                            bPlayNotify = true;
                            sendMessage(1, 0, 0, null);
                            MyLog.i(TAG, "handler sendMessage MSG_START_PLAY");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Counted whether or not a player exists, so sumSize reflects bytes received
                // rather than bytes shown.
                socket.sumSize += data.length;
            }
        }

        @Override
        public void onAudioData(int type, byte[] data, int datalen) {
            super.onAudioData(type, data, datalen);

            if (data == null || data.length == 0)
                return;

            // While bAudioStart is false, audio is neither pushed nor counted; when it is true but
            // no player exists yet, the bytes are counted but the audio is lost.
            if (bAudioStart) {
                MyLog.v(TAG, "onAudioData datalen " + data.length);

                if (avPlayer != null) {
                    try {
                        mAudioFrameNum++;
                        avPlayer.push(1, 0, data, datalen);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                socket.sumSize += data.length;
            }
        }

        @Override
        public void onEventMessage(int cmd, int paramint, String data) {
            super.onEventMessage(cmd, paramint, data);
            String errmsg;
            // Turns socket events into stored results and handler messages; paramint and data
            // carry the event details, and unknown codes are only logged.
            switch (cmd) {
                // Events 0 and 2 both post code 21 with a text; only event 2 passes paramint
                // along.
                case 0:
                    MyLog.i(TAG, "Receive session break event ntf.");
                    errmsg = "连接失败，用户名密码错误或设备离线!";
                    sendMessage(21, 0, 0, errmsg);
                    break;
                case 1:
                    MyLog.i(TAG, "handler.obtainMessage(Code.MSG_OPENCAMERA_SUCCESS, null)");
                    sendMessage(20, 0, 0, null);
                    break;
                case 2:
                    MyLog.i(TAG, "Receive connect failed event ntf.");
                    errmsg = "服务器错误，可能已断开......";
                    sendMessage(21, paramint, 0, errmsg);
                    break;
                case 3:
                    MyLog.i(TAG, "Receive open camera success event ntf.");
                    // data is a comma list of video type, width, height, bitrate and frame rate;
                    // "0,1280,720,1024,25" sets width 1280, height 720, bitrate 1024 and
                    // mframerate 25. A list with fewer than five fields throws here.
                    if (data != null && data.length() > 0) {
                        String[] arrayOfString = data.split(",");
                        mVideoType = Integer.parseInt(arrayOfString[0]);
                        mwidth = Integer.parseInt(arrayOfString[1]);
                        mheight = Integer.parseInt(arrayOfString[2]);
                        mbitrate = Integer.parseInt(arrayOfString[3]);
                        mframerate = Integer.parseInt(arrayOfString[4]);
                    }
                    break;
                case 4:
                    MyLog.i(TAG, "Receive open camera listen success event ntf.");
                    // Same form for audio, with format, sample rate, bit width and sound mode;
                    // "1,8000,16,0" sets mSamplerate to 8000 and mBitWidth to 16.
                    if (data != null && data.length() > 0) {
                        String[] arrayOfString = data.split(",");
                        mFomart = Integer.parseInt(arrayOfString[0]);
                        mSamplerate = Integer.parseInt(arrayOfString[1]);
                        mBitWidth = Integer.parseInt(arrayOfString[2]);
                        mSoundMode = Integer.parseInt(arrayOfString[3]);
                    }
                    break;
                case 5:
                    sendMessage(33, 0, 0, null);
                    MyLog.i(TAG, "Receive open camera talk success event ntf.");
                    break;
                case 6:
                    sendMessage(22, 0, 0, null);
                    break;
                case 7:
                    sendMessage(23, 0, 0, null);
                    break;
                case 10:
                    MyLog.i(TAG, "Receive open camera talk failed event ntf.");
                    // The reason code chooses the message: 2 posts 31, 7 posts 32, and any other
                    // value posts code 3 with a text.
                    if (paramint == 2) {
                        sendMessage(31, 0, 0, null);
                    } else if (paramint == 7) {
                        sendMessage(32, 0, 0, null);
                    } else {
                        errmsg = "打开摄像头对讲失败......";
                        sendMessage(3, 0, 0, errmsg);
                    }
                    break;
                case 11:
                    errmsg = "下载录像文件失败";
                    sendMessage(3, 0, 0, errmsg);
                    break;
                case 12:
                    GetModifyPasswordResult();
                    errmsg = "修改密码成功";
                    sendMessage(3, 0, 0, errmsg);
                    break;
                case 13:
                    GetModifyPasswordResult();
                    errmsg = "修改密码失败";
                    sendMessage(3, 0, 0, errmsg);
                    break;
                case 14:
                    MyLog.i(TAG, "Receive vodplay end event ntf.");
                    break;
                case 15:
                    MyLog.i(TAG, "Receive set alarm notice email success event ntf.");
                    sendMessage(61, 0, 0, null);
                    break;
                case 16:
                    MyLog.i(TAG, "Receive set alarm notice email failed event ntf.");
                    sendMessage(62, 0, 0, null);
                    break;
                case 17:
                    MyLog.i(TAG, "Receive user or password check failed event ntf.");
                    sendMessage(63, paramint, 0, null);
                    break;
                case 18:
                    // Stored for getVODSearchData and also pushed to the search callback when one
                    // is registered.
                    mSearchResult = data;

                    if (mVodSearchCallback != null) {
                        mVodSearchCallback.onVODSearchData(data);
                    }
                    MyLog.i(TAG, "Receive search result event ntf.");
                    break;
                case 19:
                    mRecordStatus = data;
                    MyLog.i(TAG, "Receive record status event ntf.");
                    break;
                case 20:
                    mSDCardInfo = data;
                    if (mSDCardInfoCallback != null) {
                        mSDCardInfoCallback.onSDCardInfo(data);
                    }
                    MyLog.i(TAG, "Receive sd info event ntf.");
                    break;
                case 8:
                    MyLog.i(TAG, "Receive open camera failed event ntf.");
                    errmsg = "打开视频错误，可能已断开......";
                    // During record playback the failure goes out as message 24 with paramint
                    // only; in live view it goes out as message 25 with a text. This is why
                    // bRecordPlay is set before a playback request.
                    if (bRecordPlay)
                        sendMessage(24, paramint, 0, null);
                    else
                        sendMessage(25, paramint, 0, errmsg);
                    break;
                case 9:
                    MyLog.i(TAG, "Receive open camera listen failed event ntf.");
                    errmsg = "打开摄像头监听失败......";
                    sendMessage(3, 0, 0, errmsg);
                    break;
                case 22:
                    MyLog.i(TAG, "Video data decrypt failed.");
                    sendMessage(26, 0, 0, null);
                    break;
                case 23:
                    MyLog.i(TAG, "ptz end position " + paramint);
                    sendMessage(35, paramint, 0, null);
                    break;
                case 24:
                    MyLog.i(TAG, "ptz coordinate " + data);
                    sendMessage(36, paramint, 0, data);
                    break;
                case 25:
                    MyLog.i(TAG, "transdata " + data);
                    sendMessage(37, paramint, 0, data);
                    break;
                default:
                    MyLog.i(TAG, "Receive Unknown event type " + cmd);
            }
        }
    };

    /**
     * 开口线程
     */
    public class TalkThread extends Thread {

        /**
         * Records at 8000 Hz, mono, 16-bit PCM; it stays null when construction throws
         * IllegalArgumentException, and run then returns at once.
         */
        public AudioRecord m_in_rec;
        /**
         * Replaced in the constructor by the platform's minimum buffer size for that format, which
         * sets the read size and both buffers.
         */
        private int m_in_size = 1024;
        private byte[] m_in_bytes;
        /**
         * Cleared by close so the read loop ends after its current read.
         */
        private boolean m_keep_running;

        /**
         * Picks the voice-communication source when the device reports an acoustic echo canceller,
         * and the plain microphone otherwise. The player's audio is restarted with the recorder's
         * audio session id instead of -1.
         */
        public TalkThread() {
            m_in_size = AudioRecord.getMinBufferSize(
                    8000,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            try {
                if (AcousticEchoCanceler.isAvailable()) {
                    m_in_rec = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                            8000, AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT, m_in_size);
                } else
                    m_in_rec = new AudioRecord(MediaRecorder.AudioSource.MIC,
                            8000, AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT, m_in_size);

                if (avPlayer != null) {
                    avPlayer.endAudio();
                    avPlayer.startAudio(m_in_rec.getAudioSessionId());
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            m_in_bytes = new byte[m_in_size];
            m_keep_running = true;
        }

        /**
         * Builds a little-endian 16-bit sample: the low byte is masked to 0..255 and the high byte
         * keeps its sign, so 0x34, 0x12 gives 0x1234 and 0x00, 0xFF gives -256.
         */
        private short getShort(byte argB1, byte argB2) {
            return (short) ((argB1 & 0xff) | (argB2 << 8));
        }

        /**
         * Multiplies each 16-bit sample and clamps it to the short range, writing little-endian
         * into outdata; with 2.0, 20000 becomes 40000 and is clamped to 32767, while -20000
         * becomes -40000 and is clamped to -32768. len must be even and fit both arrays, since
         * each pass touches index i + 1. The result is always 0.
         */
        public int amplifyPCMData(byte[] indata, int len, byte[] outdata, float multiple) {
            short sh;
            for (int i = 0; i < len; i += 2) {
                sh = getShort(indata[i], indata[i + 1]);
                double k = sh * multiple;
                if (k <= Short.MAX_VALUE && k >= Short.MIN_VALUE)
                    sh = (short) k;
                else if (k > Short.MAX_VALUE)
                    sh = Short.MAX_VALUE;
                else if (k < Short.MIN_VALUE)
                    sh = Short.MIN_VALUE;
                outdata[i] = (byte) (sh & 0xff);
                outdata[i + 1] = (byte) ((sh >> 8) & 0xff);
            }
            return 0;
        }

        /**
         * Stops the loop, waits for run to finish its current read and exit, then releases the
         * recorder; releasing only after the join keeps the recorder from being freed mid-read.
         * For a thread that never started, join returns at once.
         */
        public void close() {
            m_keep_running = false;
            try {
                this.join();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (m_in_rec != null)
                m_in_rec.release();
        }

        /**
         * Records until close clears the flag or a read fails, stopping the recorder on the way
         * out; releasing it is left to close.
         */
        @Override
        public void run() {
            if (m_in_rec == null)
                return;

            try {
                byte[] data = new byte[m_in_size];
                m_in_rec.startRecording();
                while (m_keep_running) {
                    // Only the bytes that read returns are amplified and sent; an error code
                    // ends the loop.
                    int n = m_in_rec.read(m_in_bytes, 0, m_in_size);
                    if (n <= 0)
                        break;
                    // The doubled samples go to data; on a full read the same array is sent on
                    // each pass and overwritten by the next one.
                    amplifyPCMData(m_in_bytes, n, data, 2.0f);
                    sendTalkData(n == m_in_size ? data : Arrays.copyOf(data, n));
                }
                m_in_rec.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Stand-in for the P2P camera SDK (renamed com.selvenex.ipcam, served by no registry) and the
 * camera behind it: MediaFetch, the connection to one camera (live view, playback, recording,
 * talk, PTZ, presets, SD card). The camera is reached at the DDNS server of its VideoInfo (the
 * app's setting garnerix.ddnsHost, pointed at the stand-in server), whose /standin/camera/{uid}
 * endpoints keep its state: opening checks that the camera is online and the password (the
 * session key); PTZ moves, presets and the recording search go there. The picture is generated
 * here: a frame showing the camera's name, the time and where its head points, drawn on the view
 * several times a second while playing; a snapshot writes the current frame as a JPEG, a
 * recording writes an MP4 file-type box (no picture data). Messages to the handler: 20 opened,
 * 21 open failed (the camera's error text in obj).
 */
package com.selvenex.ipcam;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaFetch {
    /** Message sent to the handler when the camera was opened. */
    public static final int MSG_OPEN_SUCCESS = 20;
    /** Message sent to the handler when the camera could not be opened. */
    public static final int MSG_OPEN_FAILED = 21;
    /** Messages about a recording played from the SD card: starting, playing. */
    public static final int MSG_VOD_STARTING = 23, MSG_VOD_PLAYING = 1;
    /** Messages after a snapshot was written, a recording started and stopped. */
    public static final int MSG_SNAPSHOT = 27, MSG_RECORD_STARTED = 29, MSG_RECORD_STOPPED = 30;

    private static final int OK = 1;
    private static final int FAILED = -1;
    private static final long FRAME_MILLIS = 200;

    protected Handler mHandler;
    protected View mView;
    protected final VideoInfo mVideoInfo;

    private volatile boolean open, playing, playback, audio, talking, recording;
    private volatile int pan, tilt;
    private volatile long playbackStart, playbackEnd, playbackBegunAt;
    private volatile Bitmap frame;
    private volatile int sumSize;
    private volatile String vodSearchData;
    private vodSearchCallback vodCallback;
    private Thread frameThread;
    private String recordPath;

    public MediaFetch(Handler handler, View view, VideoInfo videoInfo) {
        this.mHandler = handler;
        this.mView = view;
        this.mVideoInfo = videoInfo;
    }

    protected void sendMessage(int what, int arg1, int arg2, Object obj) {
        Handler handler = mHandler;
        if (handler != null) handler.sendMessage(handler.obtainMessage(what, arg1, arg2, obj));
    }

    /** A call to the camera; its answer's data, or null when it refuses or cannot be reached. */
    private JSONObject call(String method, String path, JSONObject body) {
        try {
            String base = mVideoInfo.getDdnsServer();
            HttpURLConnection c = (HttpURLConnection) new URL(base.replaceAll("/+$", "") + "/standin/camera/"
                    + URLEncoder.encode(mVideoInfo.getDdnsname(), "UTF-8") + path).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            String text;
            try (InputStream in = c.getInputStream()) {
                text = new String(readAll(in), StandardCharsets.UTF_8);
            }
            JSONObject answer = new JSONObject(text);
            lastError = answer.optString("msg");
            if (answer.optInt("code", -1) != 0) return null;
            JSONObject data = answer.optJSONObject("data");
            if (data != null && data.has("pan")) {
                pan = data.optInt("pan");
                tilt = data.optInt("tilt");
            }
            return data == null ? new JSONObject() : data;
        } catch (Exception e) {
            lastError = String.valueOf(e);
            return null;
        }
    }

    private String lastError;

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private int open(String password) {
        new Thread(() -> {
            JSONObject body = new JSONObject();
            try {
                body.put("password", password == null ? "" : password);
            } catch (Exception ignored) {
            }
            if (call("POST", "/open", body) != null) {
                open = true;
                sendMessage(MSG_OPEN_SUCCESS, 0, 0, "camera " + mVideoInfo.getDdnsname() + " opened");
            } else sendMessage(MSG_OPEN_FAILED, 0, 0, "camera " + mVideoInfo.getDdnsname() + ": " + lastError);
        }, "stand-in camera").start();
        return 0;
    }

    public int opencamera() {
        return open(mVideoInfo.getPassword());
    }

    public int opencamera(String strKey) {
        return open(strKey);
    }

    public int opencamera(int nvprotocol, byte[] sRandom, byte[] cRandom) {
        return open(cRandom == null ? null : new String(cRandom, StandardCharsets.UTF_8));
    }

    public int closecamera() {
        stopFrames();
        if (open) new Thread(() -> call("POST", "/close", new JSONObject()), "stand-in camera").start();
        open = false;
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
        vodCallback = callback;
    }

    public void setYuvDataCallback(yuvDataCallback callback) {
    }

    // ---- the picture

    private synchronized void startFrames() {
        if (frameThread != null) return;
        frameThread = new Thread(() -> {
            while (open && (playing || playback) && !Thread.currentThread().isInterrupted()) {
                drawFrame();
                try {
                    Thread.sleep(FRAME_MILLIS);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }, "stand-in camera frames");
        frameThread.setDaemon(true);
        frameThread.start();
    }

    private synchronized void stopFrames() {
        playing = false;
        playback = false;
        if (frameThread != null) frameThread.interrupt();
        frameThread = null;
    }

    /** Draws the next frame: the camera's name, the time shown and where its head points. */
    private void drawFrame() {
        Bitmap b = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.drawColor(playback ? Color.rgb(30, 40, 30) : Color.rgb(30, 40, 60));
        Paint p = new Paint();
        p.setColor(Color.rgb(90, 140, 200));
        float x = 160 + pan * 0.8f, y = 90 - tilt;
        canvas.drawCircle(x, y, 24, p);
        p.setColor(Color.WHITE);
        p.setTextSize(14);
        long shown = playback ? playbackStart + VODGetCurrentTimestamp() * 1000L : System.currentTimeMillis();
        canvas.drawText(mVideoInfo.getDdnsname(), 10, 20, p);
        canvas.drawText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(shown)), 10, 170, p);
        canvas.drawText("pan " + pan + " tilt " + tilt, 200, 20, p);
        frame = b;
        sumSize += b.getByteCount();
        View view = mView;
        if (view instanceof SurfaceView) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            Canvas c = holder.getSurface() != null && holder.getSurface().isValid() ? holder.lockCanvas() : null;
            if (c != null) {
                c.drawBitmap(b, null, holder.getSurfaceFrame(), null);
                holder.unlockCanvasAndPost(c);
                return;
            }
        }
        if (view != null) view.post(() -> view.setBackground(new BitmapDrawable(view.getResources(), b)));
    }

    public int StartRealPlay(int nChannel) {
        if (!open) return FAILED;
        playback = false;
        playing = true;
        audio = true;
        startFrames();
        return OK;
    }

    /** Live view with the SDK's stream options; the stand-in's picture is the same for all. */
    public int StartRealPlay(int streamType, byte[] channel, byte[] param, byte[] checkStream, int decoderType) {
        return StartRealPlay(0);
    }

    public int StopRealPlay() {
        if (!playing) return FAILED;
        stopFrames();
        return 0;
    }

    public int startAudio() {
        if (!open) return FAILED;
        audio = true;
        return OK;
    }

    public int endAudio() {
        if (!open) return FAILED;
        audio = false;
        return OK;
    }

    public int startTalk() {
        if (!playing) return FAILED;
        talking = true;
        talk();
        return OK;
    }

    /** Talk with the SDK's sound options; the stand-in takes no sound. */
    public int startTalk(int soundType, byte[] checkStream, byte[] param, byte[] mediafetchinstance) {
        return startTalk();
    }

    public int endTalk() {
        if (!talking) return FAILED;
        talking = false;
        talk();
        return OK;
    }

    /** The camera's speaker follows the talk (its state "talking"). */
    private void talk() {
        try {
            call("POST", "/state", new JSONObject().put("talking", talking));
        } catch (Exception ignored) {
        }
    }

    public int snap(String strSavePath) {
        Bitmap b = frame;
        if (b == null || strSavePath == null) return FAILED;
        try (OutputStream out = new FileOutputStream(strSavePath)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            sendMessage(MSG_SNAPSHOT, 0, 0, strSavePath);
            return OK;
        } catch (Exception e) {
            return FAILED;
        }
    }

    public int startRecord(String strSavePath) {
        if (!playing || strSavePath == null) return FAILED;
        recordPath = strSavePath;
        recording = true;
        sendMessage(MSG_RECORD_STARTED, 0, 0, strSavePath);
        return OK;
    }

    public int stopRecord() {
        if (!recording) return FAILED;
        recording = false;
        try (OutputStream out = new FileOutputStream(recordPath)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
            sendMessage(MSG_RECORD_STOPPED, 0, 0, recordPath);
            return OK;
        } catch (Exception e) {
            return FAILED;
        }
    }

    public int QueryRecordStatus() {
        return open ? OK : FAILED;
    }

    public String GetRecordStatus() {
        return open ? (recording ? "1" : "0") : null;
    }

    public int GetSDCardInfo(sdCardInfoCallback callback) {
        if (callback == null || !open) return FAILED;
        new Thread(() -> {
            JSONObject cam = call("GET", "", null);
            String info = null;
            if (cam != null) try {
                JSONObject o = new JSONObject();
                String status = cam.optString("sdStatus");
                o.put("storage_flag", Integer.parseInt(status.isEmpty() ? "0" : status));
                o.put("storage_maxsize", status.equals("0") ? 0 : 30436);
                o.put("storage_freesize", status.equals("0") ? 0 : 30436 - 15 * cam.optJSONArray("recordings").length());
                info = o.toString();
            } catch (Exception ignored) {
            }
            callback.onSDCardInfo(info);
        }, "stand-in camera").start();
        return OK;
    }

    /** 0 up, 1 down, 2 left, 3 right, 6 stop. */
    public int ptzGo(int nControlDirection) {
        if (!open) return FAILED;
        try {
            return call("POST", "/ptz", new JSONObject().put("direction", nControlDirection)) != null ? OK : FAILED;
        } catch (Exception e) {
            return FAILED;
        }
    }

    private int preset(String op, int nNo) {
        if (!open) return FAILED;
        try {
            return call("POST", "/preset", new JSONObject().put("op", op).put("no", String.valueOf(nNo))) != null ? OK : FAILED;
        } catch (Exception e) {
            return FAILED;
        }
    }

    public int preSet(int nNo) {
        return preset("set", nNo);
    }

    public int preGo(int nNo) {
        return preset("go", nNo);
    }

    public int preDel(int nNo) {
        return preset("del", nNo);
    }

    /** Searches the SD card's recordings from strBegin to strEnd (yyyyMMddHHmmss), a page at a time. */
    public int VODSearch(short nChannel, String strBegin, String strEnd, short sNoShelterType, short sRecordType) {
        if (!open) return FAILED;
        vodSearchData = null;
        new Thread(() -> {
            JSONObject found = call("GET", "/records?begin=" + strBegin + "&end=" + strEnd + "&offset=" + sNoShelterType + "&count=" + sRecordType, null);
            vodSearchData = found == null ? "{\"size\":0,\"array\":[]}" : found.toString();
            if (vodCallback != null) vodCallback.onVODSearchData(vodSearchData);
        }, "stand-in camera").start();
        return OK;
    }

    public String getVODSearchData() {
        return vodSearchData;
    }

    /** Plays a recording named as the search gives it: 0_startMillis_endMillis.mp4. */
    public int VODStartPlayRecord(String strFileName) {
        String[] parts = strFileName == null ? new String[0] : strFileName.replace(".mp4", "").split("_");
        if (!open || parts.length != 3) return FAILED;
        return VODStartPlayRecord((int) (Long.parseLong(parts[1]) / 1000), (int) (Long.parseLong(parts[2]) / 1000));
    }

    public int VODStartPlayRecord(int begin, int end) {
        if (!open) return FAILED;
        playing = false;
        playbackStart = begin * 1000L;
        playbackEnd = end * 1000L;
        playbackBegunAt = System.currentTimeMillis();
        playback = true;
        sendMessage(MSG_VOD_STARTING, 0, 0, null);
        startFrames();
        sendMessage(MSG_VOD_PLAYING, 0, 0, null);
        return OK;
    }

    public int VODStopPlayRecord() {
        if (!playback) return FAILED;
        stopFrames();
        return OK;
    }

    public int VODPauseResumePlayRecord(int isPause) {
        return playback ? OK : FAILED;
    }

    public int VODSeekPlayRecord(double dSeekPosition) {
        if (!playback) return FAILED;
        playbackBegunAt = System.currentTimeMillis() - (long) ((playbackEnd - playbackStart) * dSeekPosition / 100);
        return OK;
    }

    public int VODSpeedPlayRecord(int nType) {
        return playback ? OK : FAILED;
    }

    /** Seconds played of the recording. */
    public int VODGetCurrentTimestamp() {
        return playback ? (int) Math.min((System.currentTimeMillis() - playbackBegunAt) / 1000, (playbackEnd - playbackStart) / 1000) : 0;
    }

    public int VODGetRecordTotalTime() {
        return playback ? (int) ((playbackEnd - playbackStart) / 1000) : 0;
    }

    public int VODMute() {
        return playback ? OK : FAILED;
    }

    public int VODUnMute() {
        return playback ? OK : FAILED;
    }

    public int getVideoFramerate() {
        return playing || playback ? (int) (1000 / FRAME_MILLIS) : 0;
    }

    public int getRealVideoFramerate() {
        return getVideoFramerate();
    }

    /** Bytes of picture delivered so far. */
    public int getSumSize() {
        return sumSize;
    }

    public int getVideoBitrate() {
        return playing || playback ? 512 : 0;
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

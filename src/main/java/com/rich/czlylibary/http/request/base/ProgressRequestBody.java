/*
 * Wraps another OkHttp request body so that its upload can be watched. writeTo sends every byte
 * through a CountingSink, which counts the bytes written against the wrapped body's length. Each
 * progress update goes to a set ProgressListener or, when none is set, to the ProgressCallback on
 * the UI thread. Content type and length come straight from the wrapped body, so the wrapper adds
 * nothing to what is sent.
 */
package com.rich.czlylibary.http.request.base;

import com.rich.czlylibary.http.callback.ProgressCallback;
import com.rich.czlylibary.http.model.Progress;
import com.rich.czlylibary.http.utils.HttpUtils;
import com.rich.czlylibary.util.LogUtil;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody<T> extends RequestBody {

    private ProgressListener listener;
    private RequestBody body;
    private ProgressCallback<T> callback;


    public ProgressRequestBody(RequestBody body, ProgressCallback<T> callback) {
        this.body = body;
        this.callback = callback;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        try {
            return body.contentLength();
        } catch (IOException e) {
            LogUtil.printStackTrace(e);
        }
        return -1;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each writeTo call makes a new CountingSink, so a repeated write starts counting from
        // zero again.
        BufferedSink bufferedSink = Okio.buffer(new CountingSink(sink));
        body.writeTo(bufferedSink);
        // The flush is needed because the buffered sink may still hold bytes that the counting
        // sink has not yet seen or passed on.
        bufferedSink.flush();
    }

    public final class CountingSink extends ForwardingSink {
        private Progress progress = new Progress();

        public CountingSink(Sink delegate) {
            super(delegate);
            // Reads the outer contentLength, so totalSize is -1 when the wrapped body cannot
            // report its size.
            progress.totalSize = contentLength();
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            // Bytes are forwarded before counting, so progress covers only writes that the
            // delegate accepted without throwing.
            super.write(source, byteCount);
            Progress.changeProgress(progress, byteCount, new Progress.ProgressUpdater() {
                @Override
                public void update(Progress p) {
                    // 有监听器时交给监听器，否则回调上传进度
                    if (listener != null) {
                        listener.onProgress(p);
                    } else {
                        notifyProgress(p);
                    }
                }
            });
        }
    }

    /**
     * Posts to the UI thread and checks callback there, so a null callback simply drops the
     * update.
     */
    private void notifyProgress(final Progress progress) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.uploadProgress(progress);
                }
            }
        });
    }

    public interface ProgressListener {
        void onProgress(Progress progress);
    }
}

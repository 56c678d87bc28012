/*
 * Stand-in for Huawei HMS Scan Kit's RemoteView, the camera scanning view. There is no camera or
 * decoder here: the view shows a dark preview area, takes the lifecycle calls, and never reports
 * a result to its OnResultCallback. The scan area, formats and shadow settings are accepted and
 * have nothing to apply to.
 */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

public class RemoteView extends FrameLayout {
    private OnResultCallback onResultCallback;
    private boolean lightOn;
    private boolean scanning;

    private RemoteView(Builder builder) {
        super(builder.context);
        setBackgroundColor(Color.BLACK);
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.onResultCallback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
        scanning = true;
    }

    public void onPause() {
        scanning = false;
    }

    public void onStop() {
        scanning = false;
    }

    public void onDestroy() {
        scanning = false;
        onResultCallback = null;
    }

    /** Toggles the torch flag; there is no torch to light. */
    public void switchLight() {
        lightOn = !lightOn;
    }

    public void pauseContinuouslyScan() {
        scanning = false;
    }

    public void resumeContinuouslyScan() {
        scanning = true;
    }

    public static class Builder {
        private Context context;

        public Builder setContext(Activity activity) {
            this.context = activity;
            return this;
        }

        public Builder setBoundingBox(Rect rect) {
            return this;
        }

        public Builder setFormat(int format, int... moreFormats) {
            return this;
        }

        public Builder setContinuousScan(boolean continuousScan) {
            return this;
        }

        public Builder setIsShowShadow(boolean showShadow) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(this);
        }
    }
}

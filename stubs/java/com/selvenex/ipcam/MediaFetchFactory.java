/*
 * Stand-in for the P2P camera SDK (renamed com.selvenex.ipcam, served by no registry): MediaFetchFactory,
 * which makes the MediaFetch for a camera.
 */
package com.selvenex.ipcam;

import android.os.Handler;
import android.view.View;

public class MediaFetchFactory {
    private MediaFetchFactory() {
    }

    public static MediaFetch makeMeidaFetch(Handler handler, View view, VideoInfo videoInfo) {
        return new MediaFetch(handler, view, videoInfo);
    }
}

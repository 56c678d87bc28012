/*
 * Stand-in for the Migu "czly" music SDK (com.rich.czlylibary, vendor only; the project keeps a
 * partial copy that the app does not use): HttpClientManager, the Migu
 * music service requests. There is no Migu service here: a search starts, fails with code
 * "999001" (service not reachable) and finishes, on the main thread.
 */
package com.rich.czlylibary.sdk;

import android.os.Handler;
import android.os.Looper;

public class HttpClientManager {
    public static final String CODE_SERVICE_UNREACHABLE = "999001";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HttpClientManager() {
    }

    /**
     * Searches songs for a voice box by keyword; pageIndex/pageSize pick the page, the other
     * arguments narrow the search as the Migu service defines them.
     */
    public static void searchSongsForVoiceBox(String keyword, int pageIndex, int pageSize, int searchRange,
                                              int strategy, int fullOrLyric, int vipSort, int ico, String singers,
                                              int scopeOfSrc, String songType, int sort, String isSupportCopies,
                                              final ResultCallback callback) {
        MAIN.post(() -> {
            callback.onStart();
            callback.onFailed(CODE_SERVICE_UNREACHABLE, "Migu music service not reachable");
            callback.onFinish();
        });
    }
}

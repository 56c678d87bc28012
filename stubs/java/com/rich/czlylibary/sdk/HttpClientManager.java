/*
 * Stand-in for the Migu "czly" music SDK (com.rich.czlylibary, vendor only; the project keeps a
 * partial copy that the app does not use): HttpClientManager, the Migu
 * music service requests. There is no Migu service here: a search is passed on to the stand-in
 * server (GET czly/searchSongsForVoiceBox on the host of system property "garnerix.musicUrl",
 * by default the app's backend NetWork.baseUrl), which keeps a small song list; the callbacks run
 * on the main thread. A search that cannot reach it fails with code "999001".
 */
package com.rich.czlylibary.sdk;

import android.os.Handler;
import android.os.Looper;

import com.garnerix.base.data.net.NetWork;
import com.google.gson.Gson;
import com.rich.czlylibary.bean.SearchSongsForVoiceBox;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClientManager {
    public static final String CODE_SERVICE_UNREACHABLE = "999001";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final OkHttpClient CLIENT = new OkHttpClient();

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
        MAIN.post(callback::onStart);
        HttpUrl url = HttpUrl.get(System.getProperty("garnerix.musicUrl", NetWork.getBaseUrl()))
                .newBuilder("czly/searchSongsForVoiceBox")
                .addQueryParameter("keyword", keyword)
                .addQueryParameter("pageIndex", String.valueOf(pageIndex))
                .addQueryParameter("pageSize", String.valueOf(pageSize))
                .build();
        new Thread(() -> {
            SearchSongsForVoiceBox result = null;
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful() && response.body() != null)
                    result = new Gson().fromJson(response.body().string(), SearchSongsForVoiceBox.class);
            } catch (Exception ignored) {
            }
            final SearchSongsForVoiceBox found = result;
            MAIN.post(() -> {
                if (found != null) callback.onSuccess(found);
                else callback.onFailed(CODE_SERVICE_UNREACHABLE, "Migu music service not reachable");
                callback.onFinish();
            });
        }, "czly-search").start();
    }
}

package cn.com.chinatelecom.account.api.http;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ExecutorHolder {
    /**
     * A single worker thread, so submitted tasks run one at a time, in order.
     */
    public static Executor executor = Executors.newSingleThreadExecutor();

    public ExecutorHolder() {
        // the main-looper handler is created but not kept
        new Handler(Looper.getMainLooper());
    }
}

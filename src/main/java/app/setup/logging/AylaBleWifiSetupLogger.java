/*
 * Handles three steps of the BLE Wi-Fi setup token exchange. The start and success helpers write a
 * debug line under the adapter's tag, while the failure helper logs the error and ends setup
 * through the supplied callback.
 */
package app.setup.logging;

import androidx.annotation.NonNull;

import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.setup.next.adapter.AylaBleWifiSetupCallbacksAdapter;
import com.mitenia.aylasdk.setup.next.callback.OnRetryOrAbortCallback;

public final class AylaBleWifiSetupLogger {

    public static final void logSendSetupTokenStart(AylaBleWifiSetupCallbacksAdapter aylaBleWifiSetupCallbacksAdapter, @NonNull String inToken) {
        String tag = "AylaBleWifiSetupCallbacksAdapter";
        AylaLog.d(tag, "onSendSetupTokenStart");
    }

    public static final void abortOnSendSetupTokenFailed(AylaBleWifiSetupCallbacksAdapter aylaBleWifiSetupCallbacksAdapter, @NonNull AylaError inError, @NonNull OnRetryOrAbortCallback inAbortCallback) {
        AylaLog.d("AylaBleWifiSetupCallbacksAdapter", "onSendSetupTokenFailed and aborted due to: " + inError);
        // Abort is chosen over retry, so one failed token send ends the whole setup at once.
        inAbortCallback.abort();
    }

    public static final void logSendSetupTokenSucceeded(AylaBleWifiSetupCallbacksAdapter aylaBleWifiSetupCallbacksAdapter) {
        String tag = "AylaBleWifiSetupCallbacksAdapter";
        AylaLog.d(tag, "onSendSetupTokenSucceeded");
    }
}

/*
 * Handles the Wi-Fi steps that follow device setup: leaving the device access point and
 * reconnecting to the target network. Every helper logs under the same fixed tag, which differs
 * from the class name. Only the reconnect failure helper receives a callback, and it aborts.
 */
package app.setup.logging;

import androidx.annotation.NonNull;

import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.setup.next.adapter.AylaWifiSetupCallbacksAdapter;
import com.mitenia.aylasdk.setup.next.callback.OnRetryOrAbortCallback;

public final class AylaWifiSetupLogger {

    public static final void logDisconnectApStart(AylaWifiSetupCallbacksAdapter aylaWifiSetupCallbacksAdapter) {
        String tag = "DefaultWifiSetupCallbacksAdapter";
        AylaLog.d(tag, "onDisconnectApStart");
    }

    public static final void logDisconnectApSucceeded(AylaWifiSetupCallbacksAdapter aylaWifiSetupCallbacksAdapter) {
        String tag = "DefaultWifiSetupCallbacksAdapter";
        AylaLog.d(tag, "onDisconnectApSucceeded");
    }

    public static final void logDisconnectApFailed(AylaWifiSetupCallbacksAdapter aylaWifiSetupCallbacksAdapter, @NonNull AylaError inError) {
        String tag = "DefaultWifiSetupCallbacksAdapter";
        // No abort callback is passed here, so a disconnect failure is only logged and the method
        // returns normally.
        AylaLog.e(tag, "onDisconnectApFailed due to error: " + inError);
    }

    public static final void logReconnectToTargetNetworkStart(AylaWifiSetupCallbacksAdapter aylaWifiSetupCallbacksAdapter, @NonNull String inSsid) {
        String tag = "DefaultWifiSetupCallbacksAdapter";
        // The SSID is added to the message, so a network named HomeNet logs as
        // "onReconnectToTargetNetworkStart: HomeNet".
        AylaLog.d(tag, "onReconnectToTargetNetworkStart: " + inSsid);
    }

    public static final void logReconnectToTargetNetworkSucceeded(AylaWifiSetupCallbacksAdapter aylaWifiSetupCallbacksAdapter, @NonNull String inSsid) {
        String tag = "DefaultWifiSetupCallbacksAdapter";
        AylaLog.d(tag, "onReconnectToTargetNetworkSucceeded: " + inSsid);
    }

    public static final void abortOnReconnectToTargetNetworkFailed(AylaWifiSetupCallbacksAdapter aylaWifiSetupCallbacksAdapter, @NonNull AylaError inError, @NonNull OnRetryOrAbortCallback inAbortCallback) {
        String tag = "DefaultWifiSetupCallbacksAdapter";
        AylaLog.e(tag, "onReconnectToTargetNetworkFailed and abort due to error: " + inError);
        // Abort instead of retry, so one failed reconnect ends the flow.
        inAbortCallback.abort();
    }
}

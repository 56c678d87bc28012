/*
 * Supplies static callbacks for each device setup step: scanning, access point discovery,
 * connecting, joining the service, registration and confirmation. Start and success helpers mostly
 * log the step name at debug level. Every failure helper logs at error level and calls abort() on
 * the supplied callback, so no step is ever retried. Two success helpers also move the flow on by
 * answering the SDK's prompt themselves: one picks the first scan result, the other takes the
 * first access point and gives it a null password.
 */
package app.setup.logging;

import androidx.annotation.NonNull;

import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.setup.AylaWifiScanResults;
import com.mitenia.aylasdk.setup.next.adapter.AylaDeviceSetupCallbacksAdapter;
import com.mitenia.aylasdk.setup.next.callback.OnPromptForAccessPointPasswordCallback;
import com.mitenia.aylasdk.setup.next.callback.OnRetryOrAbortCallback;
import com.mitenia.aylasdk.setup.next.callback.OnSelectScanResultCallback;

public final class AylaDeviceSetupLogger<D, S> {

    public static final void logScanForDeviceStart(AylaDeviceSetupCallbacksAdapter aylaDeviceSetupCallbacksAdapter, @NonNull String inModel) {
        String tag = "AylaDeviceSetupCallbacksAdapter";
        AylaLog.d(tag, "onScanForDeviceStart");
    }

    /**
     * inResults must hold at least one element; an empty array throws
     * ArrayIndexOutOfBoundsException before any result is selected.
     */
    public static final void logScanForDeviceSucceeded(AylaDeviceSetupCallbacksAdapter aylaDeviceSetupCallbacksAdapter, @NonNull Object[] inResults, @NonNull OnSelectScanResultCallback onSelectCallback) {
        String tag = "AylaDeviceSetupCallbacksAdapter";
        AylaLog.d(tag, "onScanForDeviceSucceeded and selected the first device");
        // The first result is taken as is, with no filtering or ranking, and handing it to
        // onSelected lets setup continue to the next step.
        onSelectCallback.onSelected(inResults[0]);
    }

    public static final void abortOnScanForDeviceFailed(AylaDeviceSetupCallbacksAdapter aylaDeviceSetupCallbacksAdapter, @NonNull AylaError inError, @NonNull OnRetryOrAbortCallback inAbortCallback) {
        // Failures are written with AylaLog.e, while start and success steps use AylaLog.d, so a
        // log filter set to error level still shows each failure.
        AylaLog.e("AylaDeviceSetupCallbacksAdapter", "onScanForDeviceFailed and aborted due to error: " + inError);
        // Abort rather than retry, so a failed scan ends setup.
        inAbortCallback.abort();
    }

    public static final void logDiscoverDeviceAPsStart(AylaDeviceSetupCallbacksAdapter aylaDeviceSetupCallbacksAdapter) {
        AylaLog.d("AylaDeviceSetupCallbacksAdapter", "onDiscoverDeviceAPsStart");
    }

    /**
     * inResults must be non-empty, since only index 0 is read and an empty array throws.
     */
    public static final void logDiscoverDeviceAPsSucceeded(AylaDeviceSetupCallbacksAdapter aylaDeviceSetupCallbacksAdapter, @NonNull AylaWifiScanResults.Result[] inResults, @NonNull OnPromptForAccessPointPasswordCallback outPwCallback) {
        String tag = "AylaDeviceSetupCallbacksAdapter";
        AylaLog.d(tag, "onDiscoverDeviceAPsSucceeded and selected the first AP with null password");
        // Only the SSID of the first access point is used, and null is passed for the password, so
        // no password is supplied when joining it.
        outPwCallback.acceptPassword(inResults[0].ssid, null);
    }

    public static final void abortOnDiscoverDeviceAPsFailed(AylaDeviceSetupCallbacksAdapter aylaDeviceSetupCallbacksAdapter, @NonNull AylaError inError, @NonNull OnRetryOrAbortCallback inAbortCallback) {
        AylaLog.e("AylaDeviceSetupCallbacksAdapter", "onDiscoverDeviceAPsFailed and aborted due to error: " + inError);
        inAbortCallback.abort();
    }

    public static final void logConnectToNewDeviceStart(AylaDeviceSetupCallbacksAdapter aylaDeviceSetupCallbacksAdapter, @NonNull Object inContext) {
        AylaLog.d("AylaDeviceSetupCallbacksAdapter", "onConnectToNewDeviceStart");
    }

    public static final void logConnectToNewDeviceSucceeded(AylaDeviceSetupCallbacksAdapter aylaDeviceSetupCallbacksAdapter, @NonNull Object inContext) {
        AylaLog.d("AylaDeviceSetupCallbacksAdapter", "onConnectToNewDeviceSucceeded");
    }

    public static final void abortOnConnectToNewDeviceFailed(AylaDeviceSetupCallbacksAdapter aylaDeviceSetupCallbacksAdapter, @NonNull AylaError inError, @NonNull OnRetryOrAbortCallback inAbortCallback) {
        AylaLog.e("AylaDeviceSetupCallbacksAdapter", "onConnectToNewDeviceFailed and aborted due to error: " + inError);
        // A failed connection to the new device ends setup through abort().
        inAbortCallback.abort();
    }

    public static final void logJoinDeviceToServiceStart(AylaDeviceSetupCallbacksAdapter aylaDeviceSetupCallbacksAdapter) {
        AylaLog.d("AylaDeviceSetupCallbacksAdapter", "onJoinDeviceToServiceStart");
    }

    /**
     * The registration token is received but not written to the log; only the step name is.
     */
    public static final void logJoinDeviceToServiceSucceeded(AylaDeviceSetupCallbacksAdapter aylaDeviceSetupCallbacksAdapter, @NonNull String inRegToken, @NonNull Object inContext) {
        AylaLog.d("AylaDeviceSetupCallbacksAdapter", "onJoinDeviceToServiceSucceeded");
    }

    public static final void abortOnJoinDeviceToServiceFailed(AylaDeviceSetupCallbacksAdapter aylaDeviceSetupCallbacksAdapter, @NonNull AylaError inError, @NonNull OnRetryOrAbortCallback inAbortCallback) {
        AylaLog.e("AylaDeviceSetupCallbacksAdapter", "onJoinDeviceToServiceFailed and aborted due to error: " + inError);
        // Joining the service is not retried; setup aborts.
        inAbortCallback.abort();
    }

    public static final void logRegisterDeviceStart(AylaDeviceSetupCallbacksAdapter aylaDeviceSetupCallbacksAdapter) {
        AylaLog.d("AylaDeviceSetupCallbacksAdapter", "onRegisterDeviceStart");
    }

    public static final void logRegisterDeviceSucceeded(AylaDeviceSetupCallbacksAdapter aylaDeviceSetupCallbacksAdapter, @NonNull AylaDevice inDevice) {
        AylaLog.d("AylaDeviceSetupCallbacksAdapter", "onRegisterDeviceSucceeded");
    }

    public static final void abortOnRegisterDeviceFailed(AylaDeviceSetupCallbacksAdapter aylaDeviceSetupCallbacksAdapter, @NonNull AylaError inError, @NonNull OnRetryOrAbortCallback inAbortCallback) {
        AylaLog.e("AylaDeviceSetupCallbacksAdapter", "onRegisterDeviceFailed and aborted due to error: " + inError);
        // A registration failure ends setup the same way as the other steps.
        inAbortCallback.abort();
    }

    public static final void logConfirmDeviceConnectedStart(AylaDeviceSetupCallbacksAdapter aylaDeviceSetupCallbacksAdapter) {
        AylaLog.d("AylaDeviceSetupCallbacksAdapter", "onConfirmDeviceConnectedStart");
    }

    public static final void logConfirmDeviceConnectedSucceeded(AylaDeviceSetupCallbacksAdapter aylaDeviceSetupCallbacksAdapter, @NonNull Object inContext) {
        AylaLog.d("AylaDeviceSetupCallbacksAdapter", "onConfirmDeviceConnectedSucceeded");
    }

    public static final void abortOnConfirmDeviceConnectedFailed(AylaDeviceSetupCallbacksAdapter aylaDeviceSetupCallbacksAdapter, @NonNull AylaError inError, @NonNull OnRetryOrAbortCallback inAbortCallback) {
        AylaLog.e("AylaDeviceSetupCallbacksAdapter", "onConfirmDeviceConnectedFailed and aborted due to error: " + inError);
        // Confirmation is the last step here, and its failure also aborts instead of retrying.
        inAbortCallback.abort();
    }
}

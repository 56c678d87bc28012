/*
 * Turns a Wi-Fi status request into a DSN result for an AylaCallback. The DSN given at
 * construction is reported when the status has none or when the request fails with a network or
 * timeout error. Any other error goes to the callback's a method.
 */
package ayla.setup;

import com.android.volley.Response;
import com.garnerix.ng.lib.bootstrap.common.AylaCallback;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.error.NetworkError;
import com.mitenia.aylasdk.error.TimeoutError;
import com.mitenia.aylasdk.setup.AylaWifiStatus;

public final class WifiStatusCallback implements Response.Listener<AylaWifiStatus>, ErrorListener {
    public final AylaCallback callback;
    /**
     * Is not null-checked, so a null value passed in here can reach onSuccess unchanged.
     */
    public final String fallbackDsn;

    public WifiStatusCallback(AylaCallback connectDevicesDone, String dsn) {
        this.callback = connectDevicesDone;
        this.fallbackDsn = dsn;
    }

    @Override
    public void onErrorResponse(AylaError response) {
        AylaError error = response;
        AylaCallback aylaCallback = this.callback;
        String str = this.fallbackDsn;
        // Network and timeout errors still report success with the known DSN
        if ((error instanceof NetworkError) || (error instanceof TimeoutError)) {
            aylaCallback.onSuccess(str);
        } else {
            // Every error type other than the two above is forwarded as is, without wrapping.
            aylaCallback.a(error);
        }
    }

    @Override
    public void onResponse(AylaWifiStatus response) {
        AylaWifiStatus status = response;
        AylaCallback aylaCallback = this.callback;
        String str = this.fallbackDsn;
        // Example: a status whose getDsn is null, with fallbackDsn "X", calls onSuccess("X").
        aylaCallback.onSuccess(status.getDsn() != null ? status.getDsn() : str);
    }
}

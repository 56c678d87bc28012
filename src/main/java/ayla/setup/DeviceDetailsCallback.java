/*
 * Hands the result of a setup-device fetch to an AylaCallback. A device with a DSN reports that
 * DSN through onSuccess, while a missing DSN or any error response goes to the callback's a method
 * as an AylaError.
 */
package ayla.setup;

import android.util.Log;

import com.android.volley.Response;
import com.garnerix.ng.lib.bootstrap.common.AylaCallback;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.setup.AylaSetupDevice;

import text.TextBuilders;

public final class DeviceDetailsCallback implements Response.Listener<AylaSetupDevice>, ErrorListener {
    public final AylaCallback callback;

    public DeviceDetailsCallback(AylaCallback deviceDone) {
        this.callback = deviceDone;
    }

    @Override
    public void onResponse(AylaSetupDevice response) {
        AylaDevice device = response;
        Log.d("AylaWiFiSetup", TextBuilders.newBuilderWith("tryConnectDeviceToService fetchDeviceDetails dsn : ").append(device.getDsn()).toString());
        // A device without a DSN becomes a Precondition error, so onSuccess never receives a null
        // DSN from this path.
        if (device.getDsn() == null) {
            this.callback.a(new AylaError(AylaError.ErrorType.Precondition, "dsn is null"));
        } else {
            this.callback.onSuccess(device.getDsn());
        }
    }

    @Override
    public void onErrorResponse(AylaError error) {
        this.callback.a(error);
    }
}

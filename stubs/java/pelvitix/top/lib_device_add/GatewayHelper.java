/*
 * Stand-in for the gateway binding helper library (renamed pelvitix.top.lib_device_add, served by
 * no registry; only some of its classes are in the project): GatewayHelper, finding Aliyun
 * gateways on the local network (DiscoverHelper) and binding one (BindHelper). There is no
 * gateway here: discovery reports an empty list, and binding fails with a BaseException. Results
 * arrive on the main thread.
 */
package pelvitix.top.lib_device_add;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import pelvitix.top.lib_device_add.exceptions.BaseException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GatewayHelper {
    private GatewayHelper() {
    }

    public interface DiscoverCallback {
        /** devices: one map per gateway found (e.g. "productKey", "deviceName"). */
        void onDeviceFound(int errorCode, List<Map<String, Object>> devices);
    }

    public interface BindCallback {
        void onBindSuccess(String iotId, String productKey, String deviceName);

        void onFailure(Exception e);
    }

    public static class DiscoverHelper {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final DiscoverCallback callback;

        public DiscoverHelper(Context context, DiscoverCallback callback) {
            this.callback = callback;
        }

        public void startDiscoverGateway() {
            handler.post(() -> callback.onDeviceFound(0, new ArrayList<Map<String, Object>>()));
        }

        public void stopDiscoverGateway() {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public static class BindHelper {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final BindCallback callback;

        public BindHelper(Application application, BindCallback callback) {
            this.callback = callback;
        }

        /** Binds the gateway of productKey found on the network, within timeoutSeconds. */
        public void startBind(String authCode, String productKey, String productName, int timeoutSeconds) {
            handler.post(() -> callback.onFailure(new BaseException("gateway " + productName + " not found")));
        }
    }
}

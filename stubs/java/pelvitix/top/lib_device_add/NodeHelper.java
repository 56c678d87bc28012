/*
 * Stand-in for the gateway binding helper library (renamed pelvitix.top.lib_device_add, served by
 * no registry; only some of its classes are in the project): NodeHelper, binding a
 * sub-device (node) through its gateway. There is no gateway here: binding fails with a
 * BaseException on the main thread.
 */
package pelvitix.top.lib_device_add;

import android.os.Handler;
import android.os.Looper;

import pelvitix.top.lib_device_add.exceptions.BaseException;

public class NodeHelper {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BindCallback callback;

    public interface BindCallback {
        void onSuccess(String subIotId, String act, String bindKey);

        /** Asked when the node is bound elsewhere; true: it was unbound there, so binding goes on. */
        boolean isUnbindRelation(String consoleError, String tuyaError, String text);

        void onFailure(Exception e);
    }

    public NodeHelper(BindCallback callback) {
        this.callback = callback;
    }

    /** Binds the node productKey/deviceId under the gateway, within timeoutSeconds. */
    public void startBind(String authCode, String deviceId, String productKey, int timeoutSeconds) {
        handler.post(() -> callback.onFailure(new BaseException("gateway for node " + deviceId + " not found")));
    }

    public void stopBind() {
        handler.removeCallbacksAndMessages(null);
    }
}

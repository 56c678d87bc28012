/*
 * Runs one queued request per execution. It blocks for the next request from the urgent or normal
 * static queue, checks connectivity, and then either sends the request directly or first obtains a
 * cellular network through NetworkSwitcher. On the cellular path it waits on the dispatcher's lock
 * for up to three seconds. Meanwhile the switcher's callback fills a one-element holder and
 * notifies the lock. Failures after a request is taken are reported to it through onError.
 */
package cc.quicklogin.network;

import android.net.Network;
import android.text.TextUtils;

import cc.quicklogin.device.DeviceInfo2;
import cc.quicklogin.device.NetworkUtils2;
import cc.quicklogin.error.ErrorCode;
import cc.quicklogin.error.QuickLoginException;

class QueueWorker implements Runnable {
    public final RequestDispatcher owner;
    /**
     * Chooses the queue this worker takes from; the dispatcher pairs it with the matching
     * executor.
     */
    public final boolean urgent;

    public QueueWorker(RequestDispatcher owner, boolean urgent) {
        this.owner = owner;
        this.urgent = urgent;
    }

    @Override
    public void run() {
        try {
			ApiRequest request;
			if (this.urgent) {
				// take() blocks until an item exists. Each run takes exactly one request, which
				// may not be the one just put, since the queue is priority ordered.
				request = RequestDispatcher.urgentQueue.take();
			} else {
				request = RequestDispatcher.normalQueue.take();
			}
			// Stored on the shared dispatcher; when workers run at once, it holds whichever
			// request was taken last.
			owner.currentRequest = request;
            System.currentTimeMillis();
            request.buildUrl();
            TextUtils.isEmpty("WEBDID_DEBUG");
            ApiRequest finalRequest = request;
            try {
                // With no connection at all, the request fails with NETWORK_DISCONNECTED and
                // onBeforeRequest is not called.
                if ((!NetworkUtils2.isNetworkConnected(owner.context))
                ) {
                    finalRequest.onError(ErrorCode.NETWORK_DISCONNECTED);
                    return;
                }
                finalRequest.onBeforeRequest();
                // Only requests needing a switch, when isCellularDataConnected reports false, take
                // the cellular path; all others are sent on the default network.
                if (finalRequest.needsNetworkSwitch() &&
                        !NetworkUtils2.isCellularDataConnected(owner.context)) {
                    // One-element arrays let the anonymous callback store results that the waiting
                    // code then reads.
                    final Network[] ref = new Network[1];
                    final boolean[] unavailable = new boolean[1];
                    Boolean enable = DeviceInfo2.getInstance(owner.context).getMobileDataEnabled();
                    // Only an explicit false fails early with PROXY_DATA_DISABLED; a null result
                    // still goes on to try the switch.
                    if (enable != null && !enable) {
                        finalRequest.onError(ErrorCode.PROXY_DATA_DISABLED);
                        return;
                    }
                    Thread.currentThread().getId();
                    TextUtils.isEmpty("WEBDID_DEBUG");
                    NetworkSwitcher.getInstance(owner.context)
                            .requestNetwork(new NetworkCallback() {
                        @Override
                        public void onNetworkAvailable(Network network) {
                            Thread.currentThread().getId();
                            System.currentTimeMillis();
                            TextUtils.isEmpty("WEBDID_DEBUG");
                            ref[0] = network;
                            // notifyAll under the lock wakes the wait loop below. When the
                            // switcher reuses its network and calls back synchronously, ref[0] is
                            // already set, so the wait is skipped.
                            synchronized (owner.lock) {
                                try {
                                    owner.lock.notifyAll();
                                } catch (Exception ex2) {
                                }
                            }
                        }

                        @Override
                        public void onNetworkUnavailable() {
                            synchronized (owner.lock) {
                                // The flag is set inside the lock, so the loop sees it when it
                                // wakes.
                                unavailable[0] = true;
                                try {
                                    owner.lock.notifyAll();
                                } catch (Exception ex1) {
                                }
                            }
                        }
                    });

                    // wait up to three seconds for the cellular network callback
                    if (ref[0] == null) {
                        synchronized (owner.lock) {
                            // Deadline-based loop: an early or spurious wakeup recomputes the time
                            // left, so a wake at 1200 ms leaves 1800 ms to wait.
                            long deadline = System.currentTimeMillis() + 3000;
                            long remaining = 3000;
                            while (ref[0] == null && !unavailable[0] && remaining > 0) {
                                try {
                                    owner.lock.wait(remaining);
                                } catch (InterruptedException ex33) {
                                    // An interrupt ends the wait early and leads to the failure
                                    // branch unless a network has already arrived.
                                    break;
                                }
                                remaining = deadline - System.currentTimeMillis();
                            }
                        }
                    }
                    // Neither a timeout nor onNetworkUnavailable fills ref[0], so both end in the
                    // switch-failure error.
                    if (ref[0] != null) {
                        RequestDispatcher.dispatch(owner, ref[0], finalRequest);
                    } else {
                        QuickLoginException exception = ErrorCode.NETWORK_REQUEST_FAILED;
                        exception.info.message = "蜂窝网络切换失败";
                        finalRequest.onError(exception);
                    }
                } else {
                    RequestDispatcher.dispatch(owner, null, finalRequest);
                }
            } catch (Throwable ex) {
                QuickLoginException exception;
                // QuickLoginExceptions pass through unchanged; any other throwable is wrapped with
                // code 1 and its message.
                if (ex instanceof QuickLoginException) {
                    exception = (QuickLoginException) ex;
                } else {
                    exception = new QuickLoginException(1, ex.getMessage());
                }
                finalRequest.buildUrl();
                TextUtils.isEmpty("WEBDID_DEBUG");
                finalRequest.onError(exception);
            }
        } catch (InterruptedException ex) {
            // Interrupted inside take(), so no request was taken and nothing is reported.
            ex.printStackTrace();
		}
    }
}

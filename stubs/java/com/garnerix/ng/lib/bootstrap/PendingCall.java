/*
 * Stand-in for the Ayla "ng bootstrap" setup library (com.garnerix.ng.lib.bootstrap, a renamed
 * vendor library served by no registry): a call whose result is posted through a handler
 * later; disposing it before then drops the result.
 */
package com.garnerix.ng.lib.bootstrap;

import android.os.Handler;

import com.garnerix.ng.lib.bootstrap.common.AylaDisposable;

final class PendingCall extends AylaDisposable {
    private final Handler handler;
    private final Runnable result;
    private boolean disposed;

    private PendingCall(Handler handler, final Runnable result) {
        this.handler = handler;
        this.result = () -> {
            disposed = true;
            result.run();
        };
    }

    static PendingCall post(Handler handler, long delayMillis, Runnable result) {
        PendingCall call = new PendingCall(handler, result);
        handler.postDelayed(call.result, delayMillis);
        return call;
    }

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            handler.removeCallbacks(result);
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}

/*
 * The callback field is read on each call, so setting or clearing it changes where later errors
 * go; getInstance creates the single instance lazily under a class lock.
 */
package cc.quicklogin.sdk.handler;

import cc.quicklogin.device.Logger;
import cc.quicklogin.error.ErrorCode;
import cc.quicklogin.error.QuickLoginException;
import cc.quicklogin.sdk.callback.QuickLoginCallback;

// Passes uncaught errors to the login callback, or logs them when no callback is set.
public class ExceptionReporter implements Thread.UncaughtExceptionHandler {

    public static ExceptionReporter instance;

    public QuickLoginCallback callback;

    private ExceptionReporter() {
    }

    public static ExceptionReporter getInstance() {
        if (instance == null) {
            synchronized (ExceptionReporter.class) {
                if (instance == null) {
                    instance = new ExceptionReporter();
                }
            }
        }

        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (callback != null) {
            if (ex instanceof QuickLoginException) {
                callback.onError((QuickLoginException) ex);
            } else {
                // Reuses the shared OTHER_ERROR constant and overwrites its message, so the
                // callback receives code 10010 with this throwable's message, and every holder of
                // that constant sees the latest message.
                QuickLoginException error = ErrorCode.OTHER_ERROR;
                error.info.message = ex.getMessage();
                callback.onError(error);
            }
        } else {
            // Only the message is logged, not the stack trace.
            Logger.logInfo(ex.getMessage());
        }
    }
}

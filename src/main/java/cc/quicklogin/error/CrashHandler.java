/*
 * Keeps one lazily created shared handler that passes each uncaught exception on to the handler
 * stored in the public delegate field; while delegate is null, exceptions reaching it are dropped.
 */
package cc.quicklogin.error;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static CrashHandler instance = null;

    public Thread.UncaughtExceptionHandler delegate = null;

    private CrashHandler() {

    }

    /**
     * Checks for null before and again inside the class lock, so only the first caller to get the
     * lock creates the instance.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }

        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (delegate != null) {
            delegate.uncaughtException(thread, throwable);
        }
    }
}

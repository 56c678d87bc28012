/*
 * Runnable base class that arms a main-thread timeout and then calls onExecute on the running
 * thread. Subclasses use the finished flag under the task's lock to pick one outcome, and they use
 * timeoutNotifier to cancel the pending timeout.
 */
package cn.com.chinatelecom.account.api.network;

import android.os.Handler;
import android.os.Looper;

public abstract class TimeoutTask implements Runnable {

    public static Handler mainHandler;

    /**
     * Set by subclasses once a result has been delivered; read and written under
     * synchronized(this) in NetworkAuthSession's task.
     */
    public boolean finished;
    public TimeoutNotifier timeoutNotifier;
    public long timeoutMillis;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public TimeoutTask() {
        finished = false;
    }

    public TimeoutTask(long timeoutMillis) {
        this.finished = false;
        this.timeoutMillis = timeoutMillis;
    }

    public abstract void onExecute();

    /**
     * The default does nothing when the timeout fires.
     */
    public void onTimeout() {

    }

    @Override
    public void run() {
        long delay = timeoutMillis;
        // A timeout of 0 or less arms nothing and leaves timeoutNotifier null, so onExecute has no
        // time limit.
        if (delay > 0) {
            // Set before onExecute runs so that onExecute can remove the notifier from
            // mainHandler.
            timeoutNotifier = new TimeoutNotifier(this);
            mainHandler.postDelayed(timeoutNotifier, delay);
        }
        onExecute();
    }

    /**
     * Calls onTimeout on the main thread for the task it was created with.
     */
    public static class TimeoutNotifier implements Runnable {

        public TimeoutTask task;

        public TimeoutNotifier(TimeoutTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            if (task != null) {
                task.onTimeout();
            }
        }
    }
}

/*
 * Scheduled thread pool that wraps each Runnable or Callable in a try/catch before handing it to
 * ScheduledThreadPoolExecutor, and sends any Throwable to the handler given at construction.
 * Runnable wrappers report and then swallow the throwable, so the returned Future completes
 * normally. Callable wrappers report and then rethrow, so their Future fails as well. The handler
 * runs on the pool thread that ran the task.
 */
package cc.quicklogin.error;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// Wraps every task so that anything it throws is passed to the given handler.
public class ExceptionHandlingScheduledExecutor extends ScheduledThreadPoolExecutor {

    /**
     * Must not be null: every wrapper calls it without a check whenever a task throws.
     */
    public final Thread.UncaughtExceptionHandler exceptionHandler;

    public ExceptionHandlingScheduledExecutor(int corePoolSize, Thread.UncaughtExceptionHandler exceptionHandler) {
        super(corePoolSize);
        this.exceptionHandler = exceptionHandler;
    }

    @Override
    public void execute(final Runnable runnable) {
        // ScheduledThreadPoolExecutor.execute goes through schedule(Runnable, 0, NANOSECONDS),
        // which this class also overrides, so the task is wrapped twice; the inner wrapper catches
        // first, so the handler is called once per throwable.
        super.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable t) {
                    // The throwable is not rethrown after reporting, so the task's Future
                    // completes normally.
                    exceptionHandler.uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public ScheduledFuture<?> schedule(final Runnable runnable, long delay, TimeUnit unit) {
        return super.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable t) {
                    exceptionHandler.uncaughtException(Thread.currentThread(), t);
                }
            }
        }, delay, unit);
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(final Runnable runnable, long initialDelay, long period, TimeUnit unit) {
        // Because no throwable escapes the wrapper, a failing run does not stop the repeating
        // task; later runs keep coming at the set rate.
        return super.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable t) {
                    exceptionHandler.uncaughtException(Thread.currentThread(), t);
                }
            }
        }, initialDelay, period, unit);
    }

    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(final Runnable runnable, long initialDelay, long delay, TimeUnit unit) {
        // Same rule for fixed delay: each failing run is reported and the next run is still
        // scheduled.
        return super.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable t) {
                    exceptionHandler.uncaughtException(Thread.currentThread(), t);
                }
            }
        }, initialDelay, delay, unit);
    }

    @Override
    public Future<?> submit(final Runnable runnable) {
        // get() on the returned Future gives null even when the task threw, because the wrapper
        // swallows the throwable.
        return super.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable t) {
                    exceptionHandler.uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public <V> ScheduledFuture<V> schedule(final Callable<V> callable, long delay, TimeUnit unit) {

        return super.schedule(new Callable<V>() {
            @Override
            public V call() throws Exception {
                try {
                    return callable.call();
                } catch (Throwable t) {
                    exceptionHandler.uncaughtException(Thread.currentThread(), t);
                    // Rethrowing after reporting makes the Future fail as well, so get() throws an
                    // ExecutionException wrapping t.
                    throw t;
                }
            }
        }, delay, unit);
    }

    @Override
    public <T> Future<T> submit(final Runnable runnable, T result) {
        // get() returns this result whether or not the task threw.
        return super.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable t) {
                    exceptionHandler.uncaughtException(Thread.currentThread(), t);
                }
            }
        }, result);
    }

    @Override
    public <T> Future<T> submit(final Callable<T> callable) {
        // Uses super.schedule with zero delay instead of super.submit, so the callable is wrapped
        // once and runs as soon as a pool thread is free; the returned object is a
        // ScheduledFuture.
        return super.schedule(new Callable<T>() {
            @Override
            public T call() throws Exception {
                try {
                    return callable.call();
                } catch (Throwable t) {
                    exceptionHandler.uncaughtException(Thread.currentThread(), t);
                    throw t;
                }
            }
        }, 0, TimeUnit.NANOSECONDS);
    }
}

/*
 * Thread pool that runs auth requests with 5 core threads, growing to 10 only once the queue is
 * full; extra threads end after 1 second idle. The queue, capped at 256, and the thread factory
 * are static, so every instance shares them.
 */
package cn.com.chinatelecom.account.api.network;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestExecutor extends ThreadPoolExecutor {

    public static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(256);
    public static final ThreadFactory threadFactory = new ThreadFactory() {

        private AtomicInteger nextId = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Threads get default names and settings.
            return new Thread(r);
        }
    };

    public RequestExecutor() {
        super(5, 10, 1, TimeUnit.SECONDS, workQueue, threadFactory);
    }


}

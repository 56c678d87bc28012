/*
 * Creates pool threads in two ways. Mode 0 names each thread with the given string. Any other mode
 * uses the shared AtomicInteger to make daemon threads named CommonPool-worker-1,
 * CommonPool-worker-2 and so on.
 */
package app.threads

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class PoolThreadFactory(
    private val source: Any,
    private val mode: Int
) :
    ThreadFactory {
    override fun newThread(runnable: Runnable): Thread {
        return when (mode) {
            0 -> Thread(runnable, source as String?)
            else -> {
                val thread = Thread(
                    runnable,
                    "CommonPool-worker-" + (source as AtomicInteger).incrementAndGet()
                )
                thread.isDaemon = true
                thread
            }
        }
    }
}

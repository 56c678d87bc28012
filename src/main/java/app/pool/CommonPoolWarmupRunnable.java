/*
 * Running it reads CommonPool.INSTANCE, which forces CommonPool to load and initialise on the
 * calling thread.
 */
package app.pool;

import kotlinx.coroutines.CommonPool;

public final class CommonPoolWarmupRunnable implements Runnable{
    public static final CommonPoolWarmupRunnable instance=new CommonPoolWarmupRunnable();

    @Override public final void run(){
        CommonPool commonPool=CommonPool.INSTANCE;
    }
}

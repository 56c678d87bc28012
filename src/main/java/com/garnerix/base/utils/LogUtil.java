/*
 * Wraps android.util.Log behind one static switch: each method does nothing unless mDebug is true,
 * and the logging methods catch any Throwable from the call and print its stack trace instead of
 * passing it to the caller.
 */
package com.garnerix.base.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public final class LogUtil {
    /**
     * Starts false by the language default, so nothing is logged until some code sets it to true;
     * being public and static, any class can turn logging on or off for the whole process.
     */
    public static boolean mDebug;

    public static void d(String tag, String msg) {
        if (mDebug) {
            try {
                Log.d(tag, msg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void e(String tag, String msg) {
        if (mDebug) {
            try {
                Log.e(tag, msg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void i(String tag, String msg) {
        if (mDebug) {
            try {
                Log.i(tag, msg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void v(String tag, String msg) {
        if (mDebug) {
            try {
                Log.v(tag, msg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This one-argument d logs at verbose level, not debug, under the fixed tag LogUtil by calling
     * v, which checks mDebug a second time.
     */
    public static void d(String msg) {
        if (mDebug) {
            try {
                v("LogUtil", msg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void w(String tag, String msg) {
        if (mDebug) {
            try {
                Log.w(tag, msg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /* 执行此方法可在log中打印当前堆栈信息 */
    public static void dumpStack() {
        if (mDebug) {
            // Thread.dumpStack writes the current thread's stack trace to standard error, not
            // through android.util.Log.
            Thread.dumpStack();
        }
    }
}

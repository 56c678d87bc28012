package com.garnerix.base.widgets

import android.os.SystemClock

/**
 * Guards against repeated taps. Each check records the time of the tap it is asked about.
 */
object FastClickUtils {
    private const val FAST_CLICK_INTERVAL = 500L
    private const val DOUBLE_CLICK_INTERVAL = 1000L

    private var lastClickTime = 0L
    private var lastDoubleClickTime = 0L

    /**
     * True when this tap comes less than 500 ms after the previous one.
     */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val fast = now - lastClickTime < FAST_CLICK_INTERVAL
        lastClickTime = now
        return fast
    }

    /**
     * True when this tap comes less than 1 s after the previous one.
     */
    @JvmStatic
    fun isDoubleClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val double = now - lastDoubleClickTime < DOUBLE_CLICK_INTERVAL
        lastDoubleClickTime = now
        return double
    }
}

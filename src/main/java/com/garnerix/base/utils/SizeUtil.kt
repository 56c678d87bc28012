/*
 * Converts dp and sp sizes to pixels using the application's display metrics.
 */
package com.garnerix.base.utils

import com.blankj.utilcode.util.Utils

object SizeUtil {
    /**
     * dp转换px
     */
    fun dpToPx(dp: Float): Float {
        var density = Utils.getApp().getResources().getDisplayMetrics().density
        // Adds 0.5 so a later cast to Int rounds: 10dp at density 2.0 gives 20.5.
        return dp * density + 0.5f
    }

    /**
     * sp转换px
     */
    fun spToPx(spi: Float): Float {
        var scale = Utils.getApp().getResources().getDisplayMetrics().scaledDensity
        return spi * scale + 0.5f
    }
}

/*
 * Failure callback that ignores any AylaError it receives.
 */
package com.garnerix.aylahome.ui

import com.garnerix.base.bean.AylaError

private object FetchDataCallback4 : (AylaError) -> Unit {
    override fun invoke(error: AylaError) {
        // 忽略错误
    }
}

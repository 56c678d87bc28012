package com.garnerix.camera.ui

import com.blankj.utilcode.util.ScreenUtils

/**
 * Exposes ScreenUtils.getScreenWidth() as a no-argument function with its result widened to Any.
 */
private object ScreenX : Function0<Any?> {
    override fun invoke(): Any {
        return ScreenUtils.getScreenWidth()
    }
}

package com.garnerix.camera.ui

import com.blankj.utilcode.util.ScreenUtils

/**
 * Exposes ScreenUtils.getScreenHeight() as a no-argument function with its result widened to Any.
 */
private object ScreenY : Function0<Any?> {
    override fun invoke(): Any {
        return ScreenUtils.getScreenHeight()
    }
}

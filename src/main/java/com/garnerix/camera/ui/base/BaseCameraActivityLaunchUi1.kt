/*
 * Singleton (String) -> Unit that can be passed wherever a callback like launchUI's onError is
 * expected.
 */
package com.garnerix.camera.ui.base

// 默认回调，不做处理
object BaseCameraActivityLaunchUi1 : (String) -> Unit {
    override fun invoke(message: String) {
    }
}

/*
 * Holds a (Boolean) -> Unit callback whose invoke ignores its argument.
 */
package com.garnerix.camera.ui

private object CameraControlActivityFetchDataLambda : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
    }
}

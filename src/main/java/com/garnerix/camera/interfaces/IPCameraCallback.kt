/*
 * Single-method listener that carries an action id, optional result text and an optional code.
 */
package com.garnerix.camera.interfaces

interface IPCameraCallback {
    fun onResult(actionId: Int, resultStr: String?, resultCode: Int?)
}

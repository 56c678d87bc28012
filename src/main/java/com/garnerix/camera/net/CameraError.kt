/*
 * Exception that carries an optional numeric code along with its message text.
 */
package com.garnerix.camera.net

data class CameraError(var code: Int? = null, var msg: String? = null) : Exception(
    msg
)

/*
 * Holds either a result or an AylaError, with success defaulting to true.
 */
package com.garnerix.camera.net

class ResultData<T>(
    val success: Boolean = true,
    val result: T?,
    val error: AylaError?
)

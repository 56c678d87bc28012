/*
 * Plain holder that pairs an optional error code with optional message text.
 */
package com.garnerix.camera.net

class AylaError(val code: Int?, val message: String?) {}

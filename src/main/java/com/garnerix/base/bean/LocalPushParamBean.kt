/*
 * Parameters for a local push: a device id, a message id, and a warning time that defaults to 0.
 */
package com.garnerix.base.bean

data class LocalPushParamBean(val deviceId: String, val messageId: String, val warningTime: Long = 0L)

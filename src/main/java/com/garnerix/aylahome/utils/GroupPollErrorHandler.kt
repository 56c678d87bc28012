/*
 * Shows the throwable's message, or fixed fallback text if the message is null, then runs
 * onFailure.
 */
package com.garnerix.aylahome.utils

import com.garnerix.base.ext.showSnackBar

internal fun Throwable.handleFailure(onFailure: () -> Unit) {
    showSnackBar(message ?: "操作失败，请稍后再试")
    onFailure()
}

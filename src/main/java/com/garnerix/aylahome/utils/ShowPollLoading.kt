/*
 * Shows the loading indicator by delegating to showIfNotShowing.
 */
package com.garnerix.aylahome.utils

import com.garnerix.base.widgets.ProgressLoading

internal fun ProgressLoading.showIfNeeded() {
    showIfNotShowing()
}

/*
 * Hides the loading indicator by delegating to dismissIfShowing.
 */
package com.garnerix.aylahome.utils

import com.garnerix.base.widgets.ProgressLoading

internal fun ProgressLoading.hideIfNeeded() {
    dismissIfShowing()
}

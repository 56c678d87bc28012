/*
 * Ignores the incoming message and always shows one fixed toast.
 */
package com.garnerix.aylahome.ui

import com.garnerix.base.ext.toast

data object ErrorToastCallback : (String) -> Unit {
    override fun invoke(it: String) {
        "获取编组能力失败".toast()
    }
}

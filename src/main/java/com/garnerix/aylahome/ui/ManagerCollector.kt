/*
 * Receives a permission flag, stores it on the activity, and then either runs the given action or
 * shows a toast.
 */
package com.garnerix.aylahome.ui

import com.garnerix.base.ext.showCustomToast
import kotlinx.coroutines.flow.FlowCollector

internal class ManagerCollector(
    private val activity: AdvancedFunctionActivity,
    private val function: (Boolean) -> Unit
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // This is stored before branching, so a false flag is recorded too.
        activity.isManager = value
        if (value) {
            function(value)
        } else {
            showCustomToast("当前权限无法进行此操作")
        }
    }
}

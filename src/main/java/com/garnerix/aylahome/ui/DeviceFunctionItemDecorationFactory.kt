/*
 * Supplies a fresh AdvancedFunctionActivity.DeviceFunctionItemDecoration each time it is invoked
 * as a no-argument function.
 */
package com.garnerix.aylahome.ui

internal object DeviceFunctionItemDecorationFactory : () -> AdvancedFunctionActivity.DeviceFunctionItemDecoration {

    override fun invoke(): AdvancedFunctionActivity.DeviceFunctionItemDecoration {
        return AdvancedFunctionActivity.DeviceFunctionItemDecoration()
    }

}

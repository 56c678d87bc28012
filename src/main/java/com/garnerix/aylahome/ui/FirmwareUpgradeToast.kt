/*
 * Shows a fixed firmware-upgrade custom toast and ignores its Boolean argument.
 */
package com.garnerix.aylahome.ui

import com.garnerix.base.ext.showCustomToast

internal object FirmwareUpgradeToast : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        showCustomToast("固件升级", null)
    }

}

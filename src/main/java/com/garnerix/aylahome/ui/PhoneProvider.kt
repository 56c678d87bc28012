/*
 * Returns the string stored under key_sp_phone in AppData.spUtils, which may be null.
 */
package com.garnerix.aylahome.ui

import com.garnerix.base.common.AppData

internal object PhoneProvider : () -> String? {

    override fun invoke(): String? {
        return AppData.spUtils.getString("key_sp_phone")
    }

}

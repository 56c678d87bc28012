/*
 * Dismisses the held progress dialog on every call, ignoring the string it receives.
 */
package com.garnerix.camera.ui

import com.garnerix.base.widgets.CircleProgressDialog

internal class StorageFormatCallback(
    private val dialog: CircleProgressDialog
) : Function1<String?, Unit> {

    override fun invoke(s: String?) {
        dialog.dismiss()
    }
}

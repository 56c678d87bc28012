/*
 * Shows a permission rationale alert that back presses and outside taps can't dismiss, so the user
 * must choose; each button hands the pending request to DialogClickListener, tagged 0 for OK or 1
 * for Cancel.
 */
package com.garnerix.base.utils

import android.app.AlertDialog
import android.content.Context
import com.garnerix.base.R
import com.blankj.utilcode.util.PermissionUtils
import app.listeners.DialogClickListener

object DialogHelper {

    fun showRationaleDialog(context: Context, request: PermissionUtils.OnRationaleListener.ShouldRequest) {
        AlertDialog.Builder(context).setTitle(android.R.string.dialog_alert_title)
            .setMessage(R.string.permission_rationale_message)
            .setPositiveButton(android.R.string.ok, DialogClickListener(request, 0))
            .setNegativeButton(android.R.string.cancel, DialogClickListener(request, 1)).setCancelable(false).create()
            .show()
    }

}

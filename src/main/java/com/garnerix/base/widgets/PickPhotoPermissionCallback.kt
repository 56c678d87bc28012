/*
 * A permission callback that, once granted, starts an ACTION_PICK intent typed to images with
 * request code 1001, so the result reaches the activity's onActivityResult under that code. If any
 * permission is denied forever, it shows an alert through DrmProvider.
 */
package com.garnerix.base.widgets

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.provider.MediaStore

import com.garnerix.base.R
import com.garnerix.camera.impl.DrmProvider
import com.blankj.utilcode.util.PermissionUtils

import app.dialog.DialogClickListener

class PickPhotoPermissionCallback(
    private val activity: Activity
) : PermissionUtils.FullCallback {
    override fun onGranted(permissionsGranted: List<String>) {
        val intent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        )
        intent.type = "image/*"
        activity.startActivityForResult(intent, 1001)
    }

    override fun onDenied(
        permissionsDeniedForever: List<String>,
        permissionsDenied: List<String>
    ) {
        // Permissions denied only this time, with none denied forever, produce no dialog.
        if (permissionsDeniedForever.isNotEmpty()) {
            DrmProvider.showNegativeDialog(AlertDialog.Builder(activity)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(R.string.permission_denied_forever_message)
                .setPositiveButton(android.R.string.ok, DialogClickListener.PERMISSION_ONLY_CLICK),
                android.R.string.cancel, DialogClickListener.NO_OP_CLICK, false)
        }
    }
}

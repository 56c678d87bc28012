package com.garnerix.base.widgets

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import com.garnerix.base.R
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils

/**
 * Storage permission result of [ChoosePhotoDialog]'s album choice: once granted, opens the image
 * picker, whose result comes back to [activity] under request code 1001.
 */
class ChoosePhotoDialogAction(private val activity: Activity) : PermissionUtils.SimpleCallback {

    override fun onGranted() {
        activity.startActivityForResult(
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1001
        )
    }

    override fun onDenied() {
        ToastUtils.showShort(R.string.permission_denied_forever_message)
    }
}

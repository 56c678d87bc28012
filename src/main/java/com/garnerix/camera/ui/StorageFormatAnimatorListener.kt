/*
 * When the circle progress bar's animation ends, dismisses the progress dialog and shows the
 * storage-format success toast.
 */
package com.garnerix.camera.ui

import com.garnerix.base.ext.showToast
import android.animation.Animator
import com.garnerix.base.widgets.CircleProgressBar
import com.garnerix.base.widgets.CircleProgressDialog

class StorageFormatAnimatorListener(
    private val dialog: CircleProgressDialog,
    private val activity: CameraControlActivity
) : CircleProgressBar.OnAnimatorListener {

    override fun onAnimationEnd(animator: Animator) {
        dialog.dismiss()
        showToast("内存卡格式化成功")
    }
}

/*
 * Shows one image full screen, taken from the "path" intent extra, with a back button and a delete
 * button. Delete opens a confirmation dialog. Cancel closes it through DialogDismissListener.
 * Confirm passes the dialog, the path and this activity to DeleteImageClickListener.
 * setupStatusBar makes the status bar transparent.
 */
package com.garnerix.camera.ui

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.camera.listeners.CameraActionClickListener
import app.camera.listeners.DeleteImageClickListener
import app.camera.listeners.DialogDismissListener
import com.garnerix.base.ext.loadImageWithDefaults
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.TouchImageView
import com.garnerix.camera.R
import com.blankj.utilcode.util.BarUtils

class ImagePreviewActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_image_preview
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The margin keeps both buttons below the transparent status bar set in setupStatusBar.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<AppCompatImageView>(R.id.ip_iv_back))
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<ImageView>(R.id.ip_iv_delete))
        // path may be null if the extra is absent; it is passed unchanged to both the image load
        // and the delete listener.
        val path = intent.getStringExtra("path")
        val touchImageView = findViewById<TouchImageView>(R.id.ip_touchImageView)
        touchImageView.loadImageWithDefaults(path)
        findViewById<AppCompatImageView>(R.id.ip_iv_back).setOnClickListener(
            CameraActionClickListener(this, 1)
        )
        val deleteBtn = findViewById<ImageView>(R.id.ip_iv_delete)
        // Each accepted click builds a new dialog, so no dialog state survives between taps.
        deleteBtn.setDebouncedClick {
            val confirmDialog = CommonDialog(this);
            confirmDialog.hideTitle()
            confirmDialog.setMessage("确认删除吗？")
            confirmDialog.setCancelClickListener(DialogDismissListener(confirmDialog, 0))
            confirmDialog.setConfirmClickListener(
                DeleteImageClickListener(confirmDialog, path,this)
            )
            confirmDialog.show()
        }
    }

    override fun setupStatusBar() {
        // Passing false requests light status-bar icons, which suit dark content behind the
        // transparent bar.
        BarUtils.setStatusBarLightMode(this, false)
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT, false)
    }
}

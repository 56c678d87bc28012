/*
 * A bottom sheet dialog built entirely in its init block, with album, take-photo and cancel views.
 * It sizes its window to the full screen width, rounds the top corners, and hands both photo views
 * to PhotoPermissionClickListener with the activity and a different index each.
 */
package com.garnerix.base.widgets

import android.app.Activity
import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.garnerix.base.R
import com.garnerix.base.ext.dpToPx
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

import app.widgets.PhotoPermissionClickListener

class ChoosePhotoDialog(activity: Activity) : Dialog(activity, R.style.CommonDialog) {

    init {
        setContentView(R.layout.dialog_choose_photo)

        // window is null-checked at each use; without one the layout attributes are skipped but
        // the content still loads.
        window?.attributes?.gravity = Gravity.BOTTOM // 显示的位置
        // A transparent window background lets the rounded corners of dialog_root show through.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) //设置窗口背景
        setCanceledOnTouchOutside(true) // 外部点击取消
        val lp = window?.attributes
        lp?.width = ScreenUtils.getScreenWidth() // 设置宽度
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Attributes are assigned back so the window applies the new width and height.
        window?.attributes = lp

        findViewById<LinearLayout>(R.id.dialog_root).background =
            MaterialShapeDrawable()
                .apply {
                    shapeAppearanceModel =
                        ShapeAppearanceModel.builder()
                            .setTopLeftCornerSize(dpToPx(16).toFloat())
                            .setTopRightCornerSize(dpToPx(16).toFloat())
                            .build()
                    fillColor = ColorStateList.valueOf(Color.WHITE)
                }

        findViewById<TextView>(R.id.dialog_tv_cancel).setOnClickListener {
            dismiss()
        }

        // The album and take-photo views share one listener type and differ only in the index
        // passed.
        findViewById<TextView>(R.id.dialog_tv_album).setOnClickListener(PhotoPermissionClickListener(this, activity, 0))

        findViewById<TextView>(R.id.dialog_tv_take_photo).setOnClickListener(PhotoPermissionClickListener(this, activity, 1))
    }
}

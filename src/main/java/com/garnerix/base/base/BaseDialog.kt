/*
 * Base for bottom-sheet-style dialogs themed with CommonDialog: subclasses supply a layout id and
 * fill in views through initView or initViews. onCreate inflates the layout, allows cancelling by
 * back but not by touching outside, paints the background, and runs the subclass hook. It then
 * sets the window's gravity, width and height and its animation from getters that subclasses can
 * override. show hides the navigation bar before calling the platform show.
 */
package com.garnerix.base.base

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.garnerix.base.R
import com.garnerix.base.ext.dpToPx
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.Utils
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

abstract class BaseDialog(context: Context) :
    Dialog(context, R.style.CommonDialog) {

    @LayoutRes
    abstract fun getLayoutId(): Int
    /**
     * The default calls initViews, so subclasses that override only initViews are still called
     * from onCreate.
     */
    open fun initView(savedInstanceState: Bundle?) = initViews(savedInstanceState)

    /**
     * Older form of [initView]; overriding either one is enough.
     */
    open fun initViews(savedInstanceState: Bundle?) {}

    open fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT
    open fun getGravity(): Int = Gravity.BOTTOM
    open fun getAnimStyle(): Int = R.style.AnimBottom

    open fun getScreenWidth(): Int = ScreenUtils.getAppScreenWidth()

    open fun applyRoundedBackground() {
        // The first child of the content frame is the root of the layout set in onCreate, so this
        // must run after setContentView. Nothing is painted if that layout adds no view.
        val rootView = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

        rootView?.let {
            val shapeDrawable = MaterialShapeDrawable().apply {
                // Only the two top corners get a 16 dp radius; the bottom corners stay square.
                shapeAppearanceModel = ShapeAppearanceModel.builder()
                    .setTopLeftCornerSize(16.dpToPx().toFloat())
                    .setTopRightCornerSize(16.dpToPx().toFloat())
                    .build()
                fillColor = ColorStateList.valueOf(Color.WHITE)
            }
            it.background = shapeDrawable
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        setCanceledOnTouchOutside(false)
        setCancelable(true)
        applyRoundedBackground()

        // 初始化子类实现
        initView(savedInstanceState)

        // 设置布局参数
        window?.attributes?.apply {
            gravity = getGravity()
            width = getScreenWidth()
            height = getDialogHeight()
        }

        // 设置动画
        window?.setWindowAnimations(getAnimStyle())
    }

    override fun show() {
        window?.let { window ->
            val decorView = window.decorView as ViewGroup
            val childCount = decorView.childCount
            for (i in 0 until childCount) {
                val childView = decorView.getChildAt(i)
                val id = childView.id
                if (id != View.NO_ID) {
                    var idName = ""
                    try {
                        // If the lookup throws, the error is swallowed and the child stays
                        // visible.
                        idName = Utils.getApp().resources.getResourceEntryName(id)
                    } catch (e: Exception) {

                    }
                    if ("navigationBarBackground" == idName) {
                        childView.visibility = View.INVISIBLE;
                    }
                }
            }
            // ORs the immersive-sticky and hide-navigation flags into the existing ones, keeping
            // any flags already set. This runs before super.show so the dialog opens with
            // navigation hidden.
            decorView.systemUiVisibility = decorView.systemUiVisibility or (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }

        super.show()
    }
}

/*
 * A centred dialog that shows one pushed warning's time and content, a spinning top icon and a
 * close button matched to screen orientation. refreshContent runs both in initView and after every
 * show, so replacing bean and calling show again displays the new warning. The confirm view passes
 * the current bean to onConfirm.
 */
package com.garnerix.base.widgets

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import com.garnerix.base.R
import com.garnerix.base.base.BaseDialog
import com.garnerix.base.bean.OriginPushBean
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.setVisible
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils

class WarningDialog(context: Context, originPushBean: OriginPushBean, private val onConfirm: (OriginPushBean) -> Unit) : BaseDialog(context) {

    companion object{
        const val default = 0
    }
    /**
     * One turn every two seconds about the icon's centre, repeated a very large number of times.
     */
    private val spinAnimation =
        RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 2000
            repeatMode = RotateAnimation.RESTART
            repeatCount = 1000000000
        }

    override fun getAnimStyle(): Int {
        return R.style.AnimCenter
    }

    override fun applyRoundedBackground() {

    }

    override fun getScreenWidth(): Int {
        // Uses the shorter screen side, so the dialog width stays the same in landscape.
        return Math.min(ScreenUtils.getAppScreenWidth() , ScreenUtils.getAppScreenHeight())
    }

    /**
     * Internal and mutable, so the caller can swap in a new warning before refreshContent or show.
     */
    internal var bean : OriginPushBean =  originPushBean

    override fun getLayoutId(): Int {
        return R.layout.dialog_warning
    }

    override fun initView(savedInstanceState: Bundle?) {
        refreshContent()
        val ivTopAnim = findViewById<ImageView>(R.id.iv_warn_top_anim)
        ivTopAnim.animation = spinAnimation
        findViewById<ImageView>(R.id.btn_warn_cancel).setOnClickListener { dismiss() }
        findViewById<ImageView>(R.id.btn_warn_cancel_land).setOnClickListener { dismiss() }
        val tvView = findViewById<TextView>(R.id.tv_view)
        tvView.setDebouncedClick {
            // Reads bean at click time, so it reports the warning currently shown.
            onConfirm(bean)
        }
    }

    internal fun refreshContent() {
        // warningTime is multiplied by 1000, treating it as seconds; when it is null, the current
        // time in milliseconds is shown.
        val timeSecond = bean.warningTime?.times(1000) ?: System.currentTimeMillis()
        findViewById<TextView>(R.id.tv_warn_time).text = TimeUtils.millis2String(timeSecond, "MM.dd HH:mm:ss")
        findViewById<TextView>(R.id.tv_warn_content).text = bean.content

        val isLand = ScreenUtils.isLandscape()
        findViewById<ImageView>(R.id.btn_warn_cancel_land).setVisible(isLand)
        findViewById<ImageView>(R.id.btn_warn_cancel).setVisible(!isLand)

        val ivTopAnim = findViewById<ImageView>(R.id.iv_warn_top_anim)
        if (ivTopAnim.animation == null) {
            ivTopAnim.animation = spinAnimation
        }
        // Starts the spin only if it has not started or has already ended, so repeated refreshes
        // do not restart a running spin.
        if (!ivTopAnim.animation.hasStarted() || ivTopAnim.animation.hasEnded()) {
            ivTopAnim.animation?.start()
        }
    }

    override fun onDetachedFromWindow() {
        // Stops the endless spin when the dialog leaves the window.
        findViewById<ImageView>(R.id.iv_warn_top_anim).animation?.cancel()
        super.onDetachedFromWindow()

    }

    override fun show() {
        super.show()
        refreshContent()
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }
}

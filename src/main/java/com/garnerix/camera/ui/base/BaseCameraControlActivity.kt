/*
 * Base for camera screens that keeps the latest video and photo paths, requests permissions with a
 * fallback dialog for permanent denials, and plays a thumbnail animation. showThumbAnim reads
 * videoPath or imagePath, so the matching one must be set first. It saves the media to the album,
 * shrinks the thumbnail view into a bordered bottom-left thumbnail over 500 ms, then slides it
 * off-screen after 3 s. Clarity picks from the standard/high adapter reach subclasses through
 * onClarityChanged.
 */
package com.garnerix.camera.ui.base

import android.app.AlertDialog
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadataRetriever
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garnerix.base.R
import com.garnerix.base.bean.SelectBean
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.setVisible
import com.garnerix.camera.bean.CLARITY
import com.garnerix.camera.impl.DrmProvider
import com.garnerix.camera.ui.ClaritySelectAdapter
import com.garnerix.camera.utils.VideoUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.Utils
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import app.callback2.CallbackHub
import app.dialog.DialogClickListener
import ui.animation.AnimatorTargetListener
import kotlin.math.max

/**
 * 相机操作的通用Activity
 */
abstract class BaseCameraControlActivity : BaseCameraActivity() {

    companion object {
        private const val DEFAULT_INDEX: Int = 0
    }

    private val createTime = System.currentTimeMillis()
    /**
     * The set of the latest call; showThumbAnim returns early while it runs, so a thumbnail
     * requested during the 500 ms animation is dropped.
     */
    private var animatorSet = AnimatorSet()

    //清晰度选择适配器
    private val claritySelectAdapter = object : ClaritySelectAdapter(
        arrayListOf(
            SelectBean(false, CLARITY.STANDARD),
            SelectBean(false, CLARITY.HIGH)
        )) {
        //监听清晰度选择，进行清晰度切换
        override fun onClaritySelected(clarity: CLARITY) {
            // Each pick goes to onClarityChanged, a no-op here, so only overriding subclasses
            // switch clarity; both entries start unselected.
            onClarityChanged(clarity)
        }
    }

    protected open fun onClarityChanged(clarity: CLARITY) {
        //需要子类实现
    }

    //视频录制地址
    var videoPath: String = ""

    //图片地址
    var imagePath: String? = null

    /**
     * 请求权限
     */
    protected fun requestPermission(permission: String, function: () -> Unit) {
        // function runs only on grant. A denial that is not permanent does nothing, while a
        // permanent one hands an OK/cancel alert builder to DrmProvider.showNegativeDialog.
        val permissions = PermissionUtils.permission(permission)
        permissions.rationale(CallbackHub.permissionRationale)
        permissions.callback(object : PermissionUtils.FullCallback {
            override fun onGranted(permissionsGranted: List<String>) {
                function()
            }

            override fun onDenied(
                permissionsDeniedForever: List<String>,
                permissionsDenied: List<String>
            ) {
                if (permissionsDeniedForever.isNotEmpty())
                    DrmProvider.showNegativeDialog(
                        AlertDialog.Builder(this@BaseCameraControlActivity)
                            .setTitle(android.R.string.dialog_alert_title)
                            .setMessage(R.string.permission_denied_forever_message)
                            .setPositiveButton(
                                android.R.string.ok,
                                DialogClickListener.PERMISSION_FALLTHROUGH_CLICK
                            ), android.R.string.cancel, DialogClickListener.TRANSFER_CLICK, false
                    )
            }
        })
        permissions.request()
    }

    /**
     * The fully qualified call is needed, because an unqualified showToast here would resolve to
     * this member and recurse.
     */
    protected fun showToast(message: String) {
        com.garnerix.base.ext.showToast(message)
    }

    //隐藏缩略图
    protected fun hideThumb(thumbView: ShapeableImageView, overlayView: ImageView) {
        // Cancelling the view's slide-out animation keeps it from running after the thumbnail is
        // hidden; the AnimatorSet itself is left as is.
        thumbView.animate().cancel()
        thumbView.setVisible(false)
        overlayView.setVisible(false)
    }

    /**
     * 展示视频或图片缩略图
     */
    protected fun showThumbAnim(
        thumbView: ShapeableImageView,//要显示的缩略图控件
        viewWidth: Int,//缩放前宽度
        viewHeight: Int,//缩放前高度
        overlayView: ImageView?,//缩略图上面的叠加图层
        isVideo: Boolean,//是否是视频缩略图显示
    ) {
        //如果TranslationX或者TranslationY动画正在执行，就不执行

        if (animatorSet.isRunning) return
        thumbView.visibility = View.VISIBLE
        //展示缩略图
        if (isVideo) {
            // getFrameAtTime takes microseconds, so this asks for the sync frame nearest the
            // start; a null frame leaves the background cleared.
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(videoPath)
            // 获取视频的第一帧图片
            val frameAtTime = retriever.getFrameAtTime(
                1,
                MediaMetadataRetriever.OPTION_CLOSEST_SYNC
            )
            retriever.release()
            val drawable =
                frameAtTime?.let { BitmapDrawable(Utils.getApp().resources, it) }
            //视频缩略图
            thumbView.background = drawable
            VideoUtils.saveVideo(this, videoPath)
        } else {
            thumbView.background = null
            val bitmap = ImageUtils.getBitmap(imagePath)
            //图片缩略图
            thumbView.scaleType = ImageView.ScaleType.CENTER_CROP
            thumbView.setImageBitmap(bitmap)
            ImageUtils.save2Album(bitmap, "camerashots", Bitmap.CompressFormat.JPEG)
        }

        // Portrait counts as the small layout: a 108x64 dp target with 20 dp margins and a 12 dp
        // border, scaled from the passed view size. Landscape uses 148x86 dp, 44/24 dp margins, a
        // 16 dp border and the full screen size.
        val isSmall = ScreenUtils.isPortrait()
        var paddingDP = 16
        if (isSmall) {
            paddingDP = 12
        }

        val padding = paddingDP.dpToPx()

        val targetWidth = if (isSmall) 108.dpToPx() else 148.dpToPx()
        val targetHeight = if (isSmall) 64.dpToPx() else 86.dpToPx()
        var leftMargin = if (isSmall) 20.dpToPx() else 44.dpToPx()
        var bottomMargin = if (isSmall) 20.dpToPx() else 24.dpToPx()

        val screenWidth = if (isSmall) viewWidth else ScreenUtils.getScreenWidth()
        val screenHeight = if (isSmall) viewHeight else ScreenUtils.getScreenHeight()

        // A pivot at the centre keeps scaling centred, so the translations move that centre to the
        // corner. E.g. width 1080 px, target 324 px, margin 60 px: scaleX 324/1080 = 0.3 and
        // translationX -(1080-324)/2 + 60 = -318.
        thumbView.pivotX = (screenWidth / 2).toFloat()
        thumbView.pivotY = (screenHeight / 2).toFloat()
        //缩放
        val animatorSet1 =
            ObjectAnimator.ofFloat(thumbView, "scaleX", 1f, targetWidth / screenWidth.toFloat())
        val animatorSet2 =
            ObjectAnimator.ofFloat(thumbView, "scaleY", 1f, targetHeight / screenHeight.toFloat())
        //X轴偏移
        val animatorSet3 = ObjectAnimator.ofFloat(
            thumbView,
            "translationX",
            -(screenWidth - targetWidth) / 2f + leftMargin
        )
        //Y轴偏移
        val animatorSet4 = ObjectAnimator.ofFloat(
            thumbView,
            "translationY",
            (screenHeight - targetHeight) / 2f - bottomMargin
        )

        // Zero-range animator used only for its listeners: AnimatorTargetListener gets its
        // updates, padding is removed at start, and the border and slide-out are applied when the
        // set ends.
        val animator = ValueAnimator.ofFloat(0f, 0f)
        animator.removeAllUpdateListeners()
        animator.addUpdateListener(AnimatorTargetListener(thumbView, 2))
        animator.removeAllListeners()
        animator.addListener(object : Animator.AnimatorListener {

            override fun onAnimationStart(animation: Animator) {
                thumbView.setPadding(0, 0, 0, 0)
            }

            override fun onAnimationEnd(animation: Animator) {

                //设置边框及圆角
                thumbView.strokeWidth = padding.toFloat()
                // Border width, padding and corner radius all use the same value, 12 dp in
                // portrait or 16 dp in landscape, converted to pixels.
                thumbView.setPadding(
                    padding, padding,
                    padding, padding
                )
                thumbView.shapeAppearanceModel = ShapeAppearanceModel.builder()
                    .setAllCornerSizes(padding.toFloat()).build()
                //缩略图消失动画
                val animation =
                    thumbView.animate().translationX(-max(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()).toFloat())
                // Sliding left by the larger screen dimension takes the thumbnail off-screen in
                // either orientation; it waits 3 s, then moves for 500 ms.
                animation.startDelay = 3000
                animation.duration = 500
                animation.start()

                if (isVideo) {
                    //缩略图上面的叠加图层
                    overlayView?.run {
                        // The cast requires the overlay to sit in a ConstraintLayout. Margins of
                        // 62 or 106 dp left and 40 or 55 dp bottom place it over the thumbnail,
                        // and it hides after the same 3 s the thumbnail waits.
                        val llp = this.layoutParams as ConstraintLayout.LayoutParams
                        llp.setMargins(
                            if (isSmall) 62.dpToPx() else 106.dpToPx(),
                            0,
                            0,
                            if (isSmall) (20 * 2).dpToPx() else (22 * 2 + 11).dpToPx()
                        )
                        this.setVisible(true)
                        this.postDelayed({
                            this.setVisible(false)
                        }, 3000)
                    }
                } else {
                    //缩略图上面的叠加图层
                    overlayView?.run {
                        this.setVisible(false)
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator) {

            }


            override fun onAnimationRepeat(animation: Animator) {

            }
        })

        // A new set is made on each call, so the isRunning check at the top sees only the latest
        // run; all five animators play together for 500 ms with deceleration.
        animatorSet = AnimatorSet()
        animatorSet.apply {
            duration = 500
            interpolator = DecelerateInterpolator()
            playTogether(
                animatorSet1, animatorSet2,
                animatorSet3, animatorSet4, animator
            )
            start()
        }

    }
}

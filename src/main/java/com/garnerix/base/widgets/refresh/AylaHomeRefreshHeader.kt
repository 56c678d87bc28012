/*
 * A pull-to-refresh header for SmartRefreshLayout that shows a 40dp PAG animation centered at its
 * bottom. The refresh layout drives it through onStateChanged: PullDownToRefresh starts a looping
 * loading clip, and RefreshFinish swaps in a finish clip that plays once. The header stays in
 * front of the content (FixedFront), and the other callbacks do nothing.
 */
package com.garnerix.base.widgets.refresh

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.layout.util.SmartUtil
import org.libpag.PAGFile
import org.libpag.PAGView

@SuppressLint("RestrictedApi")
class AylaHomeRefreshHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr),
    RefreshHeader {

    /**
     * Created lazily with this view's attrs and defStyleAttr. Outside edit mode, the init block's
     * addView is its first use; in edit mode it is first created on a state change and is never
     * attached.
     */
    private val pagView: PAGView by lazy {
        PAGView(context, attrs, defStyleAttr)
    }

    init {
        // Skipped in the layout editor, which leaves the header empty there.
        if (!isInEditMode) {
            val layoutParams = LayoutParams(SmartUtil.dp2px(40f), SmartUtil.dp2px(40f))
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            addView(pagView, layoutParams)
        }
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.FixedFront
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun getView(): View {
        return this
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    /**
     * The refresh layout waits 500 ms after finishing before it retracts the header, which gives
     * the finish clip time to play.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        return 500
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        //开始动画（释放刷新）
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // Each handled state stops any running clip before it loads a fresh composition from
        // assets, so two clips never overlap. A repeatCount of 0 loops forever and 1 plays the
        // clip once.
        when (newState) {
            RefreshState.PullDownToRefresh -> {
                if (pagView.isPlaying) {
                    pagView.stop()
                }
                val loadingPagFile = PAGFile.Load(context.assets, "loading.pag")
                pagView.setComposition(loadingPagFile)
                pagView.repeatCount = 0
                pagView.play()
            }

            RefreshState.RefreshFinish -> {
                if (pagView.isPlaying) {
                    pagView.stop()
                }
                val pagFile = PAGFile.Load(context.assets, "loading_finish.pag")
                pagView.setComposition(pagFile)
                pagView.repeatCount = 1
                pagView.play()
            }

            else -> {

            }
        }
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }
}

/*
 * Puts this state layout into a loading state in one of two modes that share one loading view. In
 * one mode the rotating icon is hidden and the progress layout is shown. In the other, the icon is
 * shown and rotated by a runnable that posts itself again. Both entry points set mStateSleepViewId
 * to the camera loading layout when it is 0. Both also return early when there is no loading
 * layout or the state is already loading, and otherwise call removeStateViews before adding the
 * loading view. setProgressValue animates the circular progress bar inside that view and keeps the
 * last value as the next start point.
 */
package com.garnerix.camera.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.garnerix.base.ext.setVisible
import com.garnerix.base.widgets.CircleProgressBar
import com.garnerix.base.widgets.stateview.StateConstraintLayout
import com.garnerix.camera.R

class CameraConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : StateConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Last value passed to setProgressValue, used as the start of the next animation.
     */
    private var progress = 0

    /**
     * 显示加载布局（隐藏旋转图标）
     */
    fun showProgressLoading(
        contentView: View? = null,
        animate: Boolean = false,
        addViewAnimated: Boolean = false
    ) {
        if (mStateSleepViewId == 0) {
            mStateSleepViewId = R.layout.view_camera_loading
        }
        // Because of this early return, calling either loading method while already loading does
        // not switch between the progress and spinner modes.
        if (mStateLoadingViewId <= 0 || mCurrentState == STATE_LOADING) return
        removeStateViews()
        mCurrentState = STATE_LOADING
        loadingView = getOrCreateView(mStateLoadingViewId, contentView, animate)
        if (addViewAnimated) {
            addViewFaded(loadingView!!)
        } else {
            addView(loadingView)
        }
        mNeedToUpdateView = true
        findViewById<AppCompatImageView>(R.id.ivLoading).setVisible(false)
        findViewById<LinearLayout>(R.id.loadingLayout).setVisible(true)
    }

    /**
     * 显示旋转的加载图标
     */
    override fun showLoading(
        contentView: View?,
        animate: Boolean,
        addViewAnimated: Boolean
    ) {
        if (mStateSleepViewId == 0) {
            mStateSleepViewId = R.layout.view_camera_loading
        }
        if (mStateLoadingViewId <= 0 || mCurrentState == STATE_LOADING) return
        removeStateViews()
        mCurrentState = STATE_LOADING
        loadingView = getOrCreateView(mStateLoadingViewId, contentView, animate)
        if (addViewAnimated) {
            addViewFaded(loadingView!!)
        } else {
            addView(loadingView)
        }
        mNeedToUpdateView = true
        findViewById<LinearLayout>(R.id.loadingLayout).setVisible(false)
        findViewById<AppCompatImageView>(R.id.ivLoading).setVisible(true)
        // Turns the icon 30 degrees per tick and reposts itself on this layout every 83 ms while
        // mNeedToUpdateView is true, so a full turn takes 12 ticks, about one second.
        findViewById<AppCompatImageView>(R.id.ivLoading).post(object : Runnable {
            override fun run() {
                mDegrees += 30f
                // Wraps the angle: 330 plus 30 gives 360, which becomes 0.
                mDegrees = if (mDegrees < 360) mDegrees else mDegrees - 360
                findViewById<ImageView>(R.id.ivLoading)?.rotation = mDegrees
                if (mNeedToUpdateView) {
                    postDelayed(this, 83)
                }
            }
        })
    }

    /**
     * 设置环形进度值
     * @param [progressValue] 进度值
     * @return [Unit]
     */
    fun setProgressValue(progressValue: Int) {
        // Example: after 80, a call with 30 animates from 0 to 30; after 30, a call with 80
        // animates from 30 to 80.
        if (progress > progressValue) {        //当进度值小于老进度值时，重置进度
            progress = 0
        }
        //获取控件
        val progressBar = findViewById<CircleProgressBar>(R.id.progressBar)
        //设置进度
        progressBar.animateProgress(progress, progressValue, 400)
        //更新老进度值，即下一次动画开始时的起点位置
        progress = progressValue
    }
}

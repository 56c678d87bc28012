/*
 * Copies each animated Int value into the circle progress bar on every frame; both kinds behave
 * alike.
 */
package app.widgets

import android.animation.ValueAnimator
import com.garnerix.base.widgets.CircleProgressBar

//带动画效果的进度条
class ProgressAnimatorListener(val progressBar: CircleProgressBar, val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        when (kind) {
            // The animator must produce Int values, or the cast throws.
            0 -> progressBar.progress = animation?.animatedValue as Int
            else -> progressBar.progress = animation?.animatedValue as Int
        }
    }
}

/*
 * Feeds animator frames into a BottomBar. Mode 1 animates the selection progress and indicator,
 * and any other mode animates the shadow's vertical offset.
 */
package ui.animation

import android.animation.ValueAnimator
import com.garnerix.base.widgets.component.bar.BottomBar

//动画监听类
class BottomBarUpdateListener(
    private val bar: BottomBar,
    private val mode: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            1 -> {
                val progress = animation.animatedValue as Float
                bar.selectProgress = progress
                // Alpha follows progress on the 0 to 255 scale: a progress of 0.5 gives 127.5,
                // which is truncated to 127.
                bar.selectIndicator.alpha = (255 * progress).toInt()
                bar.invalidate()
            }
            else -> {
                bar.shadowTransY = animation.animatedValue as Int
            }
        }
    }
}

/*
 * Applies each animation frame to one of three widgets, chosen by mode. The frame sets a bottom
 * bar tab's text color, a rolling number's progress, or an image's stroke and corner shape.
 */
package ui.animation

import android.animation.ValueAnimator
import com.garnerix.base.widgets.component.bar.BottomBarItem
import com.garnerix.base.widgets.other.RollingNumberView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel

class AnimatorTargetListener(private val target: Any, private val mode: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            // Mode 0 needs an animator that produces Int values and the other modes need Float
            // values; any other type fails the cast.
            0 -> (target as BottomBarItem).tabTextColor = animation.animatedValue as Int
            1 -> {
                (target as RollingNumberView).run {
                    animationProgress = animation.animatedValue as Float
                    // The new progress is set first, then invalidate asks the view to redraw with
                    // it.
                    invalidate()
                }
            }
            else -> {
                with(target as ShapeableImageView) {
                    strokeWidth = animation.animatedValue as Float
                    // The same animated value drives both the stroke width and every corner size,
                    // so the two change together.
                    setShapeAppearanceModel(
                        ShapeAppearanceModel
                            .builder()
                            .setAllCornerSizes(animation.animatedValue as Float)
                            .build()
                    )
                }
            }
        }
    }
}

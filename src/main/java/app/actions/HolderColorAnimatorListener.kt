/*
 * Sets the background color of a list row's item view to the value of each animation frame; both
 * modes do the same, and the animator must yield Int values or the cast throws.
 */
package app.actions

import android.animation.ValueAnimator
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HolderColorAnimatorListener(private val holder: BaseViewHolder, private val mode: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                holder.itemView.setBackgroundColor(animation.animatedValue as Int)
            }
            else -> {
                holder.itemView.setBackgroundColor(animation.animatedValue as Int)
            }
        }
    }
}

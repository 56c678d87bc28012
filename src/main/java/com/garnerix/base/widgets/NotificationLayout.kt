/*
 * A notification banner that can be swiped away and moves itself sideways by setting its own x.
 * During a drag the gesture detector's onScroll makes the view follow the finger. On release the
 * view springs back to its left edge, or slides off screen if it moved at least a third of its
 * width, and a Scroller drives this through computeScroll. After each release or cancel, a
 * main-thread handler dismisses the banner 5 seconds later, and a new touch or detaching cancels
 * that. When a slide-out finishes, AppData.pushList is cleared and the view removes itself from
 * its parent.
 */
package com.garnerix.base.widgets

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Scroller
import com.garnerix.base.common.AppData
import com.garnerix.base.ext.touch
import com.blankj.utilcode.util.ScreenUtils
import kotlin.math.absoluteValue

class NotificationLayout : LinearLayout {
    val scroller = Scroller(context)

    companion object {
        const val FLAG_NONE = 0
        private const val FLAG_DISMISS = 1010
    }

    /**
     * Moves from the current x by -measuredWidth - x, so it always ends at -measuredWidth, for
     * example at -1000 from x = 0 with a width of 1000.
     */
    private val dismissHandler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == FLAG_DISMISS) {
            // slide out to the left; computeScroll removes the view when the scroll ends
            scroller.startScroll(x.toInt(), 0, (-measuredWidth - x).toInt(), 0, 1000)
            invalidate()
        }
        true
    }

    val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

        // Stops any spring-back or slide that is running so the finger takes control. The false
        // return does not stop the gesture, because onTouchEvent returns true itself.
        override fun onDown(e: MotionEvent?): Boolean {
            if (!scroller.isFinished) {
                scroller.abortAnimation()
            }
            return false
        }

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent?,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            touch("onFling ...")
            return false
        }

        override fun onScroll(
            e1: MotionEvent,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            touch("onScroll downX: ${e1.x},moveX:${e2.x},distanceX：$distanceX ,scrollX:${this@NotificationLayout.scrollX}, left:$left,right:$right,x:$x")
            // Shifts the view by the finger's offset from the down point, with both points in the
            // view's own coordinates.
            x -= (e1.x - e2.x)
            return true
        }
    })

    private var downX = 0f

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Applies the Scroller's x on each frame. A scroll that ends at left is a spring-back, as with
     * left 0 and x 300, where the delta is -300 and the end is 0. Any other end point is a
     * slide-out, so the view is removed.
     */
    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            touch("computeScroll mScroller.currX:" + scroller.currX + ",mScroller.finalX:" + scroller.finalX + ",AppWidth:" + ScreenUtils.getAppScreenWidth())
            if (scroller.isFinished && scroller.finalX != left) {
                AppData.pushList.clear()
                (parent as? ViewGroup)?.removeView(this)
            } else {
                x = scroller.currX.toFloat()
                invalidate()
            }
        }
    }

    /**
     * Returns true for every action except CANCEL, so this view takes the whole gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                dismissHandler.removeMessages(FLAG_DISMISS)
            }
            MotionEvent.ACTION_UP -> {
                touch("downX:$downX,upX:${event.rawX}")
                // Uses screen coordinates from down to up, so the view's own movement does not
                // change the distance.
                val scrollDistanceX = (downX - event.rawX).absoluteValue
                touch("scrollDistanceX:$scrollDistanceX,slopWidth:${measuredWidth / 3}")
                // The threshold is a third of the width, using integer division. With a width of
                // 900 it is 300, so a 200px swipe springs back. Each branch gives a delta for
                // startScroll, not a target position.
                val endX = if (scrollDistanceX < measuredWidth / 3) {
                    left.toFloat() - x
                } else {
                    AppData.pushList.clear()
                    // The view slides out on the side it was dragged toward, either fully past the
                    // left edge or to the app screen width.
                    if (x < left) {
                        -measuredWidth.toFloat() - x
                    } else {
                        ScreenUtils.getAppScreenWidth().toFloat() - x
                    }
                }
                // Counts as a tap when it lasts no more than 300ms and moves less than 15px.
                if (event.eventTime - event.downTime <= 300 && (event.rawX - downX).absoluteValue < 15f) {
                    super.performClick()
                }
                touch("UP left:$left,x:$x,dx:$endX")
                scroller.startScroll(x.toInt(), 0, endX.toInt(), 0, 1000)
                invalidate()
                // The dismiss timer is also restarted after a slide-out, and onDetachedFromWindow
                // drops it once the view is removed.
                scheduleDismiss()

            }
            // Stops the animation where it is and leaves the banner in place until the timer
            // dismisses it.
            MotionEvent.ACTION_CANCEL -> {
                scroller.abortAnimation()
                scheduleDismiss()
                return false
            }
        }
        return true
    }

    /**
     * Removes any pending dismiss first, so the 5-second countdown starts again with each call.
     */
    fun scheduleDismiss() {
        if (this.dismissHandler.hasMessages(FLAG_DISMISS)) {
            this.dismissHandler.removeMessages(FLAG_DISMISS)
        }
        this.dismissHandler.sendEmptyMessageDelayed(FLAG_DISMISS, 5000L)
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    override fun onDetachedFromWindow() {
        // Keeps the delayed dismiss from starting a scroll on a detached view.
        dismissHandler.removeMessages(FLAG_DISMISS)
        super.onDetachedFromWindow()
    }
}

/*
 * Dismisses a dialog. When closeSwipe is false, it also slides the swiped row at position back to
 * closed by moving its content view to 0,0 through the SwipeLayout's drag helper.
 */
package app.camera.listeners

import android.view.View
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.SwipeLayout
import com.garnerix.camera.R
import com.garnerix.camera.ui.NewAlarmRecordActivity
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SwipeCloseClickListener(
    private val dialog: CommonDialog,
    private val closeSwipe: Boolean,
    private val activity: NewAlarmRecordActivity,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        // When closeSwipe is true, only the dialog is dismissed.
        if (!closeSwipe) {
            // The list has a header, so the item sits one layout position further down
            val layout = (activity.alarmAdapter
                .recyclerViewOrNull?.findViewHolderForLayoutPosition(position + 1) as BaseViewHolder?)
                ?.getViewOrNull<View>(R.id.swipeLayout) as SwipeLayout? ?: return
            layout.dragHelper?.apply {
                // smoothSlideViewTo only starts the slide; invalidate asks for a redraw so the
                // animation moves forward.
                smoothSlideViewTo(layout.contentView, 0, 0)
                layout.invalidate()
            }
        }
    }
}

/*
 * Passes the long-pressed record to the adapter and returns true, so the long press counts as
 * consumed and no click follows.
 */
package app.click

import android.view.View
import com.garnerix.aylahome.adapter.NoticeRecordAdapter
import com.garnerix.base.bean.PushRecordBean

class NoticeRecordLongClickListener(
    val adapter: NoticeRecordAdapter,
    val item: PushRecordBean,
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        adapter.onLongPress(item)
        return true
    }
}

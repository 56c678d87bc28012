/*
 * Routes a click on an alarm row to the AlarmAdapter. Mode 0 reports a delete and any other mode
 * reports an item click, both with the holder's adapter position as read at click time.
 */
package app.alarm

import android.view.View
import com.garnerix.camera.adapter.AlarmAdapter
import com.garnerix.camera.bean.MessageItem
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AlarmItemClickListener(
    private val adapter: AlarmAdapter,
    private val item: MessageItem,
    private val holder: BaseViewHolder,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> adapter.onDeleteClick(item, holder.adapterPosition)
            else -> adapter.onItemClick(item, holder.adapterPosition)
        }
    }
}

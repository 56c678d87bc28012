/*
 * Handles two row actions on a notice record: caseId 0 sends the record to the adapter's delete
 * handler, and any other value sends it with the holder's layout position to the selection
 * handler.
 */
package app.click

import android.view.View
import com.garnerix.aylahome.adapter.NoticeRecordAdapter
import com.garnerix.base.bean.PushRecordBean
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class NoticeRecordHolderClickListener(
    val adapter: NoticeRecordAdapter,
    val item: PushRecordBean,
    val holder: BaseViewHolder,
    val caseId: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (caseId) {
            0 -> {
                adapter.onDeleteClick(item)
            }

            else -> {
                adapter.onSelectClick(item, holder.layoutPosition)
            }
        }
    }
}

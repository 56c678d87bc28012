package app.click

import android.view.View
import com.garnerix.aylahome.adapter.NoticeRecordAdapter
import com.garnerix.base.bean.PushRecordBean

/**
 * caseId 0 handles the row click, and any other value handles the collect button.
 */
class NoticeRecordClickListener(
    val adapter: NoticeRecordAdapter,
    val item: PushRecordBean,
    val caseId: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (caseId) {
            0 -> {
                val adapter = adapter
                val item = item

                // In edit mode the row click is ignored here.
                if (!adapter.editMode) {//非编辑模式
                    if (item.messageFavoritesStatus == 1) {//已收藏
                        adapter.onSelectAllChanged(item)
                    } else {
                        adapter.onDetailClick(item)
                    }
                }
            }

            else -> {
                val adapter = adapter
                val item = item
                adapter.onCollectClick(item)
            }
        }
    }
}

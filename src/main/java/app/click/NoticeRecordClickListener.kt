package app.click

import android.view.View
import com.garnerix.aylahome.adapter.NoticeRecordAdapter
import com.garnerix.base.bean.PushRecordBean

/**
 * caseId 0 toggles the favourite mark (the star), and any other value only adds it.
 */
class NoticeRecordClickListener(
    val adapter: NoticeRecordAdapter,
    val item: PushRecordBean,
    val caseId: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (caseId) {
            0 -> {
                // In edit mode the star is ignored here.
                if (!adapter.editMode) {//非编辑模式
                    if (item.messageFavoritesStatus == 1) {//已收藏
                        adapter.onUncollectClick(item)
                    } else {
                        adapter.onCollectClick(item)
                    }
                }
            }

            else -> {
                adapter.onCollectClick(item)
            }
        }
    }
}

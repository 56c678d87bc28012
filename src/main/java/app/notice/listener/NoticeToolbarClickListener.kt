/*
 * Handles the notice toolbar buttons, with mode choosing the action: back, mark all read, toggle
 * select all, or finish editing. The select-all button keeps its state in its own label text and
 * sends the matching edit-mode event to the message view model.
 */
package app.notice.listener

import android.view.View
import android.widget.TextView
import com.garnerix.aylahome.R
import com.garnerix.aylahome.ui.push.NoticeRecordActivity
import com.garnerix.base.bean.EditModeEnum

class NoticeToolbarClickListener(
    val activity: NoticeRecordActivity,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            // 返回
            0 -> {
                activity.onBackPressed()
            }
            // 全部已读
            1 -> {
                // Marks everything read first, so the refresh that follows shows the updated
                // state.
                activity.messageViewModel.markAllMessageRead()
                activity.refreshPushNotice()
            }
            // 全选
            2 -> {
                // An empty label returns early, and no event is sent.
                if (activity.findViewById<TextView>(R.id.tv_all_select).text.isNullOrEmpty()) {
                    return
                }
                // "全选" becomes "取消全选" with CHOOSE_ALL; any other text, including "取消全选", resets
                // the label to "全选" with CANCEL_CHOOSE_ALL.
                if (activity.findViewById<TextView>(R.id.tv_all_select).text == "全选") {
                    activity.findViewById<TextView>(R.id.tv_all_select).text = "取消全选"
                    activity.messageViewModel.onEditModeChanged(activity.createEditModeEvent(EditModeEnum.CHOOSE_ALL))
                } else {
                    activity.findViewById<TextView>(R.id.tv_all_select).text = "全选"
                    activity.messageViewModel.onEditModeChanged(activity.createEditModeEvent(EditModeEnum.CANCEL_CHOOSE_ALL))
                }
            }
            // 完成
            else -> {
                // Any mode other than 0, 1 or 2 ends editing with FINISH.
                activity.messageViewModel.onEditModeChanged(activity.createEditModeEvent(EditModeEnum.FINISH))
            }
        }
    }
}

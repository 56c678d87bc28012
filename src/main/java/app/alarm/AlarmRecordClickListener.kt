/*
 * Serves an AlarmRecordListAdapter as both its swipe-menu factory and its row click handler.
 * onCreateMenu gives each row a right-side delete item. In mode 0, onItemClick toggles a row's
 * selection while the adapter is in edit mode and otherwise reports the message ID. Any other mode
 * always reports the ID.
 */
package app.alarm

import android.view.View
import androidx.core.content.ContextCompat
import com.garnerix.camera.R
import com.garnerix.camera.adapter.AlarmRecordListAdapter
import com.garnerix.camera.bean.MessageItem
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem

class AlarmRecordClickListener(
    private val adapter: AlarmRecordListAdapter,
    private val mode: Int
) : OnItemClickListener, SwipeMenuCreator {

    /**
     * Every row gets the same single right-side item with the delete icon. 84f and 64f are passed
     * through SizeUtils.dp2px before being stored.
     */
    override fun onCreateMenu(swipeLeftMenu: SwipeMenu, swipeRightMenu: SwipeMenu, i: Int) {
        val context = adapter.context
        val delItem = SwipeMenuItem(context).apply {
            setImage(ContextCompat.getDrawable(context, R.drawable.ic_delete_alarm))
            setWidth(SizeUtils.dp2px(84f))
            setHeight(SizeUtils.dp2px(64f))
        }
        swipeRightMenu.addMenuItem(delItem)
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        i: Int
    ) {
        when (mode) {
            0 -> {
                val item = adapter.data[i] as MessageItem
                // The parameter named adapter shadows the constructor's adapter, so the latter is
                // reached through this. The parameter supplies the data and the change
                // notifications.
                if (this.adapter.editMode) {
                    //编辑模式下的点击
                    val selected: Boolean = item.selected
                    if (selected) {
                        // Deselecting any row clears the adapter's select-all flag, and selecting
                        // a row never sets it here.
                        this.adapter.selectAll = false
                    }
                    item.selected = !selected
                    // The "selected" payload lets the row be partly rebound instead of fully.
                    adapter.notifyItemChanged(i, "selected")
                    this.adapter.selectAllListener?.onAllSelectChanged()
                } else {
                    this.adapter.selectAllListener?.onItemSelected(item.messageId)
                }
            }
            else -> {
                val item = adapter.data[i] as MessageItem
                this.adapter.selectAllListener?.onItemSelected(item.messageId)
            }
        }
    }
}

/*
 * Passes the room list's pull-to-refresh and load-more events to the activity, always for the
 * roomId given at construction.
 */
package app.ui.listeners

import com.garnerix.user.ui.RoomManageActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class RoomRefreshListener(private val activity: RoomManageActivity, private var roomId: String) : OnRefreshListener, OnLoadMoreListener {

    // 刷新：从第一页重新加载
    override fun onRefresh(refreshLayout: RefreshLayout) {
        activity.pageHelper.page = 1
        activity.fetchRoomData(roomId)
    }

    // 加载更多
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Unlike refresh, this does not reset the page, so the page fetched is whatever
        // pageHelper.page currently holds.
        activity.fetchRoomData(roomId)
    }
}

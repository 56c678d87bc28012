/*
 * Fills the room list when the list is refreshed, and opens the scene settings screen with the
 * scene items of a tapped room. Both paths go through requestObservable with a success callback
 * and a failure callback. Each callback of a request ends the visible busy state: refresh
 * callbacks finish the refresh, and click callbacks dismiss the loading dialog.
 */
package com.garnerix.aylahome.ui.room

import android.view.View
import com.garnerix.aylahome.R
import com.garnerix.aylahome.ui.SceneSettingActivity
import com.garnerix.base.bean.RoomBean
import com.garnerix.base.common.AppData
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.requestObservable
import com.garnerix.base.ext.showToast
import com.garnerix.base.widgets.FastClickUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class RoomListListener(private val activity: ChooseRoomActivity) : OnItemClickListener,
    OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        //下拉刷新
        requestObservable(activity.commonApi.getExistRoom(AppData.getCurrentHomeId()),
            activity, {
                activity.findViewById<com.garnerix.base.widgets.RefreshLayout>(R.id.refreshLayout).finishRefresh()
                // The error layout is attached only once and appears whenever the adapter's list
                // is empty.
                if (!activity.adapter.hasEmptyView()) { //adapter无数据默认显示emptyView
                    activity.adapter.setEmptyView(com.garnerix.base.R.layout.loading_error_layout)
                }
                val data = ArrayList<RoomBean>()
                // A synthetic entry with id -1 is always placed at position 0, and onItemClick
                // treats id -1 as the whole home rather than one room.
                data.add(RoomBean(-1, "全部"))
                data.addAll(it.data)
                activity.adapter.setList(data)
            }, {
                activity.findViewById<com.garnerix.base.widgets.RefreshLayout>(R.id.refreshLayout).finishRefresh()
                if (!activity.adapter.hasEmptyView()) { //adapter无数据默认显示emptyView
                    activity.adapter.setEmptyView(com.garnerix.base.R.layout.loading_error_layout)
                }
                // On failure the list is cleared, so the error layout shows instead of stale
                // rooms.
                activity.adapter.setList(null)
            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Taps that FastClickUtils reports as too fast are dropped without sending a request.
        if (!FastClickUtils.isFastClick()) {
            val it = activity.adapter.data[position]
            val observable =
                if (it.id == -1L) {
                    activity.commonApi.getSceneItemsByHome(AppData.getCurrentHomeId())
                } else {
                    activity.commonApi.getSceneItemsByRoom(it.id)
                }
            activity.loadingDialog.showIfNotShowing()
            requestObservable(observable, activity, {
                activity.loadingDialog.dismissIfShowing()
                if (it.data == null || it.data!!.isEmpty()) {
                    showToast("无可配置设备，请添加设备后重试")
                } else if (it.data!!.size > 80) {
                    showToast("动作数量超过上限，请减少在线设备数量再尝试")
                } else {
                    // The AppData counter is reset to 0 before each launch of the settings screen.
                    AppData.setCounter(0)
                    activity.startActivity(
                        IntentExt.createIntent(activity, SceneSettingActivity::class.java, "actions" to it.data)
                    )
                }
            }, {
                activity.loadingDialog.dismissIfShowing()
            })
        }
    }
}

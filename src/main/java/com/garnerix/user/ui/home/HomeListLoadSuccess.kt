/*
 * Handles a successful home-list load by replacing the adapter's data with the response and ending
 * both the refresh and load-more indicators on the activity's refresh layout.
 */
package com.garnerix.user.ui.home

import com.garnerix.base.bean.HomeBean
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.widgets.RefreshLayout
import com.garnerix.user.R

class HomeListLoadSuccess(private val activity: HomeListActivity):
    (BaseResp<*>) -> Unit {

        override fun invoke(resp: BaseResp<*>) {
            if (!activity.adapter.hasEmptyView()) {
                activity.adapter.setEmptyView(R.layout.view_empty_set_room)
            }
            // Requires resp.data to be null or a MutableList of HomeBean.
            activity.adapter.setNewInstance(resp.data as MutableList<HomeBean>?)
            val smartRefreshLayout = activity.findViewById<RefreshLayout>(R.id.refreshLayout)
            smartRefreshLayout.finishRefresh()
            smartRefreshLayout.finishLoadMore()
        }
    }

/*
 * Handles a failed home-list load by making sure the empty view is set and ending the refresh
 * layout's indicators. The error itself is not read.
 */
package com.garnerix.user.ui.home

import com.garnerix.base.bean.AylaError
import com.garnerix.base.widgets.RefreshLayout
import com.garnerix.user.R

        class HomeListLoadFailure(private val activity: HomeListActivity):
            (AylaError) -> Unit {
        override fun invoke(error: AylaError) {
            if (!activity.adapter.hasEmptyView()) {
                activity.adapter.setEmptyView(R.layout.view_empty_set_room)
            }
            val smartRefreshLayout = activity.findViewById<RefreshLayout>(R.id.refreshLayout)
            // Both indicators are finished, so whichever gesture started the load is closed.
            smartRefreshLayout.finishRefresh()
            smartRefreshLayout.finishLoadMore()
        }
    }

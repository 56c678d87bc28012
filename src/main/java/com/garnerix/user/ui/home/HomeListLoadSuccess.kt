package com.garnerix.user.ui.home

import com.garnerix.base.bean.HomeBean
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.widgets.RefreshLayout
import com.garnerix.user.R

/**
 * Success callback for a home-list request; it reaches into the activity's public adapter and
 * refresh layout.
 */
class HomeListLoadSuccess(private val activity: HomeListActivity):
    (BaseResp) -> Unit {

        override fun invoke(resp: BaseResp) {
            if (!activity.adapter.u()) {
                activity.adapter.G(R.layout.view_empty_set_room)
            }
            // A null data passes through this nullable cast; element types are not checked at
            // runtime.
            activity.adapter.K(resp.data as List<HomeBean>?)
            val smartRefreshLayout = activity.findViewById<RefreshLayout>(R.id.refreshLayout)
            smartRefreshLayout.l()
            smartRefreshLayout.i()
        }
    }

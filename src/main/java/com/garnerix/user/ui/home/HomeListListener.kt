/*
 * Handles taps and pull-to-refresh on the home list screen. A tap opens HomeManageActivity with
 * the chosen HomeBean under the "data" extra, and a refresh reloads the homes from the API through
 * success and failure callbacks.
 */
package com.garnerix.user.ui.home

import android.view.View
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.requestObservable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class HomeListListener(private val activity: HomeListActivity) : OnItemClickListener,
    OnRefreshListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // This indexes the activity's adapter data rather than the adapter argument, so position
        // must be valid for that list.
        val homeBean = activity.adapter.data[position]
        activity.startActivity(
            IntentExt.createIntent(
                activity,
                HomeManageActivity::class.java,
                "data" to homeBean
            )
        )
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        requestObservable(
            activity.apiService.getHomes(),
            activity,
            HomeListLoadSuccess(activity),
            HomeListLoadFailure(activity)
        )
    }
}

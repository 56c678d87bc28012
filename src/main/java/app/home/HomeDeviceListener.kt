/*
 * Drives the paged device list. Refresh clears filters and paging state before loading the first
 * batch of 20, and load-more fetches the next batch from the fragment's current paging state. A
 * row tap opens the tapped device's page.
 */
package app.home

import android.view.View
import com.garnerix.aylahome.fragment.HomeDeviceFragment
import com.garnerix.aylahome.utils.startBeanPage
import com.garnerix.base.widgets.FastClickUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class HomeDeviceListener(private val fragment: HomeDeviceFragment) : OnRefreshListener,
    OnLoadMoreListener, OnItemClickListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        fragment.run {
            // Filters, scroll position and page index are reset before loading, so a refresh
            // starts again from page index 0.
            resetDeviceFilters()
            scrollPosition = 0
            pageIndex = 0
            loadDevices(20)
        }

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        fragment.run {
            // Unlike onRefresh, nothing is reset here, so each call continues from the fragment's
            // current pageIndex.
            loadDevices(20)
        }
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (!FastClickUtils.isFastClick())
            with(fragment) {
                deviceListAdapter.data[position].run {
                    // context is null once the fragment is detached, and in that case the tap is
                    // dropped.
                    context?.let { ctx -> startBeanPage(ctx, this) }
                }
            }
    }


}

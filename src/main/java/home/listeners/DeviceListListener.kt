/*
 * Drives the device list fragment. Pull-to-refresh resets the fragment's pageHelper to page 1 and
 * reloads. Load-more reloads with the page left as it is. A tap on an item opens the device's
 * detail route. Both refresh paths go through fetchDeviceList.
 */
package home.listeners

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.garnerix.base.widgets.FastClickUtils
import com.garnerix.user.ui.home.DeviceListFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class DeviceListListener(private val fragment: DeviceListFragment) : OnItemClickListener,
    OnRefreshListener,
    OnLoadMoreListener {
    /**
     * pageHelper.page is not touched here, so the fetch runs with whatever page the fragment
     * currently holds.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        fragment.fetchDeviceList()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // start again from the first page
        fragment.pageHelper.page = 1

        fragment.fetchDeviceList()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The item is opened only when FastClickUtils.isDoubleClick() returns false.
        if (!FastClickUtils.isDoubleClick()) {
            // The tapped device is sent to "/main/advance" as a Parcelable, together with the
            // fragment's "home_id" argument, which is null when the fragment has no arguments.
            val bean = fragment.adapter.data[position]
            ARouter.getInstance().build("/main/advance")
                .withParcelable("devicesBean", bean).withString("home_id",fragment.arguments?.getString("home_id")).navigation()
        }
    }

}

/*
 * Links the alarm record fragment's refresh layout to its loading. A pull-to-refresh waits one
 * second, then shows the list, hides the no-data view, turns off load-more and reloads. A
 * load-more clears the fragment's time range, calls its refreshListener, clears select-all and
 * reloads.
 */
package obdaRio

import android.view.View
import com.garnerix.camera.R
import com.garnerix.camera.ui.fragment.AlarmRecordListFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class AlarmRecordRefreshListener(
    private val fragment: AlarmRecordListFragment
) : OnRefreshListener, OnLoadMoreListener {

    override fun onRefresh(refreshLayout: RefreshLayout) {
        (fragment.view?.findViewById<com.garnerix.base.widgets.RefreshLayout>(R.id.refreshLayout))!!.postDelayed({
            // The views are looked up again after the delay, so if the view is gone by then, the
            // view changes are skipped but resetAndLoad still runs.
            val refreshView = fragment.view?.findViewById<com.garnerix.base.widgets.RefreshLayout>(R.id.refreshLayout)
            refreshView?.visibility = View.VISIBLE
            fragment.view?.findViewById<View>(R.id.iv_no_data)?.visibility = View.GONE
            refreshView?.setEnableLoadMore(false)
            fragment.resetAndLoad()
        }, 1000)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        fragment.startTime = 0
        fragment.endTime = 0
        System.currentTimeMillis()
        fragment.refreshListener?.onRefresh()
        fragment.adapter.selectAll = false
        fragment.resetAndLoad()
    }
}

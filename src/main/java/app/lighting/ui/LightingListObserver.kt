/*
 * Observes LiveData-style values for the lighting management list screen. The meaning of T is
 * fixed by mode. Mode 0 expects a Result of the lighting list and fills the adapter. Any other
 * mode expects a device list and passes it to showDeviceVersionTooLowDialog.
 */
package app.lighting.ui

import androidx.lifecycle.Observer
import com.garnerix.aylahome.R
import com.garnerix.aylahome.ui.light.LightingManagerListActivity
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.LightingManagement
import com.garnerix.base.widgets.RefreshLayout
import com.garnerix.base.widgets.stateview.StateLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 灯光管理列表页的数据观察者，直接持有 activity 引用以访问其成员。
 */
class LightingListObserver<T>(
    val activity: LightingManagerListActivity,
    /** 0 处理列表请求结果，其他值将列表交给 showDeviceVersionTooLowDialog。 */
    val mode: Int,
) : Observer<T> {

    override fun onChanged(it: T) {
        when (mode) {
            0 -> {
                // The cast is unchecked, so a value of a different type fails only when it is
                // used.
                val value = it as kotlin.Result<List<LightingManagement>>
                val layout: SmartRefreshLayout = activity.findViewById<RefreshLayout>(R.id.refreshLayout)
                // Both refresh and load-more indicators are stopped on every result, success or
                // failure.
                layout.finishRefresh()
                layout.finishLoadMore()

                // Content is shown even on failure.
                activity.findViewById<StateLayout>(R.id.stateLayout).showContent()

                // On failure the adapter keeps its old data. On success it gets a mutable copy of
                // the list.
                value.onSuccess { result ->
                    activity.getAdapter().setNewInstance(result.toMutableList())
                }
            }
            else -> {
                val value = it as MutableList<DeviceBean>
                activity.showDeviceVersionTooLowDialog(value)
            }
        }
    }
}

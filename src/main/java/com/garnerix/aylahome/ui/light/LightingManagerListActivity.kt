/*
 * Shows the current home's rooms in a list, with one control that turns off every light in the
 * home and per-row child views that switch a single room's lights. Every network action is
 * delegated to LightingManagerViewModel. initView wires the list, the click handlers and
 * pull-to-refresh, and registers observers on the view model's roomListResult and deviceList. It
 * then shows the loading state and starts the first room-list request.
 */
package com.garnerix.aylahome.ui.light

import android.os.Bundle
import android.view.Gravity
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.LightingManagerListAdapter
import app.lighting.ui.LightingListObserver
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.common.AppData
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.RefreshLayout
import com.garnerix.base.widgets.shadow.ShadowLayout
import com.garnerix.base.widgets.stateview.StateLayout

class LightingManagerListActivity : BaseActivity() {

    /**
     * Created on first access, so the RecyclerView and the click listeners below all share the
     * same adapter instance.
     */
    private val adapterLazy by lazy {
        LightingManagerListAdapter()
    }

    /**
     * Scoped to this activity by viewModels, so the same instance outlives configuration changes.
     */
    private val viewModelLazy by viewModels<LightingManagerViewModel>()

    override fun getLayoutId(): Int {
        return R.layout.activity_lighting_manager_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        //一键关灯
        findViewById<ShadowLayout>(R.id.sl_lighting_switch).setDebouncedClick {
            getViewModel().homeLightsTurnOff(AppData.getCurrentHomeId())
        }
        findViewById<RecyclerView>(R.id.ry_room_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.ry_room_list).adapter = getAdapter()
        getAdapter().setOnItemClickListener(LightingManagerListListener(this))
        // Only these two child ids raise child-click callbacks. In the listener below, 2131297714
        // sends status 1 and the other id sends 0.
        getAdapter().addChildClickViewIds(2131297714, 2131297660)
        //房间灯光开关
        getAdapter().setOnItemChildClickListener { _, view, position ->
            val room = getAdapter().getItem(position)
            // The room is looked up by adapter position, and the home id is read from AppData at
            // click time, not when the view was created.
            getViewModel().roomLightsTurn(
                AppData.getCurrentHomeId(),
                room.roomId,
                if (view.id == 2131297714) 1 else 0
            )
        }
        findViewById<RefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            getViewModel().getLightingRoomList()
        }
        // Both LiveData streams use the same observer class, given this activity plus index 0 for
        // room results and 1 for the device list.
        getViewModel().roomListResult.observe(this, LightingListObserver(this, 0))
        getViewModel().deviceList.observe(this, LightingListObserver(this, 1))
        // The loading view is shown before the first fetch; pull-to-refresh repeats the same
        // request.
        findViewById<StateLayout>(R.id.stateLayout).showLoadingView()
        getViewModel().getLightingRoomList()
    }

    fun getAdapter() = adapterLazy

    fun getViewModel() = viewModelLazy
    /**
     * A null or empty list falls back to a generic "abnormal device status" toast. Otherwise the
     * dialog lists one device per line as display name plus deviceId2, for example "Lamp A123",
     * and offers only a confirm button that dismisses it.
     */
    fun showDeviceVersionTooLowDialog(deviceList: MutableList<DeviceBean>?) {
        if (deviceList.isNullOrEmpty()) {
            showToast("设备状态异常")
        } else {
            CommonDialog(this).apply {
                val unsupportedDeviceStrings = deviceList.joinToString("\n") { it.displayName + " " + it.deviceId2 }
                setTitleText("温馨提示")
                setMessageGravity(Gravity.START)
                setMessage("以下设备固件版本过低，无法使用生物节律功能。请尝试联系售后升级：\n\n $unsupportedDeviceStrings")
                hideCancelButton()
                setConfirmText("我知道了")
                setConfirmClickListener { dismiss() }
                show()
            }
        }
    }

    /**
     * Ends any refresh or load-more still in progress on the layout whenever the activity pauses.
     */
    override fun onPause() {
        super.onPause()
        val refreshLayout = findViewById<RefreshLayout>(R.id.refreshLayout)
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }
}

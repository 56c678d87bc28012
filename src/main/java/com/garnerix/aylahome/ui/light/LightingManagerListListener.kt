/*
 * Routes user input on the lighting room list of LightingManagerListActivity: taps on a row, taps
 * on the on and off icons, and pull-to-refresh. The listener keeps only the activity, and it
 * reaches the adapter and view model through it, so each callback uses whatever those return at
 * the moment it runs. What a row tap does depends on the row's rhythmic status. Switch taps and
 * refreshes are passed straight to the view model.
 */
package com.garnerix.aylahome.ui.light

import android.view.View
import com.garnerix.aylahome.R
import com.garnerix.aylahome.utils.startBeanPage
import com.garnerix.base.bean.LightingManagement
import com.garnerix.base.bean.RhythmicStatusEnum
import com.garnerix.base.common.AppData
import com.garnerix.base.widgets.CommonDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class LightingManagerListListener(private val activity: LightingManagerListActivity) :
    OnItemClickListener,
    OnItemChildClickListener, OnRefreshListener {

    /**
     * Reads the bean from the activity's adapter, not from the adapter argument, so position must
     * index the list held by the activity.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bean = activity.getAdapter().data[position]
        // Maps the numeric status to the enum. Any value outside 0 to 5, such as 7, falls back to
        // TURN_OFF, so that row opens the bean page.
        val rhythmicStatusEnum = when(bean.rhythmicStatus) {
            0 -> RhythmicStatusEnum.TURN_OFF
            1 -> RhythmicStatusEnum.TURN_ON
            2 -> RhythmicStatusEnum.NO_CONFIG
            3 -> RhythmicStatusEnum.NO_INTELLIGENT_EXIST
            4 -> RhythmicStatusEnum.NO_HOME_LOCATION
            5 -> RhythmicStatusEnum.DEVICE_VERSION_NOT_SUPPORT
            else -> RhythmicStatusEnum.TURN_OFF
        }
        // The three statuses where the feature can be used all open the bean page. The other three
        // statuses explain why it cannot be used.
        when (rhythmicStatusEnum) {
            RhythmicStatusEnum.NO_CONFIG ->  startBeanPage(activity, bean)
            RhythmicStatusEnum.TURN_ON ->  startBeanPage(activity, bean)
            RhythmicStatusEnum.TURN_OFF ->  startBeanPage(activity, bean)
            RhythmicStatusEnum.NO_INTELLIGENT_EXIST -> {
                // This dialog only informs the user: it has no cancel button, and confirming just
                // closes it.
                CommonDialog(activity)
                    .apply {
                        hideTitle()
                        setMessage("房间内没有智能灯")
                        hideCancelButton()
                        setConfirmText("我知道了")
                        setConfirmClickListener {
                            dismiss()
                        }
                    }.show()
            }
            RhythmicStatusEnum.NO_HOME_LOCATION -> {
                CommonDialog(activity).apply {
                    hideTitle()
                    setMessage("需要您先设置“家庭位置”才能开启生物节律功能")
                    setConfirmText("去设置")
                    setCancelClickListener {
                        dismiss()
                    }
                    setConfirmClickListener {
                        // Closes the dialog before opening the edit screen with the home location
                        // key, so the user can set the location there.
                        dismiss()
                        LightingEditActivity.start(activity, HomeSettingKeys.HOME_LOCATION)
                    }
                }.show()
            }
            RhythmicStatusEnum.DEVICE_VERSION_NOT_SUPPORT -> {
                // Hands the row's device list to the activity, which shows its own dialog about
                // the device version.
                activity.showDeviceVersionTooLowDialog(bean.devices)
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bean = adapter.data[position] as LightingManagement
        // Both icons call roomLightsTurn for this row's room in the current home, with 0 meaning
        // off and 1 meaning on. Taps on any other child view are ignored.
        when (view.id) {
            R.id.iv_off -> {
                val roomId = bean.roomId
                val viewModel = activity.getViewModel()
                viewModel.roomLightsTurn(AppData.currentHomeId, roomId, 0)
            }
            R.id.iv_on -> {
                val roomId = bean.roomId
                val viewModel = activity.getViewModel()
                viewModel.roomLightsTurn(AppData.currentHomeId, roomId, 1)
            }
        }
    }

    /**
     * Only asks the view model to reload the room list. Nothing in this callback stops the refresh
     * animation.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        val viewModel = activity.getViewModel()
        viewModel.getLightingRoomList()
    }
}

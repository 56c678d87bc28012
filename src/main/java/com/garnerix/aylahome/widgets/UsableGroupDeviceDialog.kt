/*
 * Shows a list of candidate devices for a device group and tracks which of them are selected. The
 * dialog owns the adapter, the coroutine scope and the per-device group-count cache that
 * DeviceItemListener reads and fills. toggleDevice checks a selection change against the
 * seven-group limit and pushes it to child rows.
 */
package com.garnerix.aylahome.widgets

import android.content.Context
import android.graphics.Color
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.group.UsableGroupDeviceV2Adapter
import com.garnerix.base.base.BaseDialog
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.ext.showToast
import com.blankj.utilcode.util.ScreenUtils

import kotlinx.android.synthetic.main.dialog_usable_device.*

import app.ui.listeners2.UsableGroupDeviceClickListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

class UsableGroupDeviceDialog(
    context: Context, private val resourceList: List<DeviceBean>
) : BaseDialog(context) {

    var groupMembers: List<DeviceBean>? = null
    val groupIconUrl =
        "https://static.example/deviceGroup/icons/light.png"

    val adapter = UsableGroupDeviceV2Adapter()
    /**
     * Requests from DeviceItemListener run here on the main thread; cancelling the scope on detach
     * stops pending callbacks from updating a dismissed dialog.
     */
    val scope = CoroutineScope(Dispatchers.Main)
    var onSelected: (List<DeviceBean>) -> Unit = { _ -> }
    var currentGroupId: String = ""

    /**
     * Maps deviceId2 to the number of groups the device is in; DeviceItemListener fills it before
     * toggleDevice reads it.
     */
    var deviceGroupCounts: MutableMap<String, Int> = mutableMapOf()

    override fun getDialogHeight(): Int {
        // Eight tenths of the screen height, e.g. 1600 px on a 2000 px screen.
        return ScreenUtils.getScreenHeight() * 8 / 10
    }

    override fun initView(bundle: Bundle?) {
        setCanceledOnTouchOutside(true)

        rv_device.layoutManager = LinearLayoutManager(context)
        rv_device.adapter = adapter
        adapter.setEmptyView(R.layout.list_item_placeholder)
        adapter.setNewInstance(resourceList.toMutableList())
        rv_device.itemAnimator = null
        adapter.setOnItemClickListener(DeviceItemListener(this))
        adapter.addChildClickViewIds(R.id.iv_parent_drop_down)
        adapter.setOnItemChildClickListener(DeviceItemListener(this))

        header_bar.setBackgroundColor(Color.TRANSPARENT)
        header_bar.leftView.setOnClickListener(UsableGroupDeviceClickListener(this, 0))
        header_bar.rightView.setOnClickListener(UsableGroupDeviceClickListener(this, 1))
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_usable_device
    }

    fun toggleDevice(bean: DeviceBean, i: Int) {
        // Deselecting skips the limit check; only selecting a device can exceed the limit.
        val isModifyingGroup = bean.isSelected

        if (!isModifyingGroup) {
            // A device already in groupMembers is let through even at seven. For example, a count
            // of 7 on a non-member shows the toast and leaves the row unchanged.
            val originallyInGroup =
                groupMembers?.any { it.deviceId2 == bean.deviceId2 } ?: false
            val currentGroupCount = deviceGroupCounts[bean.deviceId2] ?: 0

            // a device can be added to at most 7 groups
            if (!originallyInGroup && currentGroupCount >= 7) {
                showToast("设备已达编组上限，无法继续添加至编组")
                return
            }
        }

        bean.isSelected = bean.isSelected.not()
        bean.childNode.forEach {
            (it as? DeviceBean)?.isSelected = bean.isSelected
        }
        // Redraws the parent row plus one row after it for each subNode entry.
        adapter.notifyItemRangeChanged(i, bean.subNode.size + 1)
    }

    override fun onDetachedFromWindow() {
        scope.cancel()
        super.onDetachedFromWindow()
    }
}

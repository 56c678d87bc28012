/*
 * Shows the devices of a pre-group and lets the user ask the server to refresh them. The
 * GroupDetailBean arrives under "data" and fills the adapter and the count label. The update
 * button calls updatePreGroup, and on success swaps in the returned detail and list, then shows a
 * result dialog either way. When started for a result, a back press returns the current
 * groupDetail under "data". The nested adapter binds each DeviceBean's image, name and subtitle.
 */
package com.garnerix.aylahome.ui.group

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.garnerix.aylahome.R
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.GroupDetailBean
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.loadImageWithDefaults
import com.garnerix.base.ext.request
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.ProgressLoading
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import kotlinx.android.synthetic.main.activity_group_update.*

class PreGroupUpdateActivity : BaseActivity() {
    // Holds the latest known detail: first the one passed in, later the server's reply, and
    // whichever is current goes back to the caller.
    private var groupDetail: GroupDetailBean? = null
    private val deviceListAdapter = PreGroupDeviceListAdapter()

    override fun initViews(savedInstanceState: Bundle?) {
        groupDetail = intent.getParcelableExtra("data")
        rv_device.layoutManager = LinearLayoutManager(this)
        rv_device.adapter = deviceListAdapter
        deviceListAdapter.setEmptyView(R.layout.item_sub_device_select)
        deviceListAdapter.setNewInstance(groupDetail?.groupDeviceList?.toMutableList())
        // The count comes from the adapter's data, so it is recomputed after every list
        // replacement.
        tv_exist_device.text = "已添加设备（${deviceListAdapter.data.size}）"

        // Taps are debounced, and a missing detail makes the button do nothing.
        setDebouncedClick(btn_update) {
            if (groupDetail == null) return@setDebouncedClick
            // The loading indicator is dismissed in both the success and failure callbacks.
            val loading = ProgressLoading.create(this)
            loading.showIfNotShowing()
            request(this, {
                NetWork.apiService.updatePreGroup(groupDetail!!.groupId)
            }, {
                loading.dismissIfShowing()
                // A null reply clears groupDetail, so a later back press returns null and a later
                // tap on the button does nothing.
                groupDetail = it
                deviceListAdapter.setNewInstance(it?.groupDeviceList?.toMutableList())
                tv_exist_device.text = "已添加设备（${deviceListAdapter.data.size}）"
                showUpdateResultDialog(this, true)
            }, {
                loading.dismissIfShowing()
                showUpdateResultDialog(this, false)
            })
        }
    }

    override fun onBackPressed() {
        // callingActivity is set only when this screen was started for a result. RESULT_OK is
        // returned even if no update was made, with whatever detail is current.
        if (callingActivity != null) {
            val intent = Intent()
            intent.putExtra("data", groupDetail)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    class PreGroupDeviceListAdapter : BaseQuickAdapter<DeviceBean, BaseViewHolder>(R.layout.item_device_list) {
        override fun convert(holder: BaseViewHolder, item: DeviceBean) {
            holder.itemView.findViewById<ShapeableImageView>(R.id.iv_icon).loadImageWithDefaults(item.imageUrl)
            holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.displayName
            holder.itemView.findViewById<TextView>(R.id.tv_room).text = item.subtitle
        }
    }

    companion object {
        /**
         * The success flag picks only the message; the dialog has a single confirm button that
         * simply closes it.
         */
        fun showUpdateResultDialog(activity: PreGroupUpdateActivity, success: Boolean) {
            val dialog = CommonDialog(activity)
            dialog.setTitleText("提示")
            val message = if (success) {
                "设备列表更新成功"
            } else {
                "设备列表更新失败，请确认房间下的设备是否处于在线状态"
            }
            dialog.setMessage(message)
            dialog.hideCancelButton()
            dialog.setConfirmText("我知道了")
            dialog.setConfirmClickListener { dialog.dismiss() }
            dialog.show()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_group_update
}

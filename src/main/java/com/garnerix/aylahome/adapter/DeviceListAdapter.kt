/*
 * Binds a mixed list of devices and groups, each row showing an image, a name with a suffix icon
 * for groups, and a status line with a status dot. IP cameras pick their status from isOnline,
 * isGetDevStatus and deviceStatus, while other items show statusText. Partial refreshes carry the
 * payload strings "detect", "onLine" or "offLine", which write deviceStatus on the bean and update
 * the status views in place, so a later full bind shows the same state. Subclasses can override
 * onStatusHidden to react when a camera's status is not yet known.
 */
package com.garnerix.aylahome.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.garnerix.aylahome.R
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.GroupBean
import com.garnerix.base.bean.IGroupDeviceUIBean
import com.garnerix.base.ext.loadImageWithDefaults
import com.garnerix.base.utils.AppUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView

open class DeviceListAdapter : BaseQuickAdapter<IGroupDeviceUIBean, BaseViewHolder>(
    R.layout.recycle_item_device
) {

    override fun convert(holder: BaseViewHolder, item: IGroupDeviceUIBean) {
        holder.itemView.findViewById<ShapeableImageView>(R.id.iv_icon)
            .loadImageWithDefaults(item.imageUrl)
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_name).text = item.deviceName

        // Passing 0 for the other slots clears them. For non-group rows it also clears any end
        // icon a recycled group row set.
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_name).setCompoundDrawablesWithIntrinsicBounds(
            0, 0, if (item is GroupBean) R.drawable.group_suffix_icon else 0, 0
        )
        if (item is DeviceBean && item.isIpCamera) {
            if (item.isOnline) {
                if (item.isGetDevStatus) {
                    holder.itemView.findViewById<TextView>(R.id.tv_status).apply {
                        // For example, deviceStatus "detect" shows 移动侦测中 (motion detection
                        // active), and any other value shows 在线 (online).
                        text = if (item.deviceStatus == "detect") "移动侦测中" else "在线"
                        visibility = View.VISIBLE
                    }
                    holder.itemView.findViewById<ImageView>(R.id.iv_point)
                        .apply {
                            setImageDrawable(
                                AppUtil.getStatusDrawable(
                                    item.onlineStatus, this@DeviceListAdapter.context
                                )
                            )
                            visibility = View.VISIBLE
                        }
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_status).visibility = View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.iv_point).visibility = View.GONE
                    // Called on each bind while the camera is online but isGetDevStatus is false,
                    // with both status views already hidden.
                    onStatusHidden(item, holder.adapterPosition)
                }
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_status).apply {
                    // Offline cameras show their deviceId in the status line instead of a status
                    // word.
                    text = item.deviceId
                    visibility = View.VISIBLE
                }
                holder.itemView.findViewById<ImageView>(R.id.iv_point).apply {
                    setImageDrawable(
                        AppUtil.getStatusDrawable(
                            item.onlineStatus, this@DeviceListAdapter.context
                        )
                    )
                    visibility = View.VISIBLE
                }
            }
        } else {
            // Made visible again because the camera branches may have hidden these views in a
            // recycled row.
            holder.itemView.findViewById<TextView>(R.id.tv_status).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.iv_point).apply {
                visibility = View.VISIBLE
                setImageDrawable(
                    AppUtil.getStatusDrawable(
                        item.onlineStatus, this@DeviceListAdapter.context
                    )
                )
            }
            holder.itemView.findViewById<TextView>(R.id.tv_status).text = item.statusText
        }
    }

    /**
     * Empty by default, so it has no effect unless a subclass overrides it.
     */
    open fun onStatusHidden(bean: DeviceBean, position: Int) {

    }

    override fun convert(
        holder: BaseViewHolder, item: IGroupDeviceUIBean, payloads: List<Any>
    ) {
        if (payloads.isEmpty()) {
            convert(holder, item)
        } else {
            // Group items and unknown payload strings are ignored. Several payloads in one refresh
            // are applied in order, so the last one wins.
            if (item is DeviceBean) {
                payloads.forEach {
                    if (it == "detect") {
                        // Writing deviceStatus keeps a later full bind consistent: after a
                        // "detect" payload, an online camera with isGetDevStatus true rebinds to
                        // 移动侦测中 as well.
                        item.deviceStatus = "detect"
                        holder.itemView.findViewById<TextView>(R.id.tv_status).text = "移动侦测中"
                        holder.itemView.findViewById<ImageView>(R.id.iv_point)
                            .setImageDrawable(
                                AppUtil.getStatusDrawable(
                                    item.onlineStatus, context
                                )
                            )
                        holder.itemView.findViewById<TextView>(R.id.tv_status).visibility = View.VISIBLE
                        holder.itemView.findViewById<ImageView>(R.id.iv_point).visibility = View.VISIBLE
                    } else if (it == "onLine") {
                        // Sets ONLINE, so a later full bind of an online camera shows 在线.
                        item.deviceStatus = "ONLINE"
                        holder.itemView.findViewById<TextView>(R.id.tv_status).text = "在线"
                        holder.itemView.findViewById<ImageView>(R.id.iv_point)
                            .setImageDrawable(
                                AppUtil.getStatusDrawable(
                                    item.onlineStatus, context
                                )
                            )
                        holder.itemView.findViewById<TextView>(R.id.tv_status).visibility = View.VISIBLE
                        holder.itemView.findViewById<ImageView>(R.id.iv_point).visibility = View.VISIBLE
                    } else if (it == "offLine") {
                        // Hides both status views, whereas a full bind of an offline camera shows
                        // its deviceId. The dot drawable still comes from onlineStatus, not from
                        // deviceStatus.
                        item.deviceStatus = "OFFLINE"
                        holder.itemView.findViewById<TextView>(R.id.tv_status).text = "离线"
                        holder.itemView.findViewById<ImageView>(R.id.iv_point)
                            .setImageDrawable(
                                AppUtil.getStatusDrawable(
                                    item.onlineStatus, context
                                )
                            )
                        holder.itemView.findViewById<TextView>(R.id.tv_status).visibility = View.GONE
                        holder.itemView.findViewById<ImageView>(R.id.iv_point).visibility = View.GONE
                    }
                }
            }
        }
    }
}

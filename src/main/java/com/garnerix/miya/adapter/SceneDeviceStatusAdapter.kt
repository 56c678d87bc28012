/*
 * Binds a device template's attributes as scene rows, giving each a position-based background
 * piece so the rows read as one grouped card, plus a key name label.
 */
package com.garnerix.miya.adapter

import android.text.TextUtils
import android.widget.TextView
import com.garnerix.base.bean.DeviceTemplateBean
import com.garnerix.miya.R
import com.blankj.utilcode.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SceneDeviceStatusAdapter :
    BaseQuickAdapter<DeviceTemplateBean.AttributesBean, BaseViewHolder>(R.layout.scene_item_device_status) {
    /**
     * Drawables load lazily on first use, and each one is reused across rows.
     */
    private val firstBg by lazy { ResourceUtils.getDrawable(R.mipmap.bg_home_item_top) }
    private val lastBg by lazy { ResourceUtils.getDrawable(R.mipmap.bg_home_item_bottom) }
    private val singleBg by lazy { ResourceUtils.getDrawable(R.mipmap.bg_home_item) }
    private val normalBg by lazy { ResourceUtils.getDrawable(R.mipmap.bg_home_item_center) }
    override fun convert(holder: BaseViewHolder, item: DeviceTemplateBean.AttributesBean) {
        // Position 0 is tested before itemCount - 1, so a lone row gets singleBg. Otherwise four
        // rows, for example, get top, center, center and bottom pieces.
        when (holder.adapterPosition) {
            0 -> {
                holder.itemView.background = if (itemCount == 1) singleBg else firstBg
            }
            itemCount - 1 -> {
                holder.itemView.background = lastBg
            }
            else -> {
                holder.itemView.background = normalBg
            }
        }
        // With a null or empty displayName the label text is cleared by this binding.
        if (!TextUtils.isEmpty(item.displayName)) {
            holder.itemView.findViewById<TextView>(R.id.iv_key_name).text = item.displayName
        } else {
            holder.itemView.findViewById<TextView>(R.id.iv_key_name).text = ""
        }
    }

}

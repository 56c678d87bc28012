/*
 * Shows one row per switch key, where a null entry is a key with no purpose assigned. A null row
 * shows a blank icon, a label numbered from its position and an empty name. A filled row uses the
 * bean's icon or a fallback icon URL, a label number parsed from the bean's value, and the purpose
 * name, else the subtitle, else empty text.
 */
package com.garnerix.aylahome.adapter

import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.garnerix.aylahome.R
import com.garnerix.base.bean.PurposeComboBean
import com.garnerix.base.ext.loadImage
import com.garnerix.base.utils.AppUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView

class SwitchKeySettingAdapter : BaseQuickAdapter<PurposeComboBean?, BaseViewHolder>(R.layout.item_switch_key) {

    private val defaultIconUrl =
        "https://cdn.example/app/deviceGroup/icons/light.png"

    override fun convert(holder: BaseViewHolder, item: PurposeComboBean?) {
        if (item == null) {
            holder.itemView.findViewById<ShapeableImageView>(R.id.iv_icon).loadImage(R.mipmap.ic_key_blank)
            // Position 0 is labelled 开关1, so numbering starts at 1.
            holder.itemView.findViewById<TextView>(R.id.tv_key).text = "开关${holder.adapterPosition + 1}"
            holder.itemView.findViewById<AppCompatTextView>(R.id.tv_name).text = ""
        } else {
            holder.itemView.findViewById<ShapeableImageView>(R.id.iv_icon).loadImage(item.iconUrl ?: defaultIconUrl)
            holder.itemView.findViewById<TextView>(R.id.tv_key).text = "开关${AppUtil.parsePropertyValue(item.value)}"
            holder.itemView.findViewById<AppCompatTextView>(R.id.tv_name).text =
                item.purposeName ?: item.subtitle ?: ""
        }
    }
}

/*
 * Binds HomeBean items into popup rows that show each item's homeName, and adds a settings icon
 * only to the row at the last adapter position.
 */
package com.garnerix.base.widgets.popup

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garnerix.base.R
import com.garnerix.base.bean.HomeBean
import com.garnerix.base.ext.dpToPx
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HomePopup {

    class HomePopupAdapter : BaseQuickAdapter<HomeBean, BaseViewHolder>(R.layout.item_home_popup) {
        /**
         * Bounds are set to 13dp square because setCompoundDrawables draws the drawable at its own
         * bounds, which are otherwise unset.
         */
        private val settingDrawable by lazy {
            ContextCompat.getDrawable(context, R.drawable.ic_setting)?.apply {
                setBounds(0, 0, dpToPx(13), dpToPx(13))
            }
        }

        override fun convert(holder: BaseViewHolder, item: HomeBean) {
            holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.homeName
            if (holder.adapterPosition == itemCount - 1) {
                holder.itemView.findViewById<TextView>(R.id.tv_name).setCompoundDrawables(settingDrawable, null, null, null)
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_name).setCompoundDrawables(null, null, null, null)
            }
        }
    }
}

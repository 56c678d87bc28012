/*
 * Lists home members with avatar, display name, phone number and role, and leaves delete handling
 * to subclasses. The signed-in user's phone is read once from shared preferences when the adapter
 * is built. The row whose phone matches it gets the "(我)" suffix on its title.
 */
package com.garnerix.user.adapter

import android.widget.ImageView
import com.garnerix.base.bean.HomeUserBean
import com.garnerix.base.common.AppData
import com.garnerix.base.widgets.component.item.MultiItemView
import com.garnerix.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class MemberAdapter : BaseQuickAdapter<HomeUserBean, BaseViewHolder>(R.layout.item_member) {

    /**
     * Read once at construction, so a phone stored later is not seen by this adapter.
     */
    private val currentPhone = AppData.spUtils.getString("key_sp_phone")
    override fun convert(
        holder: BaseViewHolder,
        item: HomeUserBean
    ) {
        (holder.itemView.findViewById<MultiItemView>(R.id.item_member)).apply {
            loadLeftImage(
                item.headImg,
                com.garnerix.base.R.drawable.icon_avatar,
                com.garnerix.base.R.drawable.icon_avatar
            )
            // Fallback order is the remark, then the user name, then the phone number. For
            // example, a null remark and an empty user name give the phone number.
            val name =
                if (item.userNameRemark.isNullOrEmpty()) {
                    if (item.userName.isNullOrEmpty()) item.phoneNumber else item.userName
                } else item.userNameRemark!!
            title = if (currentPhone == item.phoneNumber) "$name(我)" else name
            content = item.phoneNumber
            desc = item.roleName.orEmpty()
        }
        // Rebound on each convert so that the delete callback receives the item now shown in this
        // row.
        holder.itemView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            onDeleteClick(item)
        }
    }

    abstract fun onDeleteClick(bean: HomeUserBean)
}

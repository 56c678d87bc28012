/*
 * Binds each GroupBean into an item_groups_manage row: the name, an optional room line, a
 * sub-device label, and an identification view shown only for device groups.
 */
package com.garnerix.aylahome.adapter

import android.text.TextUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garnerix.aylahome.R
import com.garnerix.base.bean.GroupBean
import com.garnerix.base.bean.GroupTypeEnum
import com.garnerix.base.ext.dpToPx
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GroupAdapter : BaseQuickAdapter<GroupBean, BaseViewHolder>(R.layout.item_groups_manage) {

    override fun convert(holder: BaseViewHolder, item: GroupBean) {
        holder.setText(R.id.tv_name, item.groupName)
        val layoutParams = holder.getView<TextView>(R.id.tv_name).layoutParams as ConstraintLayout.LayoutParams
        // With no room name, tv_name is constrained to the bottom of cl with no top margin, so it
        // sits alone. Otherwise the bottom constraint is cleared (-1 is ConstraintLayout's unset
        // value) and a 2dp margin makes room for tv_room.
        if (TextUtils.isEmpty(item.roomName)){
            layoutParams.bottomToBottom = R.id.cl
            layoutParams.topMargin = 0.dpToPx()
            holder.setGone(R.id.tv_room, true)
        }else{
            layoutParams.bottomToBottom = -1
            layoutParams.topMargin = 2.dpToPx()
            holder.setGone(R.id.tv_room, false)
            holder.setText(R.id.tv_room, item.roomName)
        }
        holder
            .setText(R.id.tv_sub, "组${item.subDeviceKey}")
            .setGone(R.id.tv_sub, false)
            .setGone(R.id.tv_identification,item.groupType != GroupTypeEnum.DEVICE_GROUP.code)
    }
}

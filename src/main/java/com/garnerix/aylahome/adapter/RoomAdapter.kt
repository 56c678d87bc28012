/*
 * Binds a family's rooms as multi-type cells, taking each cell's view type from its
 * LightingManagement item. Only the room type gets its icon and name set here; the add-room type
 * keeps its layout as inflated.
 */
package com.garnerix.aylahome.adapter

import com.garnerix.aylahome.R
import com.garnerix.base.bean.FamilyBean
import com.garnerix.base.bean.LightingManagement
import com.garnerix.base.ext.loadImage
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView

class RoomAdapter(list: MutableList<LightingManagement>) :
    BaseMultiItemQuickAdapter<LightingManagement, BaseViewHolder>(list) {
    init {
        addItemType(FamilyBean.getRoomType(), R.layout.cell_room_add)
        addItemType(FamilyBean.getAddRoomType(), R.layout.cell_room)
    }
    override fun convert(holder: BaseViewHolder, item: LightingManagement) {
        when (holder.itemViewType) {
            FamilyBean.getRoomType() -> {
                holder.itemView.findViewById<ShapeableImageView>(R.id.iv_room).loadImage(
                    item.roomIcon,
                    2131231040,
                    2131231040
                )
                holder.setText(R.id.tv_room_name, item.roomName)
            }
            // Nothing is bound for the add-room type, so its cell shows only its layout's static
            // content.
            FamilyBean.getAddRoomType() -> {
            }
        }
    }


}

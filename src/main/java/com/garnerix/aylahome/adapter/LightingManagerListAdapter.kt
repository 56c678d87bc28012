/*
 * Binds each LightingManagement entry into a room row showing the room name, the room icon, and a
 * rhythm label and light icon that both depend on rhythmicStatus.
 */
package com.garnerix.aylahome.adapter

import com.garnerix.aylahome.R
import com.garnerix.base.bean.LightingManagement
import com.garnerix.base.bean.RhythmicStatusEnum
import com.garnerix.base.ext.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView

class LightingManagerListAdapter :
    BaseQuickAdapter<LightingManagement, BaseViewHolder>(R.layout.item_lighting_manager_list) {
    override fun convert(holder: BaseViewHolder, item: LightingManagement) {
        holder.setText(R.id.tv_title, item.roomName)
            .setText(
                R.id.tv_rhythmic_switch,
                "生物节律" + when (item.rhythmicStatus) {
                    RhythmicStatusEnum.TURN_ON.code -> "：开"
                    RhythmicStatusEnum.TURN_OFF.code -> "：关"
                    else -> ""
                }
            )
        holder.itemView.findViewById<ShapeableImageView>(R.id.iv_room)
            .loadImage(item.roomIcon, R.drawable.ic_room_default, R.drawable.ic_room_default)
        // NO_INTELLIGENT_EXIST hides both the light icon and the label. Otherwise the icon is
        // lighting_icon_on only for TURN_ON, so TURN_OFF and any other code show
        // lighting_icon_off.
        holder.setGone(R.id.rhythmic_light, item.rhythmicStatus == RhythmicStatusEnum.NO_INTELLIGENT_EXIST.code)
            .setGone(R.id.tv_rhythmic_switch,item.rhythmicStatus == RhythmicStatusEnum.NO_INTELLIGENT_EXIST.code)
            .setBackgroundResource(
            R.id.rhythmic_light,
            if (item.rhythmicStatus == RhythmicStatusEnum.TURN_ON.code) R.drawable.lighting_icon_on
            else R.drawable.lighting_icon_off
        )
    }
}

/*
 * Binds one-key scene rules into a selectable grid or list. Each RuleEngineBean sets the check
 * mark, the visibility of a disabled overlay group, a background image and the rule name.
 */
package com.garnerix.aylahome.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.garnerix.aylahome.R
import com.garnerix.base.bean.RuleEngineBean
import com.garnerix.base.ext.loadImage
import com.garnerix.base.ext.setVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView

/**
 * 一键场景列表适配器
 */
class ChooseOneKeyAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.rv_item_choose_onekey) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        // The list is typed Any, but every item must be a RuleEngineBean, or this cast throws.
        val data = item as RuleEngineBean
        (holder.itemView.findViewById(R.id.iv_check) as ImageView).isSelected = data.isSelected
        /*禁用视图*/
        (holder.itemView.findViewById(R.id.group_disable) as Group).setVisible(data.isDisabled)
        /*背景图*/
        (holder.itemView.findViewById(R.id.iv_background) as ShapeableImageView).loadImage(data.iconUrl, R.mipmap.ic_no_image_v2, R.mipmap.ic_no_image_v2)
        /*标题*/
        (holder.itemView.findViewById(R.id.tv_name) as TextView).text = data.ruleName
    }

}

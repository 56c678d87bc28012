/*
 * Lists scene rules with an icon, a name and an enable switch, using the same position-based row
 * backgrounds as the action list. Switch changes go to a listener that must be set with
 * setEnableChangedListener before any row is toggled; otherwise the !! throws.
 */
package com.garnerix.miya.adapter

import android.widget.CompoundButton
import android.widget.TextView
import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.common.ImageLoader
import com.garnerix.miya.R
import com.blankj.utilcode.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kyleduo.switchbutton.SwitchButton

class AutoRulelistAdapter : BaseQuickAdapter<BaseSceneBean, BaseViewHolder>(R.layout.item_auto_run) {
    private var onEnableChangedListener: OnEnableChangedListener? = null

    fun setEnableChangedListener(onEnableChangedListener: OnEnableChangedListener) {
        this.onEnableChangedListener = onEnableChangedListener
    }

    private val firstBg by lazy { ResourceUtils.getDrawable(R.mipmap.bg_home_item_top) }
    private val lastBg by lazy { ResourceUtils.getDrawable(R.mipmap.bg_home_item_bottom) }
    private val singleBg by lazy { ResourceUtils.getDrawable(R.mipmap.bg_home_item) }
    private val normalBg by lazy { ResourceUtils.getDrawable(R.mipmap.bg_home_item_center) }
    override fun convert(holder: BaseViewHolder, item: BaseSceneBean) {
        val itemPos = holder.adapterPosition
        when (itemPos) {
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

        ImageLoader.loadImg(holder.itemView.findViewById(R.id.iv_icon),item.iconPath,R.mipmap.ic_empty_device,R.mipmap.ic_empty_device)
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.ruleName

        // Clearing the listener first stops the isChecked assignment below from firing a callback
        // left on a recycled view for another rule.
        holder.itemView.findViewById<SwitchButton>(R.id.switch_open).setOnCheckedChangeListener(null)
        holder.itemView.findViewById<SwitchButton>(R.id.switch_open).isChecked = item.isEnable

        // The position is read when the switch is toggled, not at bind time. Header rows are
        // subtracted so it indexes the data list: with one header, adapter position 3 reports 2.
        holder.itemView.findViewById<SwitchButton>(R.id.switch_open).setOnCheckedChangeListener { buttonView, isChecked ->
            onEnableChangedListener!!.onCheckedChanged(buttonView, isChecked, holder.adapterPosition - headerLayoutCount)
        }
    }

    /**
     * Receives the switch, its new state and the data index of the rule.
     */
    interface OnEnableChangedListener {
        fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean, position: Int)
    }
}

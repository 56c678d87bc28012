/*
 * Shows scene rules as cells with an icon and the rule name. Rules of type 2 get the warning
 * background and a fixed security icon. Every other rule gets the normal background and its own
 * icon path.
 */
package com.garnerix.aylahome.adapter

import com.garnerix.aylahome.R
import com.garnerix.aylahome.ui.SceneSettingActivity
import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.ext.loadImage
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.android.synthetic.main.cell_scene.view.*

class OneKeyRuleAdapter : BaseQuickAdapter<BaseSceneBean, BaseViewHolder>(R.layout.cell_scene, null) {

    // Resolved on first use, then reused for every row.
    private val warnBgColor by lazy {
        ColorUtils.getColor(R.color.cFFF8EC)
    }

    private val normalBgColor by lazy {
        ColorUtils.getColor(R.color.cE6EEFA)
    }

    override fun convert(holder: BaseViewHolder, item: BaseSceneBean) {
        // Starting from the default icon means a rule that is not type 2 and has a null iconPath
        // still loads an image.
        var iconPath: Any? = SceneSettingActivity.DEFAULT_ICON_PATH

        if (item.ruleType == 2) {
            holder.itemView.iv_icon.setBackgroundColor(warnBgColor)
            iconPath = R.drawable.ic_scene_rule_secu
        } else {
            holder.itemView.iv_icon.setBackgroundColor(normalBgColor)
            item.iconPath?.let {
                iconPath = it
            }
        }

        holder.itemView.iv_icon.loadImage(
            iconPath
        )
        holder.itemView.tv_name.text = item.ruleName
    }
}

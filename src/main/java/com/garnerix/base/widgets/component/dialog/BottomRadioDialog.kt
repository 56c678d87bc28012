/*
 * Shows each ValueBean's name in tvTitle through RadioAdapter, a BaseQuickAdapter nested in the
 * otherwise empty BottomRadioDialog. RadioAdapter also sets the isSelected flag of the ivSelected
 * image for every row it binds.
 */
package com.garnerix.base.widgets.component.dialog

import android.widget.ImageView

import com.garnerix.base.R
import com.garnerix.base.bean.DeviceTemplateBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BottomRadioDialog {

    class RadioAdapter protected constructor() :
        BaseQuickAdapter<DeviceTemplateBean.AttributesBean.ValueBean, BaseViewHolder>(0, null) {

        override fun convert(
            holder: BaseViewHolder,
            item: DeviceTemplateBean.AttributesBean.ValueBean,
        ) {

            holder.setText(R.id.tvTitle,item.name)
            holder.getView<ImageView>(R.id.ivSelected).isSelected = null==item
        }
    }
}

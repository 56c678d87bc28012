package com.garnerix.miya.adapter

import com.garnerix.base.bean.FoundDeviceListItem
import com.garnerix.miya.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HongyanGetwayAdapter : BaseQuickAdapter<FoundDeviceListItem,BaseViewHolder>(R.layout.item_device_switch) {

    override fun convert(helper: BaseViewHolder, data: FoundDeviceListItem) {
        // This id comes from the com.garnerix.aylahome R class, not this module's R.
        helper.setText(com.garnerix.aylahome.R.id.item_tv_name,data.deviceName)

    }
}

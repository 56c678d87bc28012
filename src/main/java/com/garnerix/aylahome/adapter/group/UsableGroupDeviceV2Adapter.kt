/*
 * Shows selectable devices for a group as a two-level tree, with switch keys as sub rows and all
 * other devices as parent rows.
 */
package com.garnerix.aylahome.adapter.group

import com.garnerix.base.base.adapter.BaseNodeAdapter
import com.garnerix.base.bean.DeviceBean
import com.chad.library.adapter.base.entity.node.BaseNode

class UsableGroupDeviceV2Adapter : BaseNodeAdapter<DeviceBean>() {
    init {
        addNodeProvider(UsableParentNodeProvider())
        addNodeProvider(UsableSubNodeProvider())
    }

    override fun getItemType(data: List<DeviceBean>, position: Int): Int {
        val bean = data[position] as DeviceBean
        // isSwitchKeyType maps to 1, the view type of UsableSubNodeProvider; everything else maps
        // to 0, the view type of UsableParentNodeProvider.
        return when (bean.isSwitchKeyType) {
            true -> 1//开关按键是子项
            else -> 0
        }
    }
}

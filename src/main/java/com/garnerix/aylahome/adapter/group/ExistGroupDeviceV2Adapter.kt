/*
 * Shows a group's existing devices as a two-level tree, choosing the parent or sub row provider
 * for each row by its resource type.
 */
package com.garnerix.aylahome.adapter.group

import com.garnerix.base.base.adapter.BaseNodeAdapter
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.GroupResourceType
import com.chad.library.adapter.base.entity.node.BaseNode

class ExistGroupDeviceV2Adapter : BaseNodeAdapter<DeviceBean>() {
    init {
        addNodeProvider(ExistParentNodeProvider())
        addNodeProvider(ExistSubNodeProvider())
    }

    override fun getItemType(data: List<DeviceBean>, position: Int): Int {
        val bean = data[position] as DeviceBean
        // Rows whose groupResourceType is SWITCH_KEY get type 1 and are drawn by
        // ExistSubNodeProvider; every other row gets 0 and uses ExistParentNodeProvider.
        return when (bean.groupResourceType == GroupResourceType.SWITCH_KEY) {
            true -> 1
            else -> 0
        }
    }
}

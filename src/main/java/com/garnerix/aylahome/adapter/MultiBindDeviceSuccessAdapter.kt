/*
 * Lists the results of a multi-device bind, one row per MultiBindResultBean. Each row is a
 * MultiItemView with the nickname as its title and the room name as its content.
 */
package com.garnerix.aylahome.adapter

import android.view.View
import android.view.ViewGroup
import com.garnerix.aylahome.protocal.MultiBindResultBean
import com.garnerix.base.base.ComponentAdapter
import com.garnerix.base.widgets.component.item.MultiItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MultiBindDeviceSuccessAdapter : ComponentAdapter<MultiBindResultBean>() {

    override fun createItemView(parent: ViewGroup, viewType: Int): View {
        return MultiItemView(parent.context)
    }

    override fun convert(holder: BaseViewHolder, item: MultiBindResultBean) {
        // The cast relies on createItemView building every row as a MultiItemView.
        val itemView = holder.itemView as MultiItemView
        itemView.setTitle(item.nickName)
        itemView.setContent(item.roomName)
    }
}

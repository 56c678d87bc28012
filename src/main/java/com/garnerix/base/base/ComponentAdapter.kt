/*
 * Quick adapter whose item views are built in code. It passes layout id 0 to the parent, and
 * onCreateDefViewHolder wraps the view from createItemView in a BaseViewHolder instead of
 * inflating one.
 */
package com.garnerix.base.base

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class ComponentAdapter<T> :
    BaseQuickAdapter<T, BaseViewHolder>(0) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return createBaseViewHolder(createItemView(parent, viewType))
    }

    abstract fun createItemView(
        parent: ViewGroup,
        viewType: Int
    ): View
}

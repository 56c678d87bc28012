package com.garnerix.base.widgets.stateview

import android.view.View

/**
 * 加载View状态点击监听器
 */
internal class RetryClickListener(
    private val layout: StateLayout, private val stateViewType: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (stateViewType) {
            0 -> {
                //重试
                if (layout.reloadListener != null) {
                    // The content is shown before onReload is called. Both branches do the same
                    // thing, and a click without a listener does nothing.
                    layout.showContent()
                    layout.reloadListener?.onReload()
                }
            }
            else -> {
                //重试
                if (layout.reloadListener != null) {
                    layout.showContent()
                    layout.reloadListener?.onReload()
                }
            }
        }
    }
}

/*
 * A SmartRefreshLayout with fixed settings: the project's pull header (a classic header in the
 * layout editor), a classic footer, nested scrolling, no load-more while content is short and
 * content disabled during loading. Assigning hideScaleTask registers it for refresh and, if it
 * also implements OnLoadMoreListener, for load-more; loadComplete ends both animations.
 */
package com.garnerix.base.widgets

import android.content.Context
import android.util.AttributeSet
import com.garnerix.base.widgets.refresh.AylaRefreshHeader
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class RefreshLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : SmartRefreshLayout(context, attrs) {

    /**
     * The pull listener: set as the refresh listener, and also as the load-more listener when it
     * handles load-more too.
     */
    var hideScaleTask: OnRefreshListener? = null
        set(value) {
            field = value
            setOnRefreshListener(value)
            (value as? OnLoadMoreListener)?.let { setOnLoadMoreListener(it) }
        }

    init {
        tag = "miya_refreshLayout"
        // The layout editor preview gets the library's classic header.
        setRefreshHeader(
            if (isInEditMode) ClassicsHeader(context) else 
                AylaRefreshHeader(context)
        )
        setRefreshFooter(ClassicsFooter(context))
        setEnableScrollContentWhenLoaded(false)
        setEnableNestedScroll(true)
        setEnableScrollContentWhenRefreshed(false)
        setEnableLoadMoreWhenContentNotFull(false)
        setEnableRefresh(true)
        setDisableContentWhenLoading(true)
        setEnablePureScrollMode(false)
    }

    /** 结束刷新和加载更多 */
    fun loadComplete() {
        finishRefresh()
        finishLoadMore()
    }
}

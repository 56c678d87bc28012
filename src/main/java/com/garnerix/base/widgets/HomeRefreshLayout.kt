/*
 * Sets up a SmartRefreshLayout with a custom home header and a classic footer, and turns
 * pull-to-refresh and load-more off when it is built. A caller must switch on refresh or load-more
 * before either one works. Touch interception is passed unchanged to the parent class.
 */
package com.garnerix.base.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.garnerix.base.widgets.refresh.AylaHomeRefreshHeader
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class HomeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SmartRefreshLayout(context, attrs) {

    init {
        setRefreshHeader(AylaHomeRefreshHeader(context))
        setRefreshFooter(ClassicsFooter(context))

        // refresh and load-more behaviour switches of SmartRefreshLayout
        setEnableScrollContentWhenLoaded(false)
        setEnableNestedScroll(false)
        setEnableLoadMore(false)
        setEnableScrollContentWhenRefreshed(false)
        // This has an effect only after load-more is enabled, and then load-more can start even
        // when the content does not fill the view.
        setEnableLoadMoreWhenContentNotFull(true)
        setEnableRefresh(false)
        setDisableContentWhenLoading(true)
        setEnablePureScrollMode(false)
        mEnablePreviewInEditMode = true
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return super.onInterceptTouchEvent(event)
    }

}

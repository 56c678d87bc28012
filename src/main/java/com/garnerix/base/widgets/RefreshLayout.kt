package com.garnerix.base.widgets

import android.content.Context
import android.util.AttributeSet
import com.garnerix.base.widgets.refresh.AylaRefreshHeader
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class RefreshLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : SmartRefreshLayout(context, attrs) {

    init {
        tag = "miya_refreshLayout"
        // The layout editor gets the stock header. At runtime the AylaRefreshHeader is used
        // instead.
        setRefreshHeader(
            if (isInEditMode) ClassicsHeader(context) else 
                AylaRefreshHeader(context)
        )
        setRefreshFooter(ClassicsFooter(context))
        N = false
        Q = true
        O = false
        P = false
        u(true)
        S = true
        M = false
    }
}

package com.garnerix.base.widgets.stateview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.garnerix.base.R

/**
 * Shows a loading, error or empty view over its content, one at a time.
 * The error and empty views call [OnReloadListener.onReload] from their error_retry view.
 */
open class StateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var reloadListener: OnReloadListener? = null

    private var stateView: View? = null

    fun showContent() {
        removeView(stateView)
        stateView = null
    }

    fun showLoading() = showState(R.layout.view_default_loading)

    fun showLoadingView() = showLoading()

    fun showError() = showState(R.layout.view_default_error)

    fun showEmpty() = showState(R.layout.view_default_empty)

    private fun showState(layoutId: Int) {
        showContent()
        // Added last, so it is drawn over the content.
        stateView = LayoutInflater.from(context).inflate(layoutId, this, false).also {
            it.isClickable = true
            it.findViewById<View>(R.id.error_retry)?.setOnClickListener(RetryClickListener(this, 0))
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    fun setOnReloadListener(onReloadListener: OnReloadListener) {
        reloadListener = onReloadListener
    }

    fun interface OnReloadListener {
        fun onReload()
    }
}

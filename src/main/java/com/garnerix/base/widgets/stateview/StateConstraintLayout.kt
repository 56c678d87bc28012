/*
 * A ConstraintLayout that shows one state view at a time (loading, empty or error) as an added
 * child, or removes it again to show the normal content. Layout resources come from XML
 * attributes, with default layouts as fallbacks. Each showX call removes every state view, records
 * the new state in mCurrentState, gets a view from getOrCreateView and adds it. getOrCreateView
 * inflates a view or reuses a cached one, and constrains it either to the parent or to a reference
 * view. showContent removes only the view that matches the current state, optionally after a 200
 * ms fade, and retry clicks on the empty and error views reach reloadListener through
 * ReloadClickListener.
 */
package com.garnerix.base.widgets.stateview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.ArrayMap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.garnerix.base.R

/**
 * 支持显示一个 loading
 * 显示一个错误界面，支持自定义错误 view
 */
@Suppress("UNUSED")
open class StateConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Called through ReloadClickListener when the error_retry view inside the empty or error view
     * is clicked; while null, those clicks do nothing.
     */
    var reloadListener: OnReloadListener? = null
    val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * getOrCreateView fills in this instance and gives each state view it inflates a copy of it.
     */
    private val layoutParams =
        ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0)


    /**
     * State codes kept in mCurrentState: 0 is error (it has no named field), 1 loading, 2 empty, 3
     * content and 4 sleep. Each showX call returns early when the state already matches, so
     * repeated calls don't add the view twice.
     */
    val STATE_LOADING = 1
    private val stateEmpty = 2
    private val stateContent = 3
    private val stateSleep = 4

    /**
     * Starts as content, so a first showContent call removes nothing.
     */
    var mCurrentState = stateContent

    /**
     * Keyed by layout resource id, so when sleep and loading both fall back to
     * view_default_loading they share one cached view.
     */
    private val viewCache = ArrayMap<Int, View>()
    /**
     * Zero means the attribute was absent; init replaces it with a default layout, and the showX
     * calls skip any id that is still <= 0.
     */
    private var errorViewId = 0
    var mStateSleepViewId = 0
    var mStateLoadingViewId = 0
    private var emptyViewId = 0


    //上次设置的View
    var loadingView: View? = null
    /**
     * The last view each state added, which removeStateViews and showContent use to find what to
     * remove.
     */
    var errorView: View? = null
    var sleepView: View? = null
    var emptyView: View? = null
    var mDegrees = 0f

    var mNeedToUpdateView = false

    init {
        // The TypedArray must be recycled once the four ids are read.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.StateConstraintLayout)
        errorViewId = ta.getResourceId(R.styleable.StateConstraintLayout_sc_state_errorView, 0)
        mStateSleepViewId = ta.getResourceId(R.styleable.StateConstraintLayout_sc_state_sleepView, 0)
        mStateLoadingViewId = ta.getResourceId(R.styleable.StateConstraintLayout_sc_state_loadingView, 0)
        emptyViewId = ta.getResourceId(R.styleable.StateConstraintLayout_sc_state_emptyView, 0)
        ta.recycle()

        if (errorViewId == 0) {
            errorViewId = R.layout.view_default_error
        }

        // The sleep state has no layout of its own and falls back to the default loading layout.
        if (mStateSleepViewId == 0) {
            mStateSleepViewId = R.layout.view_default_loading
        }

        if (mStateLoadingViewId == 0) {
            mStateLoadingViewId = R.layout.view_default_loading
        }

        if (emptyViewId == 0) {
            emptyViewId = R.layout.view_default_empty
        }

        mNeedToUpdateView = true

    }

    /**
     * mCurrentState becomes content at once, even while a fade started here is still running.
     */
    fun showContent(animate: Boolean = false) {
        //错误界面关闭
        if (mCurrentState == 0) {
            if (animate) {
                // Relies on showError having set errorView before the state became 0.
                fadeOutAndRemove(errorView!!)
            } else {
                removeView(errorView)
            }
        }

        //休眠界面关闭
        if (mCurrentState == stateSleep) {
            if (animate) {
                fadeOutAndRemove(sleepView!!)
            } else {
                removeView(sleepView)
            }
        }

        //加载界面关闭
        if (mCurrentState == STATE_LOADING) {
            if (animate) {
                fadeOutAndRemove(loadingView!!)
            } else {
                removeView(loadingView)
                mNeedToUpdateView = false
            }

        }

        //空界面关闭
        if (mCurrentState == stateEmpty) {
            if (animate) {
                fadeOutAndRemove(emptyView!!)
            } else {
                removeView(emptyView)
            }
        }

        mCurrentState = stateContent
    }

    /**
     * With view null the empty view fills the parent; with a reference view it either covers that
     * view (overlay) or fills the space below it. faded only changes how the view is added.
     */
    fun showEmpty(view: View? = null, overlay: Boolean = false, faded: Boolean = false) {
        if (emptyViewId <= 0 || mCurrentState == stateEmpty) return
        removeStateViews()
        mCurrentState = stateEmpty
        emptyView = getOrCreateView(emptyViewId, view, overlay)
        if (faded) {
            addViewFaded(emptyView!!)
        } else {
            addView(emptyView)
        }
        emptyView?.findViewById<View>(R.id.error_retry)
            ?.setOnClickListener(ReloadClickListener(this, DEFAULT_KEY))
    }

    /**
     * Uses the same placement rules as showEmpty, with 0 as the error state code.
     */
    fun showError(view: View? = null, overlay: Boolean = false, faded: Boolean = false) {
        //错误界面的状态值为 0
        if (errorViewId <= 0 || mCurrentState == 0) return
        removeStateViews()
        mCurrentState = 0
        errorView = getOrCreateView(errorViewId, view, overlay)
        if (faded) {
            addViewFaded(errorView!!)
        } else {
            addView(errorView)
        }
        //建立错误点击
        errorView?.findViewById<View>(R.id.error_retry)
            ?.setOnClickListener(ReloadClickListener(this, 2))
    }

    /**
     * A cached view is reused only when no reference view is given. With a reference view the
     * layout is always inflated again and replaces the cache entry, because its constraints depend
     * on that view.
     */
    internal fun getOrCreateView(
        viewId: Int,
        view: View?,
        overlay: Boolean
    ): View {
        var localView = viewCache[viewId]
        if (localView == null || view != null) {
            // Inflating against this parent without attaching it gives the view ConstraintLayout
            // params, which are replaced below.
            localView = inflater.inflate(viewId, this, false)
            //如果指定参照view为Null，则layoutParam刷新为MATCH_PARENT
            if (view == null) {
                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                layoutParams.height = 0
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            } else {
                // A width and height of 0 mean match-constraints, so the size comes from the
                // constraints. Example: a header with overlay=false gives a view from the header's
                // bottom to the parent's bottom at full width.
                layoutParams.width = 0
                layoutParams.height = 0
                //如果指定参照view不为Null且overlay=true，则完全覆盖该view
                if (overlay) {
                    layoutParams.topToTop = view.id
                    layoutParams.bottomToBottom = view.id
                    layoutParams.startToStart = view.id
                    layoutParams.endToEnd = view.id
                } else {
                    //如果指定参照view不为Null且overlay=false，则在该view下巴添加新View
                    layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET
                    layoutParams.topToBottom = view.id
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                }
            }
            // The layoutParams field is a reused template that later calls change, so each view
            // gets its own copy.
            localView.layoutParams = ConstraintLayout.LayoutParams(layoutParams)
            viewCache.put(viewId, localView)
        }
        // A cached view may still be fading out, or be left at alpha 0 by fadeOutAndRemove.
        localView!!.animate().cancel()
        localView.alpha = 1f
        // Non-null here: either taken from the cache or just inflated.
        return localView!!
    }

    /**
     * Removes all four last-used views, not just the current one, so a view still fading out is
     * also taken off at once.
     */
    internal fun removeStateViews() {
        removeView(errorView)
        removeView(sleepView)
        removeView(loadingView)
        removeView(emptyView)
        mNeedToUpdateView = false
    }

    private fun fadeOutAndRemove(view: View) {
        // The view stays at alpha 0 after it is removed; getOrCreateView restores alpha when it
        // reuses the view.
        view.animate().setDuration(200).alpha(0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    removeView(view)
                }
            }).start()
    }

    /**
     * Sets the view fully opaque and adds it; no animation runs here.
     */
    fun addViewFaded(view: View) {
        view.alpha = 1f
        addView(view)
    }


    open fun showLoading(view: View? = null, overlay: Boolean = false, faded: Boolean = false) {
        if (mStateLoadingViewId <= 0 || mCurrentState == STATE_LOADING) return
        removeStateViews()
        mCurrentState = STATE_LOADING
        loadingView = getOrCreateView(mStateLoadingViewId, view, overlay)
        if (faded) {
            addViewFaded(loadingView!!)
        } else {
            addView(loadingView)
        }
        // Set to true only here and in init; cleared by removeStateViews and by a non-animated
        // removal of the loading view.
        mNeedToUpdateView = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After the layout is attached again, views are inflated anew, while the loadingView,
        // errorView, sleepView and emptyView fields still hold the old views.
        viewCache.clear()
    }

    fun setOnReloadListener(onReloadListener: OnReloadListener) {
        reloadListener = onReloadListener
    }

    /**
     * As a fun interface it can be set with a lambda.
     */
    fun interface OnReloadListener {
        fun onReload()
    }

    companion object {
        /**
         * Also the error state code, which ReloadClickListener receives from showEmpty.
         */
        const val DEFAULT_KEY = 0
    }
}

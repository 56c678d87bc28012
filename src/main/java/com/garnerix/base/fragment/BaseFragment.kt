package com.garnerix.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * Application base Fragment
 *
 * Inflates [getLayoutId], then runs [initView] (or the older [initViews]) and [afterViewCreated].
 */
abstract class BaseFragment : Fragment() {

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
        afterViewCreated()
    }

    open fun initView(view: View, savedInstanceState: Bundle?) = initViews(view, savedInstanceState)

    open fun initViews(view: View, savedInstanceState: Bundle?) {}

    /**
     * Hook that runs after the views are set up.
     */
    open fun afterViewCreated() {}
}

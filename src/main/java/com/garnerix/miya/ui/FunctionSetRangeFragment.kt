/*
 * A fragment that only inflates the item_functionset_range layout; initViews sets up no listeners
 * or data.
 */
package com.garnerix.miya.ui

import android.os.Bundle
import android.view.View

import com.garnerix.base.fragment.BaseFragment
import com.garnerix.miya.R

class FunctionSetRangeFragment : BaseFragment() {

    override fun initViews(view: View, savedInstanceState: Bundle?) {
    }

    override fun getLayoutId() = R.layout.item_functionset_range
}

/*
 * Base for fragments whose presenter Dagger injects: onCreate builds an ActivityComponent from
 * this fragment, calls the subclass's injectComponent, then makes the loading dialog that
 * showLoading and hideLoading drive. The dialog is dismissed before destruction, and errors show
 * as a toast.
 */
package com.garnerix.base.fragment

import android.os.Bundle
import com.garnerix.base.ext.showToast
import com.garnerix.base.injection.component.ActivityComponent
import com.garnerix.base.presenter.BasePresenter
import com.garnerix.base.presenter.view.BaseView
import com.garnerix.base.widgets.ProgressLoading
import javax.inject.Inject

/**
 * Older MVP base Fragment: the subclass's Dagger component injects [mPresenter] in
 * [injectComponent], from the [mActivityComponent] this fragment provides.
 */
abstract class BaseMvpFragment<T : BasePresenter<*>> : BaseFragment(), BaseView {
    @Inject
    lateinit var mPresenter: T

    lateinit var mActivityComponent: ActivityComponent

    private lateinit var mLoadingDialog: ProgressLoading

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subclass reads mActivityComponent inside injectComponent, so it must be set before
        // that call; context() calls requireContext() each time it is asked, so it throws once the
        // fragment is detached.
        val fragment = this
        mActivityComponent = object : ActivityComponent {
            override fun context() = fragment.requireContext()
            override fun lifecycleProvider() = fragment
        }
        injectComponent()
        mLoadingDialog = ProgressLoading.create(requireContext())
    }

    abstract fun injectComponent()

    override fun showLoading() {
        mLoadingDialog.showIfNotShowing()
    }

    override fun hideLoading() {
        mLoadingDialog.dismissIfShowing()
    }

    override fun onDestroy() {
        mLoadingDialog.dismissIfShowing()
        super.onDestroy()
    }

    override fun onError(message: String) {
        showToast(message)
    }
}

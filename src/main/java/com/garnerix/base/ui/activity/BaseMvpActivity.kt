/*
 * Base for activities whose presenter Dagger injects through the subclass's injectComponent, using
 * an ActivityComponent that returns this activity as both context and lifecycle owner. A loading
 * dialog backs showLoading and hideLoading and is dismissed in onDestroy; errors show as a toast.
 */
package com.garnerix.base.ui.activity

import android.os.Bundle
import com.garnerix.base.ext.showToast
import com.garnerix.base.injection.component.ActivityComponent
import com.garnerix.base.presenter.BasePresenter
import com.garnerix.base.presenter.view.BaseView
import com.garnerix.base.widgets.ProgressLoading
import javax.inject.Inject

/**
 * Older MVP base Activity: the subclass's Dagger component injects [mPresenter] in
 * [injectComponent], from the [mActivityComponent] this screen provides.
 */
abstract class BaseMvpActivity<T : BasePresenter<*>> : BaseActivity(), BaseView {
    @Inject
    lateinit var mPresenter: T

    lateinit var mActivityComponent: ActivityComponent

    private lateinit var mLoadingDialog: ProgressLoading

    override fun onCreate(savedInstanceState: Bundle?) {
        val activity = this
        mActivityComponent = object : ActivityComponent {
            override fun context() = activity
            override fun lifecycleProvider() = activity
        }
        injectComponent()
        mLoadingDialog = ProgressLoading.create(this)
        // Injection and dialog creation run before super.onCreate, so the presenter exists before
        // the base class's onCreate runs and before the subclass's code after its super call.
        super.onCreate(savedInstanceState)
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

package com.garnerix.base.fragment

import android.os.Bundle
import com.garnerix.base.ext.showToast
import com.garnerix.base.presenter.BasePresenter
import com.garnerix.base.presenter.view.BaseView
import com.garnerix.base.widgets.ProgressLoading
import java.lang.reflect.ParameterizedType

/**
 * Application base MVP Fragment.
 *
 * Creates its presenter from the generic type argument and owns a loading dialog, like
 * BasicMvpActivity.
 */
abstract class BasicMvpFragment<V : BaseView, T : BasePresenter<V>> : BaseFragment(), BaseView {
    lateinit var presenter: T

    lateinit var mLoadingDialog: ProgressLoading

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter class is the second type argument, built through its no-argument
        // constructor.
        val types = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments
        presenter = (types[1] as Class<T>).newInstance()
        presenter.mView = this as V
        presenter.lifecycleProvider = this
        mLoadingDialog = ProgressLoading.create(requireContext())
    }

    override fun showLoading() {
        mLoadingDialog.showIfNotShowing()
    }

    override fun hideLoading() {
        mLoadingDialog.dismissIfShowing()
    }

    override fun onError(message: String) {
        showToast(message)
    }
}

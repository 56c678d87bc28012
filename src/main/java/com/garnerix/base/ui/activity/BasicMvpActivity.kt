package com.garnerix.base.ui.activity

import android.os.Bundle
import com.garnerix.base.ext.showToast
import com.garnerix.base.presenter.BasePresenter
import com.garnerix.base.presenter.view.BaseView
import com.garnerix.base.widgets.ProgressLoading
import java.lang.reflect.ParameterizedType

/**
 * Application base MVP Activity.
 *
 * Creates its presenter from the generic type argument and owns a loading dialog.
 */
abstract class BasicMvpActivity<V : BaseView, T : BasePresenter<V>> : BaseActivity(),
    BaseView {
    lateinit var presenter: T

    /**
     * 自定义ProgressLoading
     */
    lateinit var mLoadingDialog: ProgressLoading

    override fun onCreate(savedInstanceState: Bundle?) {
        //通过反射取出泛型对象
        val types = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments
        // The direct superclass must be parameterized with concrete classes. The presenter type
        // argument (the second) is instantiated through its no-argument constructor.
        presenter = (types[1] as Class<T>).newInstance()

        presenter.mView = this as V
        presenter.context = this
        presenter.lifecycleProvider = this

        mLoadingDialog = ProgressLoading.create(this)
        // The presenter and dialog are assigned before super.onCreate, because that call runs
        // initView, which may use them.
        super.onCreate(savedInstanceState)
    }

    override fun showLoading() {
        mLoadingDialog.showIfNotShowing()
    }

    override fun hideLoading() {
        mLoadingDialog.dismissIfShowing()

    }

    override fun onError(text: String) {
        showToast(text)
    }


}

/*
 * Shows the step where the phone joins the device's Wi-Fi hotspot and starts provisioning from
 * there. Tapping the connect control needs coarse location permission first. It then shows a
 * loading dialog, builds an AylaWiFiSetup, and runs an RxJava chain with the activity's device id
 * and the home Wi-Fi SSID and password. The chain's results go to callbacks that hold the view
 * model. The fragment watches the view model's dsnLiveData and successLiveData to react to them.
 */
package com.garnerix.aylahome.ui.ap

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.garnerix.aylahome.R
import com.garnerix.aylahome.viewmodel.APDistributeViewModel
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.fragment.BaseFragment
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.ng.lib.bootstrap.AylaWiFiSetup
import com.garnerix.ng.lib.bootstrap.connectivity.AylaConnectivityManager
import ap.setup.listeners.DialogDismissClickListener
import ap.setup.listeners.PasswordToggleClickListener
import ap.setup.listeners.SetupDistributeClickListener
import ap.setup.listeners.SetupDistributeObserver
import app.callback.MultiActionListener
import app.viewmodel.callbacks.ApConnectAction
import app.viewmodel.callbacks.ConnectFlowFunction
import app.viewmodel.callbacks.DeviceResultConsumer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate
import io.reactivex.rxjava3.schedulers.Schedulers

class SetupDistributeFragment : BaseFragment() {
    /**
     * Taken from ViewModelProvider(requireActivity()), so it is scoped to the hosting activity
     * rather than this fragment, and it is only created on first access, which is the observe
     * calls near the end of initViews.
     */
    private val apViewModel: APDistributeViewModel by lazy { ViewModelProvider(requireActivity())[APDistributeViewModel::class.java] }

    override fun getLayoutId(): Int {
        return 2131493159
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // 自定义标题
        (activity as? APDistributeActivity)?.run {
            // The title is replaced only in sub-node mode; otherwise the layout's own title text
            // stays.
            if (isSubNodeMode) {
                (this@SetupDistributeFragment.view?.findViewById<View>(R.id.tvTitle) as TextView).text =
                    "请按以下步骤将手机连接到设备Wi-Fi以完成配网："
            }
        }
        // The click is debounced, and the body runs only once permission is already granted;
        // without it the permission dialog appears and this tap does not start provisioning.
        this.view?.findViewById<View>(R.id.sd_tv_connect_ap)!!.setDebouncedClick {
            // 需要定位权限
            checkLocationPermission {
                // 显示加载框并通过设备热点开始配网
                val distributeActivity = activity as? APDistributeActivity
                // If the host is not an APDistributeActivity, the tap does nothing, not even the
                // loading dialog.
                if (distributeActivity != null) {
                    distributeActivity.loadingDialogLazy.value.showIfNotShowing()
                    val viewModel = distributeActivity.apViewModel
                    // This device id is the DSN fed into the chain through the second
                    // MultiActionListener.
                    val inputDsn = distributeActivity.deviceId
                    // SSID and password are read at tap time, so each attempt uses the values the
                    // view model holds at that moment.
                    val homeWiFiSSid = distributeActivity.apViewModel.ssid
                    val homeWiFiPwd = distributeActivity.apViewModel.password
                    // Building the setup object can throw; the exception is posted to dsnLiveData
                    // as a failed Result so its observer sees it like any other failure, and
                    // returning from the lambda skips the Rx chain entirely.
                    val setup = try {
                        AylaWiFiSetup(
                            distributeActivity,
                            10000,
                            AylaConnectivityManager.create(distributeActivity, false)
                        )
                    } catch (e: Exception) {
                        viewModel.dsnLiveData.value = Result.failure(e)
                        return@checkLocationPermission
                    }
                    // The disposable is kept on the view model so it can be disposed outside this
                    // click handler. Work runs on Schedulers.io() and results come back on the main
                    // thread. Following subscribe's argument order, the consumer built with 0 gets
                    // emitted values and the one built with 1 gets the error.
                    viewModel.disposable = ObservableCreate(ApConnectAction(setup, viewModel))
                        .flatMap(MultiActionListener(setup, 2) as Function<Any, ObservableSource<Any>>)
                        .flatMap(MultiActionListener(inputDsn, 3) as Function<Any, ObservableSource<Any>>)
                        .flatMap(ConnectFlowFunction(viewModel, homeWiFiSSid, homeWiFiPwd, setup) as Function<Any, ObservableSource<Any>>)
                        .doFinally(ApConnectAction(viewModel, setup))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(DeviceResultConsumer(viewModel, 0), DeviceResultConsumer(viewModel, 1))
                }
            }
        }
        (this.view?.findViewById<View>(R.id.sd_btn_action) as ActionButton)
            .setOnClickListener(SetupDistributeClickListener(this, 0))
        // 设置监听
        apViewModel.dsnLiveData.observe(this, SetupDistributeObserver(this, 0))
        // Both observers use the fragment as lifecycle owner, so they get updates only while the
        // fragment is at least started and are removed when it is destroyed.
        apViewModel.successLiveData.observe(this, SetupDistributeObserver(this, 1))
        /// 检查获取定位权限
        checkLocationPermission {

        }
    }


    /**
     * Calls activate synchronously only when ACCESS_COARSE_LOCATION is already granted; otherwise
     * it only shows the dialog and never calls activate, so the caller's action is dropped and
     * must be triggered again. The empty-lambda call in initViews uses this just to prompt on
     * entry.
     */
    fun checkLocationPermission(activate: () -> Unit) {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            CommonDialog(requireContext()).apply {
                setTitleText("【星辰生活】需要使用位置权限，用以扫描Wi-Fi热点")
                setMessage("点击“设置”，允许星辰生活使用您的位置")
                setConfirmText("设置")
                setCancelClickListener(PasswordToggleClickListener(this, this@SetupDistributeFragment, 1))
                setConfirmClickListener(DialogDismissClickListener(this, 4))
                show()
            }
        } else {
            activate()
        }
    }
}

/*
 * Collects the router SSID and password for a device setup flow hosted by APDistributeActivity. It
 * stores both in the activity-scoped APDistributeViewModel, then asks the activity to show its
 * step fragment. refreshWifiName fills in the displayed SSID only when Wi-Fi is connected, coarse
 * location is granted and location services are on. Otherwise it blanks the title. A network
 * listener is registered in onResume and removed in onPause, and sets connectSuccess, which
 * initView observes. The listener and onResume show a Wi-Fi settings prompt only while the host
 * activity's currentStep is 1.
 */
package com.garnerix.aylahome.ui.ap

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.callback2.CallbackHub
import com.aliyun.iot.aep.sdk.page.LocationUtil
import com.garnerix.aylahome.R
import com.garnerix.aylahome.viewmodel.APDistributeViewModel
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.showToast
import com.garnerix.base.fragment.BaseFragment
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.component.input.InputView
import com.garnerix.base.widgets.component.item.SingleItemView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import ap.setup.listeners.DialogDismissClickListener
import ap.setup.listeners.LocationPermissionCallback
import ap.setup.listeners.PasswordToggleClickListener
import ap.setup.listeners.WifiDialogClickListener
import ap.setup.listeners.WifiResultObserver
import ap.setup.listeners.WifiSettingsClickListener
import org.libpag.PAGFile
import org.libpag.PAGView

class APWiFiInputFragment : BaseFragment() {

    companion object {
        const val requestCode = 0
    }

    /**
     * Obtained from the host activity's ViewModelProvider, so ssid, password and connectSuccess
     * outlive this fragment and are shared with anything else using that provider.
     */
    val apViewModel: APDistributeViewModel by lazy {
        ViewModelProvider(requireActivity())[APDistributeViewModel::class.java]
    }

    // 监听网络状态变化
    val netListener = object : NetworkUtils.OnNetworkStatusChangedListener {
        // Any connection type, not only Wi-Fi, sets connectSuccess to true, which reaches the
        // observer attached in initView.
        override fun onConnected(networkType: NetworkUtils.NetworkType?) {
            apViewModel.connectSuccess.value = true
        }

        override fun onDisconnected() {
            // Clearing the title makes the next button's empty-SSID check fail until a network
            // name is shown again.
            requireView().findViewById<SingleItemView>(R.id.siv_wifi).setTitle("")
            // 检测是否需要弹出未打开WiFi窗口(当前在设置WiFi步骤时生效)
            val parentActivity = activity as? APDistributeActivity
            // If the host is not an APDistributeActivity, the cast gives null, the comparison with
            // 1 is false and no dialog appears.
            if (parentActivity?.currentStep == 1) {
                showWifiSettingsDialog()
            }
        }
    }

    // 未打开GPS/位置开关时的提示弹窗
    val locationDialog by lazy {
        // Built once on first use and then reused, which lets refreshWifiName test isShowing
        // instead of stacking new copies.
        CommonDialog(requireContext()).apply {
            setTitleText("未打开GPS/位置开关")
            setMessage("打开GPS/位置开关可以自动获取当前连接的WiFi名称")
            setCancelText("取消")
            setConfirmText("去配置")
            setCancelClickListener(DialogDismissClickListener(this, 0))
            setConfirmClickListener(WifiDialogClickListener(this, this@APWiFiInputFragment, 0))
        }
    }

    // 弹出提醒用户设置网络窗口
    fun showWifiSettingsDialog() {
        // A new dialog is created on every call, so repeated disconnects or resumes while on step
        // 1 can show several at once.
        val d: CommonDialog = CommonDialog(requireContext()).apply {
            setTitleText("提示")
            setMessage("请到系统[设置]中开启手机WiFi，以获取WiFi列表")
            setCancelText("取消")
            setConfirmText("前往设置")
            setCancelClickListener(WifiDialogClickListener(this, this@APWiFiInputFragment, 1))
            setConfirmClickListener(WifiDialogClickListener(this@APWiFiInputFragment, this))
        }
        d.show()
    }

    override fun getLayoutId(): Int {
        return R.layout.ac_to_new_stepwifi
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 清除动画内存缓存
        requireView().findViewById<PAGView>(R.id.pagView).freeCache()
    }

    override fun onPause() {
        super.onPause()
        // 移除网络监听，App进入后台后，不更新连接WiFi名称
        NetworkUtils.unregisterNetworkStatusChangedListener(netListener)
    }

    override fun onResume() {
        super.onResume()
        // 手机回到当前界面，监听网络变化
        NetworkUtils.registerNetworkStatusChangedListener(netListener)
        // Runs on every resume, including a return from system settings, so the prompt shows again
        // while Wi-Fi stays off on step 1.
        if (!NetworkUtils.getWifiEnabled()) {
            // 检测是否需要弹出未打开WiFi窗口(当前在设置WiFi步骤时生效)
            val activity = activity as? APDistributeActivity
            if (activity?.currentStep == 1)
                showWifiSettingsDialog()
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // 设置动画文件
        requireView().findViewById<PAGView>(R.id.pagView).setComposition(
            PAGFile.Load(
                requireContext().assets,
                "set_network.pag"
            )
        )
        // 动画无限循环
        requireView().findViewById<PAGView>(R.id.pagView).setRepeatCount(-1)
        // 开始播放动画
        requireView().findViewById<PAGView>(R.id.pagView).play()
        // 子节点模式下修改提示文案
        val parentActivity = activity as? APDistributeActivity
        // Comparing with true treats a missing or different host activity as normal mode.
        if (parentActivity?.isSubNodeMode == true) {
            requireView().findViewById<TextView>(R.id.tvTitle).text =
                    "添加设备时，设备需与手机连接同一个Wifi，请选择手机所连Wifi并输入密码。"
        }
        //设备wifi列表帮助点击事件
        val awiTvHelp = requireView().findViewById<TextView>(R.id.awi_tv_help)
        val spanWifiHelp = SpanUtils().run {
            append("找不到要连接的路由器？")
            // 下划线
            setUnderline()
            create()
        }
        awiTvHelp.text = spanWifiHelp
        awiTvHelp.setOnClickListener(WifiSettingsClickListener(this, 0))
        //选择WI-FI的点击事件
        requireView().findViewById<SingleItemView>(R.id.siv_wifi)
            .setOnClickListener(WifiSettingsClickListener(this, 1))
        requireView().findViewById<InputView>(R.id.iv_pwd).getRightImageView()
            .setOnClickListener(PasswordToggleClickListener(requireView().findViewById<InputView>(R.id.iv_pwd).getRightImageView(), this, 0))
        // 监听连接成功
        apViewModel.connectSuccess.observe(this, WifiResultObserver(this, 1))
        val btnNext = requireView().findViewById<View>(R.id.btn_next)
        setDebouncedClick(btnNext) {
            //设置WIFI后下一步操作
            val ssid = requireView().findViewById<SingleItemView>(R.id.siv_wifi).title.toString()
            // The SSID is read only from the item's title, so a title blanked by a missing
            // permission, disabled location or a disconnect stops the flow here with a toast.
            if (ssid.isEmpty()) {
                showToast("请选择WIFI网络")
                return@setDebouncedClick
            }
            // The password is not checked, so an empty value is stored as it is.
            val password = requireView().findViewById<InputView>(R.id.iv_pwd).getText()
            apViewModel.ssid = ssid
            apViewModel.password = password
            val activity = activity as? APDistributeActivity
            // currentStep is changed to 3 before showStepFragment is called, so any step choice
            // made inside that call sees 3 in sub-node mode.
            if (activity?.isSubNodeMode == true) {
                // 子节点模式直接进入第三步
                activity.currentStep = 3
            }
            activity?.showStepFragment()
            KeyboardUtils.hideSoftInput(requireActivity())
        }
        // 申请定位权限
        val permissions = arrayOf("LOCATION")
        // Requested on every initView, with the outcome delivered to a LocationPermissionCallback
        // that holds this fragment and CallbackHub's rationale handler passed to rationale.
        val permissionUtils = PermissionUtils.permission(*permissions)
        permissionUtils.rationale(CallbackHub.permissionRationale)
        permissionUtils.callback(LocationPermissionCallback(this))
        permissionUtils.request()
    }

    // 刷新当前连接的WiFi名称
    fun refreshWifiName() {
        // When Wi-Fi is not connected nothing changes, and any title already shown stays in place.
        if (NetworkUtils.isWifiConnected()) {
            // 检查定位权限
            val accessCoarseLocationPermission = "android.permission.ACCESS_COARSE_LOCATION"
            // Only coarse location is checked. Without it the SSID is not read and the title is
            // cleared.
            val permissionCheck = ContextCompat.checkSelfPermission(
                requireContext(),
                accessCoarseLocationPermission
            )
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                requireView().findViewById<SingleItemView>(R.id.siv_wifi).setTitle("")
            } else {
                if (LocationUtil.isLocationEnabled(requireContext())) {
                    // 获取WiFi名称
                    @Suppress("MissingPermission")
                    requireView().findViewById<SingleItemView>(R.id.siv_wifi).setTitle(NetworkUtils.getSSID())
                } else {
                    requireView().findViewById<SingleItemView>(R.id.siv_wifi).setTitle("")
                    // The isShowing guard keeps repeated refreshes from calling show on the
                    // already visible lazy dialog.
                    if (!locationDialog.isShowing) locationDialog.show()
                }
            }
        }
    }
}

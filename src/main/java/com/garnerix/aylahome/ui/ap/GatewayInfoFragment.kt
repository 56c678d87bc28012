/*
 * Shows a gateway's DSN from the "id" argument and asks the server whether it is already bound. A
 * bound device shows only the bind tip, while an unbound one enables the next button. The next
 * button re-checks the binding through DeviceBindCheck before asking APDistributeActivity to show
 * its step fragment.
 */
package com.garnerix.aylahome.ui.ap

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.garnerix.aylahome.R
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.aylahome.protocal.DeviceBindCheck
import com.garnerix.base.bean.SubNode
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.requestObservableWithDefaults
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.setVisible
import com.garnerix.base.fragment.BaseFragment
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.component.button.ActionButton

class GatewayInfoFragment : BaseFragment(), DeviceBindCheck {
    companion object {}

    private val commonApi = NetWork.getInstance().createService(CommonApi::class.java)

    @SuppressLint("SetTextI18n")
    override fun initView(view: View, savedInstanceState: Bundle?) {
        val subNode: SubNode? = arguments?.getParcelable("data")
        // When "id" is missing, the bind-status request and the later bind check use an empty
        // string, while the DSN label below shows the default text instead.
        val mId = arguments?.getString("id") ?: ""
        commonApi.getDeviceBindStatus(mId).requestObservableWithDefaults(this, {
            // 是否已被配网
            val isBind = it.getApiData().bindStatus

            // 已配网的状态
            requireView().findViewById<View>(R.id.gi_tv_bind_tip).setVisible(isBind)
            // Visibility and enabled state come from the same flag, so a bound device never shows
            // a usable next button.
            requireView().findViewById<View>(R.id.gi_btn_next).setVisible(!isBind)

            // 按钮的状态
            requireView().findViewById<ActionButton>(R.id.gi_btn_next).isEnabled = !isBind
        })


        requireView().findViewById<TextView>(R.id.gi_tv_dsn).text = "DSN:${arguments?.getString("id", "未知")}"

        requireView().findViewById<View>(R.id.gi_btn_next).setDebouncedClick {
            // Without a SubNode the bind check is skipped and the step advances at once. The check
            // needs the host to be a BaseActivity, and the advance only happens when the host is
            // an APDistributeActivity.
            if (subNode != null) {
                checkDeviceBindStatus(
                    requireActivity() as BaseActivity,
                    subNode.source,
                    mId,
                    subNode.pid
                ) {
                    (requireActivity() as? APDistributeActivity)?.showStepFragment()
                }
            } else {
                (requireActivity() as? APDistributeActivity)?.showStepFragment()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_gateway_info
}

package com.garnerix.aylahome.ui

import android.text.TextUtils
import com.garnerix.base.widgets.CommonDialog
import app.actions.AdvancedFunctionClickListener
import com.garnerix.aylahome.ui.DialogButtonListener

import java.net.URLDecoder

internal class WifiChangeConfirmListener(
    private val activity: AdvancedFunctionActivity
) : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        with(activity) {
            // With no connectedWifiSsid, configuration starts at once without a dialog.
            if (TextUtils.isEmpty(connectedWifiSsid)) {
                startDeviceConfig()
            } else {
                CommonDialog(activity).apply {
                    // connectedWifiSsid is URL-decoded as UTF-8 and shown as the current WiFi.
                    setMessage("当前设备所连WiFi为" + URLDecoder.decode(connectedWifiSsid, "UTF-8") + "，确认更换WiFi吗？")
                    setCancelClickListener(DialogButtonListener(this, 1))
                    setConfirmClickListener(AdvancedFunctionClickListener(this, activity, 0))
                }.show()
            }
        }
    }

}

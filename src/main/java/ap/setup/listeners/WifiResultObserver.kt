/*
 * Observer whose mode picks the owner type. Mode 0 takes a Result<String> for
 * APDistributeActivity: on success it stores the device ID and moves on, and on failure it steers
 * the user to Wi-Fi selection. Any other mode only refreshes the Wi-Fi name on an
 * APWiFiInputFragment.
 */
package ap.setup.listeners

import android.content.Intent
import androidx.lifecycle.Observer
import com.garnerix.aylahome.ui.ap.APDistributeActivity
import com.garnerix.aylahome.ui.ap.APWiFiInputFragment
import com.garnerix.base.ext.showToast
import com.blankj.utilcode.util.NetworkUtils

class WifiResultObserver(
    private val owner: Any,
    private val mode: Int
) : Observer<Any?> {

    override fun onChanged(o: Any?) {
        when (mode) {
            0 -> {
                val activity = owner as APDistributeActivity
                val result = o as Result<String>
                // The loading dialog is closed first, whatever the outcome.
                activity.loadingDialogLazy.value.dismissIfShowing()
                if (result.isSuccess) {
                    activity.deviceId = result.getOrThrow()
                    activity.goToDistributionNetwork()
                }
                // On failure, if the phone is still on a Wi-Fi whose SSID matches the pattern, for
                // example Ayla-DevKit or Ayla-a1B2, only a toast is shown. Otherwise the system
                // Wi-Fi picker opens.
                if (result.exceptionOrNull() != null) {
                    if (NetworkUtils.isWifiConnected()) {
                        val ssid: String = NetworkUtils.getSSID()
                        if (ssid.matches("Ayla-([0-9a-zA-Z]+|DevKit)".toRegex())) {
                            "连接失败，请稍后再试".showToast()
                            return
                        }
                    }
                    val intent = Intent()
                    intent.action = "android.net.wifi.PICK_WIFI_NETWORK"
                    activity.startActivity(intent)
                }
            }
            else -> {
                val fragment = owner as APWiFiInputFragment
                fragment.refreshWifiName()
            }
        }
    }
}

/*
 * Observes LiveData for the AP setup fragment and keeps its action button in step. With kind 0 the
 * value is a Result<String>: the button is enabled, and its click listener becomes kind 1 on
 * success or kind 2 on failure, so a failed result turns the button into a setup retry. With any
 * other kind the value is taken as a Boolean and only prompts a recheck. The button is enabled
 * when Wi-Fi is connected, coarse location is granted, location is on and the SSID has the Ayla
 * device pattern.
 */
package ap.setup.listeners

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.aliyun.iot.aep.sdk.page.LocationUtil
import com.garnerix.aylahome.R
import com.garnerix.aylahome.ui.ap.SetupDistributeFragment
import com.garnerix.base.widgets.component.button.ActionButton
import com.blankj.utilcode.util.NetworkUtils
import kotlin.Result

class SetupDistributeObserver(
    private val fragment: SetupDistributeFragment,
    private val kind: Int
) : Observer<Any> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val it = value as Result<String>
                // The !! throws if the fragment's view is gone; the button is enabled before the
                // outcome is examined, so both outcomes leave it clickable.
                fragment.view?.findViewById<ActionButton>(R.id.sd_btn_action)!!.setEnabled(true)
                if (it.isSuccess) {
                    fragment.view?.findViewById<ActionButton>(R.id.sd_btn_action)!!
                        .setOnClickListener(
                            SetupDistributeClickListener(
                                fragment,
                                1
                            )
                        )
                }
                // A Result is either a success or a failure, so exactly one of the two listeners
                // is installed.
                if (it.exceptionOrNull() != null) {
                    fragment.view?.findViewById<ActionButton>(R.id.sd_btn_action)!!
                        .setOnClickListener(
                            SetupDistributeClickListener(fragment, 2)
                        )
                }
            }

            else -> {
                // The Boolean's content is never read; each emission just triggers the checks
                // below.
                val it = value as Boolean
                // If any check fails, the button keeps its current enabled state rather than being
                // disabled.
                if (NetworkUtils.isWifiConnected()) {
                    if (ContextCompat.checkSelfPermission(
                            fragment.requireContext(),
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        if (LocationUtil.isLocationEnabled(fragment.requireContext())) {
                            val name = NetworkUtils.getSSID()// WiFi 的 SSID
                            // The whole SSID must match: "Ayla-DevKit" and "Ayla-1a2B" enable the
                            // button, while "Ayla-" or "Ayla-ab_c" disable it.
                            fragment.view?.findViewById<ActionButton>(R.id.sd_btn_action)!!.setEnabled(
                                Regex("Ayla-([0-9a-zA-Z]+|DevKit)").matches(name)
                            )
                        }
                    }
                }
            }
        }
    }

}

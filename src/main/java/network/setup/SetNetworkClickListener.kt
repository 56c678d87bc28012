/*
 * Handles clicks on SetNetworkActivity: kind 0 closes it, and any other kind opens the system
 * Wi-Fi settings with request code 1001, which is returned to the activity's result callback.
 */
package network.setup

import android.content.Intent
import android.provider.Settings
import android.view.View
import com.garnerix.aylahome.ui.bluetooth.SetNetworkActivity

class SetNetworkClickListener(
    private val activity: SetNetworkActivity,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {

        when (kind) {
            0 -> {
                activity.finish()
            }

            else -> {
                activity.startActivityForResult(
                    Intent(Settings.ACTION_WIFI_SETTINGS),
                    1001
                )
            }
        }
    }
}

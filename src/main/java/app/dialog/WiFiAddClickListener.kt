/*
 * Dismisses the dialog and then acts on the type code: types 0 and 2 finish the activity, type 1
 * opens the system location settings, and any other value opens the system Wi-Fi network picker.
 */
package app.dialog

import android.content.Intent
import android.view.View
import com.garnerix.aylahome.ui.wifi.WiFiAddInputActivity
import com.garnerix.base.widgets.CommonDialog

class WiFiAddClickListener(
    private val dialog: CommonDialog,
    private val activity: WiFiAddInputActivity,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
        when (type) {
            0, 2 -> activity.finish()
            // FLAG_ACTIVITY_NEW_TASK is added only to the location settings intent.
            1 -> activity.startActivity(
                Intent("android.settings.LOCATION_SOURCE_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            else -> {
                val intent = Intent()
                intent.action = "android.net.wifi.PICK_WIFI_NETWORK"
                activity.startActivity(intent)
            }
        }
    }
}

/*
 * Handles buttons on dialogs from APWiFiInputFragment. Mode 0 opens the system location settings,
 * mode 1 finishes the hosting APDistributeActivity, and any other mode opens Wi-Fi settings for a
 * result. Every branch dismisses the dialog.
 */
package ap.setup.listeners

import android.content.Intent
import android.provider.Settings
import android.view.View
import com.garnerix.aylahome.ui.ap.APDistributeActivity
import com.garnerix.aylahome.ui.ap.APWiFiInputFragment
import com.garnerix.base.widgets.CommonDialog

class WifiDialogClickListener(
    private val dialog: CommonDialog,
    private val fragment: APWiFiInputFragment,
    private val mode: Int
) : View.OnClickListener {

    /**
     * Takes its arguments in swapped order and always uses mode 2, the Wi-Fi settings branch.
     */
    constructor(fragment: APWiFiInputFragment, dialog: CommonDialog) : this(dialog, fragment, 2)

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                dialog.dismiss()
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                fragment.startActivity(intent)
            }
            1 -> {
                dialog.dismiss()
                (fragment.getActivity() as APDistributeActivity).finish()
            }
            else -> {
                // 1002 is the request code the fragment gets back with the result of the Wi-Fi
                // settings screen. In this branch the dialog is dismissed after the launch rather
                // than before it.
                fragment.startActivityForResult(
                    Intent(Settings.ACTION_WIFI_SETTINGS),
                    1002
                )
                dialog.dismiss()
            }
        }
    }
}

/*
 * Click listener for CommonDialog buttons whose kind is set by which public constructor is used.
 * It is 0 for a BluetoothBaseActivity host and 1 for a LightSwitchActivity host, so the later
 * casts match.
 */
package network.setup

import android.content.Intent
import android.provider.Settings
import android.view.View
import com.garnerix.aylahome.ui.bluetooth.BluetoothBaseActivity
import com.garnerix.aylahome.ui.lightSwitch.LightSwitchActivity
import com.garnerix.base.widgets.CommonDialog

class DialogActionListener private constructor(
    private val kind: Int,
    private val dialog: CommonDialog,
    private val value: Int,
    private val host: Any
) : View.OnClickListener {

    /**
     * Here value selects the settings screen: 1 opens Bluetooth settings, and any other number
     * opens Wi-Fi settings.
     */
    constructor(value: Int, host: BluetoothBaseActivity, dialog: CommonDialog) :
            this(0, dialog, value, host) {

    }

    constructor(dialog: CommonDialog, host: LightSwitchActivity, value: Int) :
            this(1, dialog, value, host) {

    }

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                host as BluetoothBaseActivity
                if (value == 1) {
                    // The distinct request codes 1001 and 1002 let the host tell, in its result
                    // callback, which settings screen it is returning from.
                    host.startActivityForResult(
                        Intent(Settings.ACTION_BLUETOOTH_SETTINGS),
                        1001
                    )
                } else {
                    host.startActivityForResult(
                        Intent(Settings.ACTION_WIFI_SETTINGS),
                        1002
                    )
                }
                dialog.dismiss()
            }

            else -> {
                host as LightSwitchActivity
                dialog.dismiss()
                // Here value is handed to removeGroup after the dialog closes, so the dialog is
                // gone before the removal work starts.
                host.removeGroup(value, true)
            }
        }
    }
}

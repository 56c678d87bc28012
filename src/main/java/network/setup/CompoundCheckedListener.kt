/*
 * Reacts to a compound button's change, casting target to the type implied by kind. Kind 0 enables
 * BleGuideActivity's Next button only when Bluetooth is ready and the box is checked. Kind 1 with
 * ScanActivity and any other kind with ScanQRCodeActivity call switchLight, and kind 2 forwards
 * the state to CurtainsControlView's listener.
 */
package network.setup

import android.widget.Button
import android.widget.CompoundButton
import com.garnerix.aylahome.R
import com.garnerix.aylahome.ui.bluetooth.BleGuideActivity
import com.garnerix.base.ui.activity.ScanActivity
import com.garnerix.base.widgets.CurtainsControlView
import com.garnerix.camera.ui.activities.ScanQRCodeActivity

class CompoundCheckedListener(
    private val target: Any,
    private val kind: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                // A kind paired with the wrong target type throws ClassCastException at this cast.
                target as BleGuideActivity
                target.findViewById<Button>(R.id.btnNext).isEnabled =
                    target.checkBluetoothReady() && isChecked
            }

            1 -> {
                target as ScanActivity
                // isChecked is not passed on; switchLight is called on every change, and nothing
                // happens when remoteView is null.
                target.remoteView?.switchLight()
            }

            2 -> {
                target as CurtainsControlView
                target.listener?.onCheckedChange(isChecked)
            }

            else -> {
                target as ScanQRCodeActivity
                target.remoteView?.switchLight()
            }
        }
    }
}

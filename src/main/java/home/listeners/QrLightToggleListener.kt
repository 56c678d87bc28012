/*
 * Flips the scanner light on every switch change, ignoring isChecked, and does nothing while the
 * activity has no remoteView.
 */
package home.listeners

import android.widget.CompoundButton
import com.garnerix.user.ui.home.QrCodeTransferHomeActivity

class QrLightToggleListener(private val activity: QrCodeTransferHomeActivity) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        activity.remoteView?.switchLight()
    }
}

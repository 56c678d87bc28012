/*
 * Handles clicks on SearchDeviceActivity. Kind 0 retries from the empty state by hiding the empty
 * layout, showing the PAG animation and searching again. Kind 1 closes the screen. Any other kind
 * rescans only when Bluetooth is ready.
 */
package network.setup

import android.view.View
import com.garnerix.aylahome.R
import com.garnerix.aylahome.ui.bluetooth.SearchDeviceActivity
import com.garnerix.base.ext.setVisible
import org.libpag.PAGView

class SearchDeviceClickListener(
    private val activity: SearchDeviceActivity,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {

        when (kind) {
            0 -> {
                // If the adapter has no empty layout, only the animation is shown before
                // searching.
                activity.mAdapter.emptyLayout?.setVisible(false)
                activity.findViewById<PAGView>(R.id.pagView).setVisible(true)
                activity.startSearch()
            }

            1 -> {
                activity.finish()
            }

            else -> {
                // Rescans only when checkBluetoothReady allows it; otherwise the click does nothing.
                if (activity.checkBluetoothReady()) {
                    // Clearing the list first keeps devices from the previous scan from remaining
                    // beside new results.
                    activity.mAdapter.setList(null)
                    activity.startSearch()
                }
            }
        }
    }
}

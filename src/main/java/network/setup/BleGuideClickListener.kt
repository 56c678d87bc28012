/*
 * Handles clicks on BleGuideActivity: kind 0 closes the guide, and any other kind opens
 * SearchDeviceActivity with the activity's itemBean under the key "itemBean", provided the
 * agreement box is checked.
 */
package network.setup

import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import com.garnerix.aylahome.R
import com.garnerix.aylahome.ui.bluetooth.BleGuideActivity
import com.garnerix.aylahome.ui.bluetooth.SearchDeviceActivity
import com.garnerix.base.ext.IntentExt

class BleGuideClickListener(
    private val activity: BleGuideActivity,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                activity.finish()
            }

            else -> {
                // With the box unchecked the click is ignored; the guide stays open under the
                // search screen when it does start.
                if (activity.findViewById<AppCompatCheckBox>(R.id.cbAgree).isChecked) {
                    activity.startActivity(
                        IntentExt.createIntent(
                            activity,
                            SearchDeviceActivity::class.java,
                            Pair("itemBean", activity.itemBean)
                        )
                    )
                }
            }
        }

    }

}

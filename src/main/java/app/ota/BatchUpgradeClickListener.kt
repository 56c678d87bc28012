/*
 * Handles two buttons on the batch upgrade screen. Kind 0 opens the screen for managing upgrades.
 * Any other kind toggles select-all. That sets the label, marks every eligible parent or child
 * row, rebinds the list with a "selectedAll" payload and shows the upgrade bar only while
 * everything is selected.
 */
package app.ota

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.garnerix.aylahome.R
import com.garnerix.aylahome.ui.ota.BatchUpgradeActivity
import com.garnerix.aylahome.ui.ota.BatchUpgradeManageActivity
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.setVisible

class BatchUpgradeClickListener(val activity: BatchUpgradeActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                activity.startActivity(IntentExt.createIntent(activity, BatchUpgradeManageActivity::class.java))
            }
            else -> {
                activity.allSelected = !activity.allSelected
                activity.findViewById<TextView>(R.id.tv_select_all).text = if (activity.allSelected) "全不选" else "全选"
                for (parent in activity.upgradeAdapter.data) {
                    // A parent is selected as a whole only if it is upgradable and not a Zigbee
                    // sub-gateway. Otherwise each upgradable child is set individually and the
                    // parent's own flag is left untouched.
                    if (parent.upgradable && !parent.isZigbeeSubGateway()) {
                        parent.isSelected = activity.allSelected
                    } else {
                        for (child in parent.subDevices) {
                            if (child.upgradable) child.isSelected = activity.allSelected
                        }
                    }
                }
                // The payload lets the adapter do a partial rebind of every item instead of a full
                // redraw.
                activity.upgradeAdapter.notifyItemRangeChanged(0, activity.upgradeAdapter.itemCount, "selectedAll")
                activity.findViewById<LinearLayout>(R.id.layout_upgrade).setVisible(activity.allSelected)
            }
        }
    }
}

/*
 * Applies a batch-upgrade response on an activity, and kind selects which screen. Kind 0 passes
 * the list to the upgrade screen's status update. Any other kind fills the manage screen's list
 * and header, then switches its state layout to content. Both branches cast data to a list
 * unchecked, so a null or mismatched payload throws.
 */
package app.ota

import com.garnerix.aylahome.R
import com.garnerix.aylahome.ui.ota.BatchUpgradeActivity
import com.garnerix.aylahome.ui.ota.BatchUpgradeManageActivity
import com.garnerix.base.bean.BatchUpgradeInfo
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.stateview.StateLayout

class ResultRunnable(val target: BaseActivity, val response: BaseResp<*>, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as BatchUpgradeActivity
                activity.updateUpgradingStatus(response.data as List<BatchUpgradeInfo>)
            }
            else -> {
                val activity = target as BatchUpgradeManageActivity
                val data = response.data as List<BatchUpgradeInfo>
                // The adapter and header are filled before the content is shown, so the layout
                // never shows an empty list.
                activity.upgradingAdapter.setList(data)
                activity.updateHeader(data)
                activity.findViewById<StateLayout>(R.id.stateLayout).showContent()
            }
        }
    }
}

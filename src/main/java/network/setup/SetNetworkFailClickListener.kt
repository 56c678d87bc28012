/*
 * Leaves SetNetworkFailActivity in one of three ways, chosen by type. Type 0 opens
 * DistributeTypeActivity, type 1 returns to the caller, and any other type opens
 * DeviceAddCategoryActivity. Every branch finishes the failure screen afterwards, so it does not
 * stay in the back stack.
 */
package network.setup

import android.app.Activity
import android.view.View
import com.garnerix.aylahome.ui.ap.DistributeTypeActivity
import com.garnerix.aylahome.ui.bluetooth.SetNetworkFailActivity
import com.garnerix.aylahome.ui.product.DeviceAddCategoryActivity
import com.garnerix.base.ext.IntentExt

class SetNetworkFailClickListener(
    private val activity: SetNetworkFailActivity,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                activity.startActivity(
                    IntentExt.createIntent(
                        activity, DistributeTypeActivity::class.java
                    )
                )
                activity.finish()
            }

            1 -> {
                // RESULT_OK is sent with no data intent.
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }

            else -> {
                activity.startActivity(
                    IntentExt.createIntent(
                        activity, DeviceAddCategoryActivity::class.java
                    )
                )
                activity.finish()
            }
        }
    }
}

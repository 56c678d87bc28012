/*
 * Handles a click on the add-failure page: mode 0 returns RESULT_OK to the caller and closes, and
 * any other mode opens MainActivity with no extras.
 */
package app.actions

import android.app.Activity
import android.view.View
import com.garnerix.aylahome.MainActivity
import com.garnerix.aylahome.ui.DeviceAddFailActivity
import com.garnerix.base.ext.IntentExt

class DeviceAddFailClickListener(private val activity: DeviceAddFailActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
            else -> {
                // This page is not finished here, so it stays on the back stack.
                activity.startActivity(IntentExt.createIntent(activity, MainActivity::class.java, arrayOf<Pair<String, Any?>>()))
            }
        }
    }
}

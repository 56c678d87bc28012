/*
 * Closes the version-check dialog, then opens the batch upgrade screen from the version-check
 * activity.
 */
package app.ota

import android.view.View
import com.garnerix.aylahome.ui.ota.BatchUpgradeActivity
import com.garnerix.aylahome.ui.ota.CheckOTAVersionActivity
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.widgets.CommonDialog

class CheckOtaDialogClickListener(val dialog: CommonDialog, val activity: CheckOTAVersionActivity) :
    View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
        activity.startActivity(IntentExt.createIntent(activity, BatchUpgradeActivity::class.java))
    }
}

/*
 * On click, dismisses the given CommonDialog and then calls the activity's openWifiSettings.
 */
package getScreenY

import android.view.View
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.camera.ui.activities.NetConfigActivity

class NetConfigDialogClickListener(private val dialog:CommonDialog,private val activity:NetConfigActivity,private val type:Int):View.OnClickListener{
    override fun onClick(v: View?) {
        dialog.dismiss()
        activity.openWifiSettings()
    }
}

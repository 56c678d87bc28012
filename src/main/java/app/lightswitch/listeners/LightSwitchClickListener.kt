/*
 * Handles clicks on LightSwitchActivity by type: type 0 opens SwitchSettingActivity with the
 * current device under "data" through renameGroupLauncher, so its result goes to that launcher's
 * callback; any other type calls addGroup.
 */
package app.lightswitch.listeners

import android.content.Intent
import android.view.View
import com.garnerix.aylahome.ui.lightSwitch.LightSwitchActivity
import com.garnerix.aylahome.ui.lightSwitch.SwitchSettingActivity

class LightSwitchClickListener(
    private val activity: LightSwitchActivity,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when(type){
            0 -> {
                val intent = Intent(activity, SwitchSettingActivity::class.java)
                intent.putExtra("data", activity.device)
                activity.renameGroupLauncher.launch(intent)
            }
            else -> activity.addGroup()
        }
    }
}

/*
 * Routes clicks on SwitchSettingActivity by the constructor's type. Types 0 and 1 start renaming
 * and room choice through the activity's renameLauncher and roomLauncher, passing the current name
 * or room id. Those results go back to the launchers, not here. Type 2 opens DeviceDetailActivity
 * with the device, type 3 shows DisplayModeDialog, and any other type shows a CommonDialog with
 * separate cancel and confirm handlers.
 */
package app.lightswitch.listeners

import app.click.ClickHandler
import android.content.Intent
import android.view.View
import com.garnerix.aylahome.ui.DeviceDetailActivity
import com.garnerix.aylahome.ui.DeviceRenameActivity
import com.garnerix.aylahome.ui.SelectDeviceRoomActivity
import com.garnerix.aylahome.ui.lightSwitch.SwitchSettingActivity
import com.garnerix.aylahome.widgets.DisplayModeDialog
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.widgets.CommonDialog
import network.setup.DialogDismissListener

class SwitchSettingClickListener(
    private val activity: SwitchSettingActivity,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when(type){
            0 -> {
                val intent = Intent(activity, DeviceRenameActivity::class.java)
                val nickname = activity.deviceName
                intent.putExtra("name", nickname)
                activity.renameLauncher.launch(intent)
            }
            1 -> {
                val intent = Intent(activity, SelectDeviceRoomActivity::class.java)
                val roomId = activity.roomId
                intent.putExtra("id", roomId)
                activity.roomLauncher.launch(intent)
            }
            2 -> {
                val device = activity.device
                val intent = IntentExt.createIntent(activity, DeviceDetailActivity::class.java, Pair("data", device))
                activity.startActivity(intent)
            }
            3 -> {
                val dia = DisplayModeDialog()
                dia.title = "展示方式"
                dia.displayMode = activity.displayMode
                // The activity is the dialog's listener, so the chosen display mode is sent back
                // to it.
                dia.listener = activity
                dia.show(activity.supportFragmentManager, "displayModeDialog")
            }
            else -> {
                val dia = CommonDialog(activity)
                dia.setMessage("是否移除设备？")
                dia.setConfirmText("确定")
                // Both handlers are built with the same dialog and the code 15, and only the
                // confirm handler is also given the activity.
                dia.setCancelClickListener(DialogDismissListener(dia, 15))
                dia.setConfirmClickListener(ClickHandler(dia, activity, 15))
                dia.show()
            }
        }
    }

}

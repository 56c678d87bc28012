/*
 * Handles the two buttons of the push prompt dialog. Both kinds store is_show_push_dialog as
 * false, so later reads of that key see false, and then close the dialog. Kind 0 stops there,
 * while any other kind goes on to open the system notification settings for this app.
 */
package app.main

import android.content.Intent
import android.os.Build
import android.view.View
import com.garnerix.aylahome.MainActivity
import com.garnerix.base.widgets.CommonDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils

class NotificationSettingsClickListener(
    val activity: MainActivity,
    val dialog: CommonDialog,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                activity.spUtil.put("is_show_push_dialog", false)
                dialog.dismiss()
            }
            else -> {
                activity.spUtil.put("is_show_push_dialog", false)
                dialog.dismiss()
                // Open the system notification settings of this app
                try {
                    val intent = Intent()
                    // Android O and later get the package through the provider extra keys, while
                    // older releases get the plain app_package and app_uid extras.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        intent.putExtra("android.provider.extra.APP_PACKAGE", AppUtils.getAppPackageName())
                        intent.putExtra("android.provider.extra.CHANNEL_ID", AppUtils.getAppUid())
                    } else {
                        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        intent.putExtra("app_package", AppUtils.getAppPackageName())
                        intent.putExtra("app_uid", AppUtils.getAppUid())
                    }
                    ActivityUtils.startActivity(intent)
                } catch (e: Exception) {
                    // If building or starting the intent throws, the app's details screen in
                    // system settings opens instead.
                    e.printStackTrace()
                    AppUtils.launchAppDetailsSettings()
                }
            }
        }
    }
}

/*
 * Reacts only to resume events: it exits the app when a forced upgrade's install has already
 * begun, or else it starts installing a downloaded APK once.
 */
package upgrade.ui

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.garnerix.base.bean.VersionUpgradeBean
import com.garnerix.base.myupdate.UpgradeAlarmDialog
import com.blankj.utilcode.util.AppUtils

internal class UpgradeLifecycleObserver(
    private val alarmDialog: UpgradeAlarmDialog,
    private val upgradeBean: VersionUpgradeBean
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                if (alarmDialog.installing && upgradeBean.isForce != 0) {
                    AppUtils.exitApp()
                } else if (!TextUtils.isEmpty(alarmDialog.apkPath) && !alarmDialog.installing) {
                    // The flag is set before installApp is called. On the next resume, a
                    // non-forced upgrade matches neither branch and does nothing, while an upgrade
                    // whose isForce is not 0 exits the app.
                    alarmDialog.installing = true
                    AppUtils.installApp(alarmDialog.apkPath)
                }
            }
            else -> {}
        }
    }
}

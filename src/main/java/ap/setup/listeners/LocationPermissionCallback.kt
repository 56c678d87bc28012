/*
 * Handles the result of a location permission request for an APWiFiInputFragment. When anything
 * was granted, it refreshes the fragment's Wi-Fi name. Otherwise it shows a dialog that explains
 * why location access is needed and offers to open settings, with both buttons wired to
 * DialogDismissClickListener.
 */
package ap.setup.listeners

import com.garnerix.aylahome.ui.ap.APWiFiInputFragment
import com.garnerix.base.widgets.CommonDialog
import com.blankj.utilcode.util.PermissionUtils

class LocationPermissionCallback(
    private val fragment: APWiFiInputFragment
) : PermissionUtils.SingleCallback {

    override fun callback(
        isAllGranted: Boolean,
        granted: List<String>,
        deniedForever: List<String>,
        denied: List<String>
    ) {
        // Only the granted list is checked and isAllGranted, deniedForever and denied are ignored,
        // so any non-empty granted list takes this branch.
        if (granted.isNotEmpty()) {
            fragment.refreshWifiName()
        } else {
            // requireContext throws if the fragment is no longer attached when the callback
            // arrives.
            val dialog = CommonDialog(fragment.requireContext())
            dialog.setTitleText("【示例应用】需要使用位置权限，用以扫描Wi-Fi热点")
            dialog.setMessage("点击“设置”，允许示例应用使用您的位置")
            dialog.setConfirmText("设置")
            // Cancel (mode 2) only dismisses. Confirm (mode 3) dismisses and then calls
            // PermissionUtils.launchAppDetailsSettings().
            dialog.setCancelClickListener(
                DialogDismissClickListener(
                    dialog,
                    2
                )
            )
            dialog.setConfirmClickListener(
                DialogDismissClickListener(
                    dialog,
                    3
                )
            )
            dialog.show()
        }
    }
}

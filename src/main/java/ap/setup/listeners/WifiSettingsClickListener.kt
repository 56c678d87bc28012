/*
 * Handles clicks for APWiFiInputFragment. Mode 0 shows a help dialog listing reasons a router
 * might not be found. Any other mode opens the system Wi-Fi picker through the PICK_WIFI_NETWORK
 * action.
 */
package ap.setup.listeners

import android.content.Intent
import android.view.Gravity
import android.view.View
import com.garnerix.aylahome.ui.ap.APWiFiInputFragment
import com.garnerix.base.widgets.CommonDialog

class WifiSettingsClickListener(
    private val fragment: APWiFiInputFragment,
    private val mode: Int
) : View.OnClickListener {


    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val dialog = CommonDialog(fragment.requireContext())
                dialog.setTitleText("找不到要连接的路由器？")
                dialog.setMessage(
                    "1.请确保当前路由器已设置密码。部分设备不支持连接到到未加密的路由器。\n\n" +
                            "2.请确保当前路由器不需要二次身份与密码验证。\n\n" +
                            "3.部分设备暂不支持5GHz网络连接。请查看设备说明书，确定当前设备支持的网络连接类型。\n\n" +
                            "4.请确保路由器未设置隐藏ssid。已设置隐藏ssid的路由器无法在列表中显示，请修改路由器设置后重新尝试连接。"
                )
                dialog.setMessageTextSize(12f)
                dialog.setMessageGravity(Gravity.START)
                // The dialog keeps only a confirm button, which closes it through
                // DialogDismissClickListener mode 1 without opening any settings.
                dialog.hideCancelButton()
                dialog.setConfirmText("关闭")
                dialog.setConfirmClickListener(DialogDismissClickListener(dialog, 1))
                dialog.show()
            }
            else -> {
                // This launch asks for no result, so the fragment gets no result callback when the
                // user returns.
                val intent = Intent()
                intent.action = "android.net.wifi.PICK_WIFI_NETWORK"
                fragment.startActivity(intent)
            }
        }
    }
}

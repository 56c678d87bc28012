/*
 * Fills the reset guide of DeviceConfigActivity from a ResultData holding a list of
 * DeviceConfigInfo, or shows the error message as a toast when the request failed. Only the first
 * entry is used, and a null or empty list leaves the screen unchanged. The playTone flag decides
 * whether the tip and button texts come from the entry or from fixed prompts.
 */
package getScreenY

import android.widget.TextView
import androidx.lifecycle.Observer
import com.garnerix.base.common.GlideRequests
import com.garnerix.base.ext.showToast
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.camera.R
import com.garnerix.camera.bean.DeviceConfigInfo
import com.garnerix.camera.net.ResultData
import com.garnerix.camera.ui.activities.DeviceConfigActivity
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView

class DeviceConfigObserver(private val activity:DeviceConfigActivity,private val playTone: Boolean): Observer<Any> {
    override fun onChanged(t: Any) {
        // The observed data must be a ResultData, otherwise this cast throws; the list element
        // type is not checked at runtime.
        t as ResultData<List<DeviceConfigInfo>>
        if (t.success) {
            t.result?.let { list ->
                list.firstOrNull()?.let {
                    // When playTone is true, fixed prompts replace the server's guide and confirm
                    // texts, while the guide image still comes from the entry.
                    activity.findViewById<TextView>(R.id.tvTips).text = if (playTone)"请长按设备重置键5秒，直到听到设备语音播报“请扫描手机二维码”提示音。" else it.networkGuideDesc
                    activity.findViewById<ActionButton>(R.id.btn_next).setText(if (playTone) "设备已播报提示音" else it.networkConfirmDesc)
                    (Glide.with(activity) as GlideRequests).load(it.networkGuidePic).error(com.garnerix.base.R.drawable.ic_qr_error).into(
                        activity.findViewById<ShapeableImageView>(R.id.ivResetDevice)
                    )
                }
            }
        } else {
            // A failure without an error or without a message shows nothing.
            t.error?.message?.let { message -> showToast(message) }
        }
    }
}

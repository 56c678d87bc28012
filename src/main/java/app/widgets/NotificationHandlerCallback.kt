/*
 * Handles messages for a notification banner: kind 0 fades it out over 500 ms and then detaches it
 * from its parent, while any other kind just consumes the message.
 */
package app.widgets

import android.os.Handler
import android.os.Message
import android.view.ViewGroup
import com.garnerix.base.widgets.NotificationLayout

class NotificationHandlerCallback(
    val target: Any,
    val kind: Int,
) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        return when (kind) {
            0 -> {
                (target as NotificationLayout).animate().alpha(0.0f).apply {
                    duration = 500L
                    withEndAction { (target.parent as? ViewGroup)?.removeView(target) }
                }.start()
                // Returning false lets the Handler's own handleMessage run as well.
                false
            }
            else -> {
                true
            }
        }
    }
}

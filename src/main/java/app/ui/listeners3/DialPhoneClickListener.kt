/*
 * A click handler that opens the system dialer prefilled with the given number via ACTION_DIAL, so
 * the user still confirms before any call is placed.
 */
package app.ui.listeners3

import android.content.Intent
import android.net.Uri
import android.view.View
import com.garnerix.aylahome.ui.common.DeviceBoundActivity

/**
 * 点击拨打电话
 */
class DialPhoneClickListener(private val phoneNumber: String,private val activity: DeviceBoundActivity,private val type: Int): View.OnClickListener{

    override fun onClick(v: View?) {
        val dialIntent = Intent(Intent.ACTION_DIAL)
        dialIntent.data = Uri.parse("tel:$phoneNumber")
        activity.startActivity(dialIntent)
    }

}

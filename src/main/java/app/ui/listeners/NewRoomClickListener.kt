/*
 * Opens the new-room screen for the home given at construction, passing homeId under the key
 * "home_id". Both modes start the same intent.
 */
package app.ui.listeners

import android.view.View
import com.garnerix.base.ext.IntentExt
import com.garnerix.user.ui.NewRoomActivity
import com.garnerix.user.ui.RoomManageActivity

class NewRoomClickListener(
    private val activity: RoomManageActivity, 
    private val homeId: String, 
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(it: View?) {
        when (mode) {
            0 -> {
                activity.startActivity(IntentExt.createIntent(activity, NewRoomActivity::class.java, "home_id" to homeId))
            }
            else -> {
                activity.startActivity(IntentExt.createIntent(activity, NewRoomActivity::class.java, "home_id" to homeId))
            }
        }
    }
}

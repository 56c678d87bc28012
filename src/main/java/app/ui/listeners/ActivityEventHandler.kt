/*
 * Handles callbacks for several room and camera screens, choosing behaviour from the mode given at
 * construction and casting the held activity to the screen that mode expects. A dialog's done
 * callback writes the entered name into the name item. A list tap opens settings for the tapped
 * room. An activity result carries a Repeat schedule back into the motion-detection or
 * picture-settings screen. Each cast throws ClassCastException when the activity is not the
 * expected type, so the caller must pair each mode with the right activity.
 */
package app.ui.listeners

import android.app.Activity
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.ValueChangeDialog
import com.garnerix.base.widgets.component.item.MultiItemView
import com.garnerix.base.widgets.component.item.SingleItemView
import com.garnerix.camera.R as CameraR
import com.garnerix.camera.bean.Repeat
import com.garnerix.camera.ui.MotionDetectionActivity
import com.garnerix.camera.ui.PictureSettingsActivity
import com.garnerix.user.R
import com.garnerix.user.ui.NewRoomActivity
import com.garnerix.user.ui.RoomManageActivity
import com.garnerix.user.ui.RoomSettingActivity
import com.garnerix.user.widget.VerificationCodeInputView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class ActivityEventHandler(
    internal val activity: BaseActivity, 
    private val mode: Int
) : ValueChangeDialog.DoneCallback, OnItemClickListener, VerificationCodeInputView.Listener, 
    ActivityResultCallback<ActivityResult> {
    
    /**
     * Mode 0 serves the new-room screen and enables the header's right view only for a non-empty
     * name, so an empty name disables it. Any other mode only updates the name item.
     */
    override fun onDone(dialog: ValueChangeDialog, name: String) {
        when (mode) {
            0 -> {
                activity as NewRoomActivity
                dialog.dismissAllowingStateLoss()
                activity.findViewById<SingleItemView>(R.id.item_name).content = name
                activity.findViewById<NPHeaderBar>(R.id.header_bar).rightView.isEnabled = name.isNotEmpty()
            }
            else -> {
                activity as RoomSettingActivity
                dialog.dismissAllowingStateLoss()
                activity.findViewById<SingleItemView>(R.id.item_name).content = name
            }
        }
    }

    /**
     * Looks up the tapped row in the adapter data by position and passes that bean under the key
     * "data" to the room settings screen. A position outside the data list throws
     * IndexOutOfBoundsException.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        activity as RoomManageActivity
        val bean = activity.roomAdapter.data[position]
        activity.startActivity(IntentExt.createIntent(activity, RoomSettingActivity::class.java, "data" to bean))
    }

    override fun onActivityResult(result: ActivityResult) {
        when (mode) {
            0 -> {
                activity as MotionDetectionActivity
                // Results other than RESULT_OK leave both the stored repeat and the label
                // untouched.
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    // The Repeat is read under its class's simple name as the key. If it is
                    // absent, the activity's repeat becomes null and the label shows the
                    // placeholder.
                    val repeat = data?.getParcelableExtra<Repeat>(Repeat::class.simpleName)
                    activity.repeat = repeat
                    // Only status 1 shows the summary from the "data" extra, and the placeholder
                    // is used if that extra is absent. Any other status shows the placeholder.
                    if (repeat != null && repeat.status == 1) {
                        activity.findViewById<MultiItemView>(CameraR.id.miv_effect_time)
                            .content = "${data?.getStringExtra("data") ?: "未设置"}"
                    } else {
                        activity.findViewById<MultiItemView>(CameraR.id.miv_effect_time).content = "未设置"
                    }
                }
            }
            else -> {
                activity as PictureSettingsActivity
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    val repeat = data?.getParcelableExtra<Repeat>(Repeat::class.simpleName)
                    activity.currentRepeat = repeat
                    // Status 1 shows the "data" extra. Otherwise the item falls back to the sleep
                    // plan description string resource.
                    if (repeat != null && repeat.status == 1) {
                        activity.findViewById<MultiItemView>(CameraR.id.miv_dormancy_plan)
                            .content = "${data?.getStringExtra("data")}"
                    } else {
                        activity.findViewById<MultiItemView>(CameraR.id.miv_dormancy_plan)
                            .content = activity.getString(CameraR.string.sleep_plan_desc)
                    }
                }
            }
        }
    }
}

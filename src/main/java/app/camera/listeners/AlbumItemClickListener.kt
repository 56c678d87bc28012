/*
 * Routes an adapter item click to one of two screens, chosen by mode. Mode 0 opens a preview of a
 * tapped album file, and every other mode treats the list as playback speeds. The stored activity
 * is cast to the screen type that the mode expects. A mode that does not match the activity
 * therefore fails with ClassCastException on the first click.
 */
package app.camera.listeners

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.camera.R
import com.garnerix.camera.ui.IPCAlbumActivity
import com.garnerix.camera.ui.ImagePreviewActivity
import com.garnerix.camera.ui.VideoPlaybackActivity
import com.garnerix.camera.ui.VideoPreviewActivity
import com.garnerix.camera.utils.createSlideOutAnimation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class AlbumItemClickListener(private val activity: BaseActivity,private val mode: Int) :
    OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (mode) {
            0 -> {
                val activity = activity as IPCAlbumActivity
                activity.albumAdapter.data.apply {
                    // The item is read from activity.albumAdapter rather than from the adapter
                    // argument. Videos open VideoPreviewActivity and all other items open
                    // ImagePreviewActivity; both get the item's path under the "path" key.
                    if (get(position).isVideo) activity.startActivity(
                        IntentExt.createIntent(
                            activity,
                            VideoPreviewActivity::class.java,
                            "path" to get(position).path
                        )
                    )
                    else activity.startActivity(
                        IntentExt.createIntent(
                            activity,
                            ImagePreviewActivity::class.java,
                            "path" to get(position).path
                        )
                    )
                }
            }
            else -> {
                val activity = activity as VideoPlaybackActivity
                // Tapping the speed that is already selected changes nothing and only plays the
                // slide-out animation on rlSpeed.
                if (position == activity.speedIndex) {
                    activity.findViewById<RelativeLayout>(R.id.rlSpeed).startAnimation(
                        createSlideOutAnimation(
                            activity.findViewById<RelativeLayout>(R.id.rlSpeed)
                        )
                    )
                } else {
                    adapter.data[position].let {
                        // Items are cast to Int. Only a return value of 1 counts as success; any
                        // other value shows a toast and leaves speedIndex and the rows unchanged.
                        if (activity.setPlaybackSpeed(it as Int) != 1) {
                            showToast("设置失败")
                        } else {
                            // The old row is notified before speedIndex is overwritten on the line
                            // after next; swapping that order would leave the previous row marked
                            // as selected.
                            adapter.notifyItemChanged(position, "selected")
                            adapter.notifyItemChanged(activity.speedIndex, "unSelected")
                            activity.speedIndex = position
                            // For example, an item of 2 becomes 2.0f and gives "x2.0", which is
                            // written to both the portrait and the landscape labels.
                            val speedText = String.format("x%s", it.toFloat())
                            activity.findViewById<TextView>(R.id.tvSpeed).text = speedText
                            activity.findViewById<TextView>(R.id.tvSpeedLand).text = speedText
                            activity.findViewById<RelativeLayout>(R.id.rlSpeed).startAnimation(
                                createSlideOutAnimation(
                                    activity.findViewById<RelativeLayout>(R.id.rlSpeed)
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}

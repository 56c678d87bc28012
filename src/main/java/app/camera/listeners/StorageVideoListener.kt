/*
 * Connects the storage video list to StorageVideoActivity. A refresh runs the activity's search
 * again. Tapping a clip opens VideoPlaybackActivity with the whole current adapter list, the
 * tapped index and the activity's uid, so playback can move among the listed clips.
 */
package app.camera.listeners

import android.view.View
import com.garnerix.camera.ui.StorageVideoActivity
import com.garnerix.camera.ui.VideoPlaybackActivity
import com.garnerix.base.ext.IntentExt
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class StorageVideoListener (
    private val activity:StorageVideoActivity
): OnItemClickListener, OnRefreshListener {

    /**
     * A refresh searches the selected day again, from the first page.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        activity.searchVideos()
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // position indexes into the passed "data" list, so both must come from the same adapter
        // contents at tap time.
        activity.startActivity(
            IntentExt.createIntent(
                activity,
                VideoPlaybackActivity::class.java,
                "data" to activity.mAdapter.data,
                "position" to position,
                "id" to activity.uid
            )
        )
    }

}

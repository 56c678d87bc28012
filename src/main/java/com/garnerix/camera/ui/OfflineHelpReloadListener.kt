/*
 * A reload handler for a state layout that opens the offline help screen from the playback
 * activity instead of reloading.
 */
package com.garnerix.camera.ui

import com.garnerix.base.ext.IntentExt
import com.garnerix.base.widgets.stateview.StateConstraintLayout

class OfflineHelpReloadListener(private val activity: VideoPlaybackActivity) : StateConstraintLayout.OnReloadListener {
    override fun onReload() {
        activity.startActivity(IntentExt.createIntent(activity, OffLineHelpActivity::class.java))
    }

}

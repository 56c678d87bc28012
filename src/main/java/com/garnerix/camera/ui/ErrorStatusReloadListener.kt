package com.garnerix.camera.ui

import com.garnerix.base.ext.showToast
import com.garnerix.base.widgets.stateview.StateConstraintLayout

/**
 * Reload on the playback error view: reconnects while the network is up, else only a toast.
 */
class ErrorStatusReloadListener(private val activity: VideoPlaybackActivity) : StateConstraintLayout.OnReloadListener {
    override fun onReload() {
        if (activity.networkAvailable) {
            activity.connectAndPlay(true)
        } else {
            "网络不可用，请检查网络设置".showToast()
        }
    }
}

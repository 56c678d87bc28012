/*
 * Toggles two-way talk for the activity's camera delegate and does nothing when there is no
 * delegate. Talk is toggled only while monitoring: an active talk is stopped, and otherwise the
 * camera is asked to start talking.
 */
package com.garnerix.camera.ui

import androidx.appcompat.widget.AppCompatImageView
import com.garnerix.base.ext.showToast
import com.garnerix.camera.R

class TalkToggle(private val activity: CameraControlActivity) : () -> Unit {
    override fun invoke() {
        activity.cameraDelegate?.apply {
            if (isMonitoring()) {
                if (isTalking()) {
                    activity.stopTalk()
                } else {
                    // A return of 1 counts as success. Playback during talk starts only when the
                    // volume button is selected, and talkOnPlayback records which case applied.
                    if (camera.startTalk() == 1) {
                        if (activity.findViewById<AppCompatImageView>(R.id.ivVolume).isSelected) {
                            activity.apply {
                                talkOnPlayback = true
                                startTalkPlayback()
                            }
                        } else {
                            activity.talkOnPlayback = false
                        }
                    } else {
                        showToast("操作失败")
                    }
                }
            } else {
                showToast("请在播放状态下执行此操作")
            }
        }
    }
}

package com.garnerix.camera.ui

import android.content.pm.ActivityInfo
import com.blankj.utilcode.util.ScreenUtils

internal class AlarmPlayRotateAction(private val activity: AlarmPlayActivity) : () -> Unit {
    override fun invoke() {
        // Re-evaluated on each invoke: landscape when ScreenUtils.isPortrait() is true, portrait otherwise.
        activity.requestedOrientation =
            if (ScreenUtils.isPortrait()) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}

package webview.listeners

import com.garnerix.base.ui.activity.WebViewActivity
import com.blankj.utilcode.util.BarUtils
import com.google.android.exoplayer2.audio.AudioRendererEventListener

class DispatchRunnable(private val target: Any?, private val flag: Boolean, private val type: Int) : Runnable {
    override fun run() {
        // Type 0 needs a WebViewActivity target. Any other type needs an EventDispatcher with a
        // non-null listener, or the cast or !! throws.
        when (type) {
            0 -> {
                val activity = target as WebViewActivity
                BarUtils.setStatusBarLightMode(activity, flag)
            }
            else -> {
                val eventDispatcher = target as AudioRendererEventListener.EventDispatcher
                val listener = eventDispatcher.listener!!
                listener.onSkipSilenceEnabledChanged(flag)
            }
        }
    }
}

/*
 * Runs one of two actions on an untyped target, chosen by type: it sets the status bar light mode
 * of a WebViewActivity, or it reports a skip-silence change to an audio EventDispatcher, with flag
 * as the value in both cases.
 */
package webview.listeners

import com.garnerix.base.ui.activity.WebViewActivity
import com.blankj.utilcode.util.BarUtils
import com.google.android.exoplayer2.audio.AudioRendererEventListener

class DispatchRunnable(private val target: Any?, private val flag: Boolean, private val type: Int) : Runnable {
    override fun run() {
        // Type 0 needs a WebViewActivity target. Any other type needs an EventDispatcher, or the
        // cast throws.
        when (type) {
            0 -> {
                val activity = target as WebViewActivity
                BarUtils.setStatusBarLightMode(activity, flag)
            }
            else -> {
                val eventDispatcher = target as AudioRendererEventListener.EventDispatcher
                eventDispatcher.skipSilenceEnabledChanged(flag)
            }
        }
    }
}

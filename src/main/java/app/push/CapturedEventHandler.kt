package app.push

import com.garnerix.base.ext.log
import com.garnerix.user.common.LoginHelper
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.util.ListenerSet
import io.reactivex.rxjava3.functions.Consumer

/**
 * One holder serves two callers: accept and invoke each cast the same three values to different
 * types, so an instance only works for the role its values were built for.
 */
class CapturedEventHandler(private val first: Any, private val second: Any, private val third: Any) :
    Consumer<Any>, ListenerSet.Event<Any> {
    override fun accept(p0: Any) {
        val receiver = first as LoginHelper
        val alias = second as String
        val logoutCallback = third as () -> Unit
        // Handle successful deletion
        receiver.log("删除推送信息($alias)成功")
        logoutCallback.invoke()
    }

    /**
     * Forwards the stored track-change arguments to whichever listener it is given.
     */
    override fun invoke(p0: Any) {
        val first = first as AnalyticsListener.EventTime
        val second = second as TrackGroupArray
        val third = third as TrackSelectionArray
        (p0 as AnalyticsListener).onTracksChanged(first, second, third)
    }
}

package network.setup

import com.garnerix.aylahome.ui.bluetooth.SetNetworkingActivity
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.operators.observable.ObservableError
import java.util.Objects
import java.util.concurrent.TimeUnit

/**
 * Mode 0 maps each error of the retry stream through mode 1; mode 1 retries after
 * two seconds until the countdown is used up, then passes the error on.
 */
class SetNetworkingRetryFunction(
    private val activity: SetNetworkingActivity,private val mode:Int
) : Function<Any, ObservableSource<*>> {
    @Throws(Throwable::class)
    override fun apply(t: Any): ObservableSource<*> {
        return when (mode) {
            // Mode 0 hands the stream to a mode-1 instance with the same activity.
            0 -> (t as Observable<*>).flatMap(SetNetworkingRetryFunction(activity, 1))
            else -> {
                val e = t as Throwable
                // With one second or less left on the countdown, the error is emitted instead of a
                // delay, so retrying ends. For example, countdown 1 emits e, and countdown 5 takes
                // the two-second branch.
                val observable: Observable<Long> = if (activity.countdownSeconds <= 1L) {
                    Objects.requireNonNull(e, "throwable is null")
                    ObservableError(Functions.justSupplier(e))
                } else {
                    Observable.timer(2L, TimeUnit.SECONDS)
                }
                observable
            }
        }
    }
}

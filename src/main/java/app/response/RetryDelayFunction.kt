package app.response

import com.garnerix.aylahome.mvp.presenter.DistributionNetworkPresenter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.operators.observable.ObservableError
import io.reactivex.rxjava3.core.ObservableSource
import java.util.Objects
import java.util.concurrent.TimeUnit

/**
 * Retry handler for the bind-poll observables. Modes 0 and 2 map the error
 * stream with modes 1 and 3. Mode 1 surfaces the throwable once more than
 * 10 s have passed since the time held in [startTime], otherwise waits 2 s;
 * mode 3 does the same with 60 s and 3 s.
 */
class RetryDelayFunction(
    private val startTime: Long,
    private val presenter: DistributionNetworkPresenter,
    private val mode: Int,
) : Function<Any, Any> {

    override fun apply(t: Any): Any {
        when (mode) {
            1 -> {
                val throwable = t as Throwable
                // startTime is in milliseconds. For example, a start 12 s ago exceeds 10000 and
                // surfaces the error, while 5 s ago emits after a 2 s delay.
                return if (System.currentTimeMillis() - startTime > 10000L) {
                    Objects.requireNonNull(throwable, "throwable is null")
                    // Emitting the error, not a delay, ends the retrying and passes the throwable
                    // downstream.
                    ObservableError<Long>(Functions.justSupplier(throwable))
                } else {
                    Observable.timer(2L, TimeUnit.SECONDS)
                }
            }
            2 -> {
                val upstream = t as Observable<*>
                // The same start time is passed on, so the 60 s window counts from one fixed time
                // and does not reset on each retry.
                return upstream.flatMap(RetryDelayFunction(startTime, presenter, 3) as Function<Any, ObservableSource<Any>>)
            }
            0 -> {
                val upstream = t as Observable<*>
                // Mode 0 applies the 10 s window with 2 s waits. Mode 2 applies the 60 s window
                // with 3 s waits.
                return upstream.flatMap(RetryDelayFunction(startTime, presenter, 1) as Function<Any, ObservableSource<Any>>)
            }
            else -> {
                val throwable = t as Throwable
                return if (System.currentTimeMillis() - startTime > 60000L) {
                    Objects.requireNonNull(throwable, "throwable is null")
                    ObservableError<Long>(Functions.justSupplier(throwable))
                } else {
                    Observable.timer(3L, TimeUnit.SECONDS)
                }
            }
        }
    }
}

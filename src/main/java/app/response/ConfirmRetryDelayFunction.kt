/*
 * Decides, as a retryWhen handler, whether the device connection check is tried again. Type 0
 * receives the error stream and flatMaps each error through a type 1 instance that shares the same
 * start time. That instance returns either a two-second timer, which triggers a resubscription, or
 * an error, which ends retrying.
 */
package app.response

import com.garnerix.aylahome.mvp.presenter.DistributionNetworkPresenter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.operators.observable.ObservableError
import io.reactivex.rxjava3.core.ObservableSource
import java.util.concurrent.TimeUnit

class ConfirmRetryDelayFunction(
    private val confirmStartTime: Long,
    private val presenter: DistributionNetworkPresenter,
    private val type: Int
) : Function<Any, Any> {
    override fun apply(o: Any): Any {
        return when (type) {
            0 -> {
                val throwableObservable = o as Observable<Throwable>
                throwableObservable.flatMap(ConfirmRetryDelayFunction(confirmStartTime, presenter, 1) as Function<Any, ObservableSource<Any>>)
            }

            else -> {
                val throwable = o as Throwable
                // Give up after one minute, otherwise wait two seconds before the next attempt
                if (System.currentTimeMillis() - confirmStartTime > 60 * 1000L) {
                    // Re-emits the original failure, so the subscriber sees the last real error
                    // rather than a generic timeout.
                    ObservableError<Long>(Functions.justSupplier(throwable))
                } else {
                    Observable.timer(2L, TimeUnit.SECONDS)
                }
            }
        }
    }
}

package app.viewmodel.callbacks

import com.garnerix.aylahome.viewmodel.APDistributeViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Supplier
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.operators.observable.ObservableError
import io.reactivex.rxjava3.core.ObservableSource
import java.util.Objects
import java.util.concurrent.TimeUnit

/**
 * Type 0 receives the error stream and gives a type 1 instance, sharing the same startTime, to flatMap.
 */
class RetryDelayFunction(
    private val startTime: Long,
    private val viewModel: APDistributeViewModel,
    private val type: Int
) : Function<Any, Any> {
    override fun apply(o: Any): Any {
        return when (type) {
            0 -> (o as Observable<*>).flatMap(RetryDelayFunction(startTime, viewModel, 1) as Function<Any, ObservableSource<Any>>)
            else -> {
                val throwable = o as Throwable
                // Retry every two seconds until one minute has passed since the start
                if (System.currentTimeMillis() - startTime < 60 * 1000) {
                    Observable.timer(2, TimeUnit.SECONDS)
                } else {
                    Objects.requireNonNull(throwable, "throwable is null")
                    val supplier: Supplier<Throwable> = Functions.justSupplier(throwable)
                    // Passes the original throwable on, so the stream stops with the last error.
                    ObservableError<Long>(supplier)
                }
            }
        }
    }
}

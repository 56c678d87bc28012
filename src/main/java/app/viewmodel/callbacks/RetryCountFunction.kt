/*
 * Provides the handler for RxJava retryWhen. Type 0 receives the error stream and passes each
 * error through a type 1 instance that shares the same counter. Type 1 answers each error with a
 * timer or an error observable. When the timer emits, the source is resubscribed; the error
 * observable ends the retries and carries that error downstream.
 */
package app.viewmodel.callbacks

import com.garnerix.aylahome.viewmodel.APDistributeViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Supplier
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.operators.observable.ObservableError
import io.reactivex.rxjava3.core.ObservableSource
import kotlin.jvm.internal.Ref
import java.util.Objects
import java.util.concurrent.TimeUnit

/**
 * retryCount is shared by reference, so the count carries over across resubscriptions and across
 * instances.
 */
class RetryCountFunction(
    private val retryCount: Ref.IntRef,
    private val viewModel: APDistributeViewModel,
    private val type: Int
) : Function<Any, Any> {
    override fun apply(o: Any): Any {
        return when (type) {
            0 -> (o as Observable<*>).flatMap(RetryCountFunction(retryCount, viewModel, 1) as Function<Any, ObservableSource<Any>>)
            else -> {
                val throwable = o as Throwable
                // Retry up to three times, three seconds apart
                if (retryCount.element < 3) {
                    // For example, errors that find the count at 0, 1 and 2 each get a timer and
                    // raise the count to 3, and the fourth error finds 3 and is rethrown.
                    retryCount.element++
                    Observable.timer(3, TimeUnit.SECONDS)
                } else {
                    Objects.requireNonNull(throwable, "throwable is null")
                    // This builds the same error observable that Observable.error(throwable)
                    // would, from a supplier that always returns this throwable.
                    val supplier: Supplier<Throwable> = Functions.justSupplier(throwable)
                    ObservableError<Long>(supplier)
                }
            }
        }
    }
}

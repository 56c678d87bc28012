/*
 * Finishes a loading step: both branches dismiss the progress dialog if it is showing and then set
 * a Result on dsnLiveData. Type 0 sets a success holding the DSN string, and any other type sets a
 * failure holding the Throwable.
 */
package app.viewmodel.callbacks

import com.garnerix.aylahome.viewmodel.APDistributeViewModel
import com.garnerix.base.widgets.ProgressLoading
import io.reactivex.rxjava3.functions.Consumer

class LoadingResultConsumer(
    private val loading: ProgressLoading,
    private val viewModel: APDistributeViewModel,
    private val type: Int
) : Consumer<Any> {
    override fun accept(it: Any) {
        when (type) {
            0 -> {
                val dsn = it as String
                loading.dismissIfShowing()
                viewModel.dsnLiveData.value = Result.success(dsn)
            }
            else -> {
                val throwable = it as Throwable
                loading.dismissIfShowing()
                viewModel.dsnLiveData.value = Result.failure(throwable)
            }
        }
    }
}

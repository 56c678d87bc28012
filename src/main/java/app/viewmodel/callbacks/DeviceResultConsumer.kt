/*
 * Publishes a device-setup outcome to the view model's dsnLiveData as a Kotlin Result. Type 0
 * wraps the device's DSN as a success, and any other type wraps the received Throwable as a
 * failure.
 */
package app.viewmodel.callbacks

import com.garnerix.aylahome.viewmodel.APDistributeViewModel
import com.garnerix.ng.lib.bootstrap.AylaSetupDevice
import io.reactivex.rxjava3.functions.Consumer

class DeviceResultConsumer(
    private val viewModel: APDistributeViewModel,
    private val type: Int
) : Consumer<Any> {
    override fun accept(it: Any) {
        when (type) {
            0 -> {
                val aylaSetupDevice = it as AylaSetupDevice
                viewModel.dsnLiveData.value = Result.success(aylaSetupDevice.setupDevice.dsn)
            }
            else -> {
                val throwable = it as Throwable
                viewModel.dsnLiveData.value = Result.failure(throwable)
            }
        }
    }
}

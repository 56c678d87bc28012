package app.response

import com.garnerix.aylahome.mvp.presenter.DistributionNetworkPresenter
import com.garnerix.aylahome.mvp.view.DistributionNetworkView
import com.garnerix.aylahome.protocal.BindSuccessReq
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.touch
import com.dravitra.larkairkiss.LarkConfigDefines
import com.dravitra.larkairkiss.LarkSmartConfigManager
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer

/**
 * Stage callback for the gateway / device binding flow. Each mode reports
 * a progress step to the view; mode 5 also hands the bind result to the
 * view, and unlisted modes report an error. As an [Action] it logs the
 * cancellation and stops AirKiss smart config.
 */
class DeviceConfigCallback(
    private val presenter: DistributionNetworkPresenter,
    private val mode: Int,
) : Consumer<Any>, Action {

    override fun accept(t: Any) {
        // Progress steps are: mode 0 is 70, modes 1 and 4 are 80, modes 2 and 5 are 100. Each cast
        // rejects an item of the wrong type with a ClassCastException.
        when (mode) {
            // A null response.data reaches the view as an empty device id, which it treats as a
            // failed bind.
            5 -> {
                val response = t as BaseResp<BindSuccessReq?>
                (presenter.view as DistributionNetworkView).showProgress(100)
                (presenter.view as DistributionNetworkView).showBindSuccess(response.data ?: BindSuccessReq(""))
            }
            0 -> {
                t as LarkSmartConfigManager
                (presenter.view as DistributionNetworkView).showProgress(70)
            }
            1 -> {
                t as String
                (presenter.view as DistributionNetworkView).showProgress(80)
            }
            2 -> {
                t as BaseResp<*>
                (presenter.view as DistributionNetworkView).showProgress(100)
            }
            4 -> {
                t as List<*>
                (presenter.view as DistributionNetworkView).showProgress(80)
            }
            else -> {
                // Every unlisted mode treats the item as a Throwable. A null message falls back to
                // a fixed text.
                val e = t as Throwable
                (presenter.view as DistributionNetworkView).error(e.message ?: "网关未入网，请重试")
            }
        }
    }

    /**
     * Runs as an Action when the bind event stream is cancelled. It logs this and then stops
     * AirKiss smart config.
     */
    override fun run() {
        touch(presenter, arrayOf("LarkSmartConfigManager bindDeviceWithDSN 事件流取消"))
        // Any exception from init or stop is caught, so cancellation itself never throws.
        try {
            LarkSmartConfigManager.initWithSmartConfigType(
                LarkConfigDefines.LarkSmartConfigType.LarkSmartConfigTypeForAirkissEasy
            ).stop()
        } catch (e: Exception) {
            e.localizedMessage
        }
    }
}

package app.home.listeners

import android.view.View
import com.garnerix.aylahome.ui.scene.DeviceStatusManagerActivity

class DeviceStatusClickListener(private val activity: DeviceStatusManagerActivity, private val type: Int) : View.OnClickListener {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * type 0 leaves without confirming. Any other type (confirm) posts clearFlow, on which the shown
     * value fragment sends the chosen status.
     */
    override fun onClick(v: View?) {
        when (type) {
            DEFAULT_INDEX -> activity.onBackPressed()
            else -> {
                activity.viewModel.clearFlow.tryEmit(Unit)
            }
        }
    }
}

/*
 * One callback class serves several screens and presenters, and the integer kind picks the
 * behaviour while target supplies the object it acts on. As an item-click listener it drives
 * category selection and device-add checks. As an activity-result callback it stores a returned
 * background path on a room screen. As an RxJava Function it turns one upstream value into the
 * next Observable in a chain: a gateway response, a device, a string or a setup device. Each
 * branch casts target and its input without checking, so callers must pair kind and target
 * correctly.
 */
package app.callback

import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.callback2.CallbackHub
import app.callback3.CallbackDispatcher
import app.callback3.MultiListener
import com.garnerix.aylahome.mvp.presenter.DistributionNetworkPresenter
import com.garnerix.aylahome.mvp.presenter.SceneSettingPresenter
import com.garnerix.aylahome.mvp.view.DistributionNetworkView
import com.garnerix.aylahome.ui.product.DeviceAddCategoryActivity
import com.garnerix.aylahome.ui.product.SearchProductActivity
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.DeviceCategoryBean
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.rx.BaseException
import com.garnerix.ng.lib.bootstrap.AylaSetupDevice
import com.garnerix.ng.lib.bootstrap.AylaWiFiSetup
import com.garnerix.user.ui.NewRoomActivity
import com.garnerix.user.ui.RoomSettingActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Supplier
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate
import io.reactivex.rxjava3.internal.operators.observable.ObservableError
import io.reactivex.rxjava3.internal.operators.observable.ObservableJust
import java.util.Objects

class MultiActionListener(val target: Any, val kind: Int) : OnItemClickListener, ActivityResultCallback<ActivityResult>,
    Function<Any, Any> {
    /**
     * Kind 0 handles the left category list, kind 2 the right node list, and every other kind, 1
     * included, handles the search result list.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (kind) {
            0 -> {
                val activity = target as DeviceAddCategoryActivity
                activity.mLeftAdapter.let {
                    // Redraw the old selected row before moving the selection so that its
                    // highlight clears, then redraw the new row as selected.
                    it.notifyItemChanged(it.selectedPosition)
                    it.selectedPosition = position
                    it.notifyItemChanged(position)
                    // getOrNull yields null for an out-of-range position, and that null is still
                    // passed to buildSubNodes to refill the right list.
                    val item = it.data.getOrNull(position) as DeviceCategoryBean?
                    activity.rightAdapter.setNewInstance(activity.buildSubNodes(item))
                }
            }
            2 -> {
                val activity = target as DeviceAddCategoryActivity
                val node = activity.rightAdapter.data[position]
                // Nodes flagged as category type do nothing when tapped; only other nodes reach
                // the permission check.
                if (node.isCategoryType) {
                    return
                }
                activity.run { checkAddPermission(node) }
            }
            else -> {
                val activity = target as SearchProductActivity
                activity.run { checkAddPermission(activity.adapter.data[position]) }
            }
        }
    }

    /**
     * Kind 0 writes to the new-room screen and any other kind to the room-settings screen.
     */
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                val activity = target as NewRoomActivity
                val data = result.data
                // With no result intent, or no "path" extra, the stored path is overwritten with
                // null rather than kept.
                activity.backgroundPath = data?.getStringExtra("path")
            }
            else -> {
                val activity = target as RoomSettingActivity
                val data = result.data
                activity.roomBackgroundPath = data?.getStringExtra("path")
            }
        }
    }

    override fun apply(any: Any): Any {
        when (kind) {
            0 -> {
                val presenter = target as DistributionNetworkPresenter
                val resp = any as BaseResp<*>
                // Code 0 counts as success. It moves the progress display to 70 and emits the
                // response data, and the !! throws if that data is null.
                return if (resp.code == 0) {
                    (presenter.view as DistributionNetworkView).showProgress(70)
                    Observable.just(resp.data!!)
                } else {
                    // On failure, subscribers get a BaseException with code -1 whose message ends
                    // with the server's msg.
                    val supplier: Supplier<BaseException> =
                        Functions.justSupplier(BaseException(-1, "网关进入配网模式失败," + resp.msg))
                    ObservableError<Any>(supplier)
                }
            }
            // The device's type decides whether the template request stands alone or is zipped
            // with a second request.
            1 -> {
                val presenter = target as SceneSettingPresenter
                val deviceBean = any as DeviceBean
                // Scene panels and controllers pair the template with the panel data, and
                // switches pair it with their purposes. Every other device gets the template
                // alone.
                return if (deviceBean.isScenePanel || deviceBean.isSceneController) {
                    // zip emits only after both requests have emitted, and the combiner merges one
                    // item from each into a single value.
                    Observable.zip(
                        presenter.categoryRepository.getDeviceTemplate(deviceBean.deviceId2),
                        presenter.categoryRepository.commonApi.getTouchPanelData(
                            deviceBean.cuId,
                            deviceBean.deviceId2
                        ), CallbackDispatcher(deviceBean, 3)
                    )
                } else if (deviceBean.isSwitchDevice) {
                    Observable.zip(
                        presenter.categoryRepository.getDeviceTemplate(deviceBean.deviceId2),
                        presenter.categoryRepository.commonApi.getDevicePurposes(deviceBean.deviceId2),
                        CallbackHub.templateAttributeMerge
                    )
                } else {
                    presenter.categoryRepository.getDeviceTemplate(deviceBean.deviceId2)
                }
            }
            2 -> {
                val wiFiSetup = target as AylaWiFiSetup
                val s = any as String
                // Nothing runs until subscription, and each subscription runs the MultiListener
                // with the setup object and the given string.
                return ObservableCreate(
                    MultiListener(
                        wiFiSetup,
                        s,
                        9
                    )
                )
            }
            else -> {
                // Here target is the DSN the user expects, and an empty string skips the
                // comparison entirely.
                val expectedDsn = target as String
                val setupDevice = any as AylaSetupDevice
                // A typed-in DSN must match the device that is actually connected
                return if (expectedDsn.isNotEmpty() && setupDevice.setupDevice.dsn != expectedDsn) {
                    val supplier: Supplier<BaseException> =
                        Functions.justSupplier(BaseException(-1, "当前连接设备和所选设备不一致,请确认后重试"))
                    ObservableError<Any>(supplier)
                } else {
                    Objects.requireNonNull(setupDevice, "item is null")
                    ObservableJust(setupDevice)
                }
            }
        }
    }
}

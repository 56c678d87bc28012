/*
 * Receives RxJava results for MainViewModel and routes each one by the integer type. Type 1 posts
 * a record count, type 0 stores the device list globally, and any other type posts version-upgrade
 * data.
 */
package app.viewmodel.callbacks

import com.garnerix.base.bean.VersionUpgradeBean
import com.garnerix.aylahome.viewmodel.MainViewModel
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.PushPageDataBean
import com.garnerix.base.common.AppData
import com.garnerix.base.data.protocol.BaseResp
import io.reactivex.rxjava3.functions.Consumer

class MainViewModelCallback(private val viewModel: MainViewModel, private val type: Int) : Consumer<Any> {
    override fun accept(result: Any) {
        when (type) {
            1 -> {
                result as BaseResp<*>
                // A null records list posts 0 rather than null.
                viewModel.countLive.postValue((result.data as PushPageDataBean).records?.size?: 0)
            }

            0 -> {
                //请求设备列表成功
                result as ArrayList<DeviceBean>
                // The cast list replaces AppData.deviceList outright and is assigned without
                // copying.
                AppData.deviceList = result
            }
            else -> {
                result as BaseResp<*>
                //版本
                viewModel.versionUpgrade.postValue(result.data as VersionUpgradeBean?)
            }
        }
    }

}

/*
 * Holds the shared state of an access-point setup flow. It stores the scanned device hotspot name,
 * the chosen home WiFi credentials and a setup token, and exposes LiveData for the phone
 * connection, the DSN result and success. It also keeps one Rx subscription, which is disposed
 * when the ViewModel is cleared.
 */
package com.garnerix.aylahome.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.base.data.net.NetWork
import io.reactivex.rxjava3.disposables.Disposable

class APDistributeViewModel : ViewModel() {

    /**
     * Only one subscription is tracked; assigning a new one replaces the reference without
     * disposing the previous one.
     */
    var disposable: Disposable? = null

    val commonApi: CommonApi = NetWork.getInstance().createService(CommonApi::class.java)

    var apSsid = "ExampleWifi_2G"

    var apPassword: String = "YOUR_WIFI_PASSWORD"

    // 扫描到的设备热点名称
    var connectedSsid = ""

    var setupToken: String = ""

    // 用户选择的家庭WiFi名称和密码
    var ssid = ""

    var password = ""

    // 手机网络连接成功
    val connectSuccess = MutableLiveData<Boolean>()

    /**
     * Carries either the DSN string or the failure, wrapped in Kotlin's Result.
     */
    val dsnLiveData = MutableLiveData<Result<String>>()

    val successLiveData = MutableLiveData<Boolean>()


    override fun onCleared() {
        super.onCleared()
        // Skips disposal when nothing was subscribed or the subscription already ended.
        if(disposable != null && !disposable!!.isDisposed){
            disposable?.dispose()
        }
    }
}

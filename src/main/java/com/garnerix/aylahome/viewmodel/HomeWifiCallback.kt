/*
 * Reports whether the device joined the home WiFi as an Rx stream. On success it emits the device
 * given at construction, not the callback's result, and then completes. For a(throwable), the text
 * from the first "{" onward is read as JSON, and its "error" code selects the message.
 */
package com.garnerix.aylahome.viewmodel

import com.garnerix.base.ext.touch
import com.garnerix.base.rx.BaseException
import com.garnerix.ng.lib.bootstrap.AylaSetupDevice
import com.garnerix.ng.lib.bootstrap.common.AylaCallback
import io.reactivex.rxjava3.core.ObservableEmitter
import org.json.JSONObject

class HomeWifiCallback(
        private val emitter: ObservableEmitter<AylaSetupDevice>,
        private val device: AylaSetupDevice
) : AylaCallback<Any> {

    override fun a(throwable: Throwable) {
        touch("connectToApDevice: AP设备连接到家庭WiFi热点失败，${throwable.localizedMessage}")
        try {
            val errorString = throwable.localizedMessage
            if (errorString.isNullOrEmpty()) {
                emitter.onError(BaseException(-1, "AP设备连接到家庭WiFi热点失败"))
            } else {
                // 错误信息中从第一个"{"开始为JSON内容
                val startIndex = errorString.indexOf("{")
                // For "fail {"error":3}", substring drops the brace and it is prepended again,
                // giving {"error":3}, which maps to the wrong-password text. With no "{", indexOf
                // gives -1, so the whole text gets a "{" prefix, which usually fails parsing.
                val cleanJson = "{" + errorString.substring(startIndex + 1)
                val msgJsonObject = JSONObject(cleanJson)
                // A missing or non-numeric field yields -1, which falls through to "msg" or the
                // default text.
                val code = msgJsonObject.optInt("error", -1)
                val errorMsg = when (code) {
                    3 -> "WiFi密码不正确"
                    4 -> "找不到指定的WiFi热点,请检查后重试"
                    else -> {
                        msgJsonObject.optString("msg", "AP设备连接到家庭WiFi热点失败")
                    }
                }
                emitter.onError(BaseException(-1, errorMsg))
            }
        } catch (e: Exception) {
            // Parse failures land here, and the raw message is used instead.
            emitter.onError(BaseException(-1, throwable.localizedMessage ?: "AP设备连接到家庭WiFi热点失败"))
        }
    }

    override fun onSuccess(result: Any) {
        touch("connectToApDevice: AP设备连接到家庭WiFi热点成功$result")
        emitter.onNext(device)
        emitter.onComplete()
    }
}

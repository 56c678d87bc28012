/*
 * Supplies one class that implements several callback interfaces: RxJava's BiPredicate and
 * BiFunction, a request callback, a permission rationale listener, a dialog click listener,
 * ExoPlayer listener-set events, a Predicate and an HTTP logger. The companion object holds shared
 * instances, each built with a fixed kind. Only apply and the one-argument test read kind; every
 * other callback behaves the same for all instances. apply combines two BaseResp results from
 * paired requests, and test filters Wi-Fi or BLE scan results.
 */
package app.callback2

import android.net.wifi.ScanResult
import androidx.core.util.Predicate
import cn.jiguang.verifysdk.api.RequestCallback
import com.aliyun.iot.aep.sdk.framework.log.HttpLoggingInterceptor
import com.aliyun.iot.link.ui.component.LinkAlertDialog
import com.garnerix.base.bean.DeviceTemplateBean
import com.garnerix.base.bean.SwiftPurposeBean
import com.garnerix.base.common.ThirdPartySDK
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.touch
import com.garnerix.base.utils.DialogHelper
import com.garnerix.ng.lib.bootstrap.BLEScanResult
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.UtilsTransActivity
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.BiPredicate
import kotlin.Pair
import kotlin.text.Regex

// kind selects which callback behaviour this shared instance provides
class CallbackHub(
    val kind: Int
) : BiPredicate<Any, Any>,
    RequestCallback<String>,
    PermissionUtils.OnRationaleListener,
    LinkAlertDialog.OnClickListener,
    ListenerSet.IterationFinishedEvent<Any>,
    Predicate<Any?>,
    BiFunction<Any, Any, Any>,
    HttpLoggingInterceptor.Logger {

    /**
     * Each instance holds no state but kind, and kind is immutable, so one object can serve many
     * callers; the declared order of these fields has no effect on their kind values.
     */
    companion object {
        val verificationInitListener = CallbackHub(0)

        val responseListOne = CallbackHub(1)

        val templateAttributeMerge = CallbackHub(2)

        val deviceListMerge = CallbackHub(3)

        val deviceSettingMerge = CallbackHub(4)

        val responseListTwo = CallbackHub(5)

        val bleScanMatcher = CallbackHub(6)

        val setNetworkMerge = CallbackHub(7)

        val switchKeyPair = CallbackHub(8)

        val switchKeyListMerge = CallbackHub(9)

        val responseTupleOne = CallbackHub(10)

        val aylaApSsidFilter = CallbackHub(11)

        val responseTupleThree = CallbackHub(12)

        val responseTupleFour = CallbackHub(13)

        val responseTupleFive = CallbackHub(14)

        val responseTupleSix = CallbackHub(15)

        val cameraPermissionRationale = CallbackHub(16)

        val storagePermissionRationale = CallbackHub(17)

        val responseTupleNine = CallbackHub(18)

        val responseTupleTen = CallbackHub(19)

        val responseTupleEleven = CallbackHub(20)

        val responseTupleTwelve = CallbackHub(21)

        val responseTupleThirteen = CallbackHub(22)

        val responseTupleFourteen = CallbackHub(23)

        val responseTupleFifteen = CallbackHub(24)

        val responseTupleSixteen = CallbackHub(25)

        val responseTupleSeventeen = CallbackHub(26)

        val responseTupleEighteen = CallbackHub(27)

        val responseTupleNineteen = CallbackHub(29)

        val permissionRationale = CallbackHub(28)
    }

    /**
     * Ignores item and checks only the error's message, so "exist_device_not_pull" gives true and
     * any other message gives false; an error that is not a Throwable throws ClassCastException.
     */
    override fun test(item: Any, error: Any): Boolean {
        val e = error as Throwable
        return e.message == "exist_device_not_pull"
    }

    override fun apply(first: Any, second: Any): Any {
        return when (kind) {
            // Copies nicknames from the second response onto the template attributes of the first
            // and returns the first response, changed in place.
            2 -> {
                val openApiResponse1 = first as BaseResp<*>
                val openApiResponse2 = second as BaseResp<*>
                // For an attribute with code "power" and a bean with propertyCode "power" and
                // nickname "Main", the attribute's nickname becomes "Main"; attributes with no
                // matching bean keep their nickname.
                val templateBean = openApiResponse1.data as DeviceTemplateBean
                templateBean.attributes.forEach { attr ->
                    val bean =
                        (openApiResponse2.data!! as Iterable<SwiftPurposeBean>).firstOrNull {
                            it.propertyCode == attr.code
                        }
                    bean?.let {
                        attr.nickname = it.nickname
                    }
                }
                openApiResponse1
            }

            // Kinds 3, 4 and 7 all return a mutable list holding first and then second response.
            3 -> {
                val openApiResponse1 = first as BaseResp<List<Any>>
                val openApiResponse2 = second as BaseResp<List<Any>>
                arrayListOf(openApiResponse1, openApiResponse2)
            }

            4 -> {
                val openApiResponse1 = first as BaseResp<List<Any>>
                val openApiResponse2 = second as BaseResp<List<Any>>
                arrayListOf(openApiResponse1, openApiResponse2)
            }

            7 -> {
                val openApiResponse1 = first as BaseResp<List<Any>>
                val openApiResponse2 = second as BaseResp<List<Any>>
                arrayListOf(openApiResponse1, openApiResponse2)
            }

            // Kind 8 pairs the data lists, not the responses, so either side of the pair can be
            // null.
            8 -> {
                val openApiResponse1 = first as BaseResp<List<Any>>
                val openApiResponse2 = second as BaseResp<List<Any>>
                Pair(openApiResponse1.data, openApiResponse2.data)
            }

            // Kind 9 returns the same two responses as a read-only list.
            9 -> {
                val openApiResponse1 = first as BaseResp<List<Any>>
                val openApiResponse2 = second as BaseResp<List<Any>>
                listOf(openApiResponse1, openApiResponse2)
            }

            else -> {
                // Every other kind, including 0, 1, 5, 6 and 10 to 29, pairs the two whole
                // responses.
                val openApiResponse1 = first as BaseResp<*>
                val openApiResponse2 = second as BaseResp<*>
                Pair(openApiResponse1, openApiResponse2)
            }
        }
    }

    /**
     * Code 8000 is logged as success and any other code as failure, with code and msg appended.
     */
    override fun onResult(code: Int, msg: String?) {
        touch(ThirdPartySDK, "initVerification ${if (code == 8000) "success" else "failure"},code:$code,msg:$msg")
    }

    override fun test(item: Any?): Boolean {
        when (kind) {
            // Kind 6 accepts every BLEScanResult; the cast is the only check, and it throws for
            // other types.
            6 -> {
                val result = item as BLEScanResult
                return true
            }
            else -> {
                val scanResult = item as ScanResult
                // matches needs the whole SSID to fit, so "Ayla-AB12" and "Ayla-DevKit" pass while
                // "Ayla-" and "MyAyla-AB12" fail; the Regex is built on each call.
                return scanResult.SSID.matches(Regex("Ayla-([0-9a-zA-Z]+|DevKit)"))
            }
        }
    }

    override fun invoke(listener: Any, flags: FlagSet) {
        val eventListener = listener as AnalyticsListener
    }

    override fun log(message: String) {
        // 日志消息不输出, as in the camera client's own logger
    }

    /**
     * Nothing is requested here; the activity and the ShouldRequest handle both go to
     * DialogHelper.
     */
    override fun rationale(activity: UtilsTransActivity, shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest) {
        DialogHelper.showRationaleDialog(activity, shouldRequest)
    }

    /**
     * Dismisses the clicked dialog and takes no other action.
     */
    override fun onClick(dialog: LinkAlertDialog) {
        dialog.dismiss()
    }
}

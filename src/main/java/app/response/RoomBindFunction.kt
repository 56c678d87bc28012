/*
 * Assigns freshly bound devices to a room and produces the multi-bind result. Type 0 takes the
 * home's room list. When a first room exists and AdvancedFunctionActivity is not on the activity
 * stack, it posts the successful device ids to that room and maps the reply through
 * BindResultMapper; otherwise it emits buildMultiBindResult directly. Any other type, as used for
 * 1 and 2 in onErrorReturn handlers, returns that same result whatever the error was.
 */
package app.response

import com.garnerix.aylahome.mvp.presenter.DistributionNetworkPresenter
import com.garnerix.aylahome.protocal.BindGetwayReq
import com.garnerix.aylahome.ui.AdvancedFunctionActivity
import com.garnerix.base.bean.RoomBean
import com.garnerix.base.bean.SubNode
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.rx.RespConvert
import com.blankj.utilcode.util.ActivityUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.internal.operators.observable.ObservableJust
import io.reactivex.rxjava3.internal.operators.observable.ObservableMap
import io.reactivex.rxjava3.internal.operators.observable.ObservableOnErrorReturn

class RoomBindFunction(
    private val presenter: DistributionNetworkPresenter,
    private val successDeviceIds: List<String>,
    private val failedDeviceIds: List<String>,
    private val bindReqList: List<BindGetwayReq>,
    private val subNode: SubNode,
    private val type: Int
) : Function<Any, Any> {

    /**
     * Puts success ids first in the argument order and fixes type 0, for use as the flatMap step.
     */
    constructor(
        successDeviceIds: List<String>,
        presenter: DistributionNetworkPresenter,
        failedDeviceIds: List<String>,
        bindReqList: List<BindGetwayReq>,
        subNode: SubNode
    ) : this(presenter, successDeviceIds, failedDeviceIds, bindReqList, subNode, 0)

    override fun apply(o: Any): Any {
        return when (type) {
            0 -> {
                val response = o as BaseResp<List<RoomBean>>
                // An empty room list yields null, so no room request is sent.
                val room = response.data.firstOrNull()
                val inAdvancedFunction = ActivityUtils.isActivityExistsInStack(AdvancedFunctionActivity::class.java)
                if (room != null && !inAdvancedFunction) {
                    val requestBody = JsonObject().apply {
                        // The body has the form {"deviceIds":["a","b"],"roomId":...} and carries
                        // only successful ids; failed ids are not sent.
                        add("deviceIds", JsonArray().apply { successDeviceIds.forEach { add(it) } })
                        addProperty("roomId", room.id)
                    }
                    val addObservable = presenter.api
                        .addDevicesForRoom(requestBody.toString().toJsonRequestBody())
                        .flatMap(RespConvert())
                    // A failed room assignment falls back to type 2, which returns the plain bind
                    // result, so the stream still emits a result instead of an error.
                    ObservableOnErrorReturn(
                        ObservableMap(
                            addObservable,
                            BindResultMapper(presenter, successDeviceIds, failedDeviceIds, bindReqList, subNode, room)
                        ),
                        RoomBindFunction(presenter, successDeviceIds, failedDeviceIds, bindReqList, subNode, 2)
                    )
                } else {
                    // All ids are passed with successes first and then failures, for example ["a"]
                    // + ["b"] gives ["a","b"], alongside the success list.
                    ObservableJust(
                        presenter.buildMultiBindResult(
                            successDeviceIds + failedDeviceIds, successDeviceIds, bindReqList, subNode
                        )
                    )
                }
            }

            else -> presenter.buildMultiBindResult(
                successDeviceIds + failedDeviceIds, successDeviceIds, bindReqList, subNode
            )
        }
    }
}

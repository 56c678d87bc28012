package app.response

import com.garnerix.aylahome.protocal.BindGetwayReq
import com.garnerix.aylahome.mvp.presenter.DistributionNetworkPresenter
import com.garnerix.base.bean.RoomBean
import com.garnerix.base.bean.SubNode
import com.garnerix.base.data.protocol.BaseResp
import io.reactivex.rxjava3.functions.Function

/**
 * Maps a response into the next bind step: passes the captured device
 * lists, the sub-node and the room's id and name to
 * [DistributionNetworkPresenter.bindDevices].
 */
class BindResultMapper(
    private val presenter: DistributionNetworkPresenter,
    private val successDeviceIds: List<String>,
    private val failedDeviceIds: List<String>,
    private val bindReqList: List<BindGetwayReq>,
    private val subNode: SubNode,
    private val room: RoomBean,
) : Function<Any, Any> {

    override fun apply(t: Any): Any {
        // Any input other than a BaseResp fails here with a ClassCastException. Nothing below
        // reads the response's contents.
        val response = t as BaseResp<*>

        // The bind result names the room every device was added to.
        return presenter.buildMultiBindResult(
            successDeviceIds + failedDeviceIds,
            successDeviceIds,
            bindReqList,
            subNode,
            room.roomName
        )
    }
}

/*
 * Checks whether a device is already bound before binding goes on. The interface's default method
 * queries the bind type and feeds the answer through BindFlowFunction. It then either opens
 * DeviceBoundActivity or calls the caller's continuation, and an error also lets the flow
 * continue. The companion adds two small Parcel and hashing helpers.
 */
package com.garnerix.aylahome.protocal

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.aylahome.ui.common.DeviceBoundActivity
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.requestWithoutToast
import com.garnerix.base.ui.activity.BaseActivity
import app.response.BindFlowFunction
import com.garnerix.base.bean.DeviceBindStatusBean
import io.reactivex.rxjava3.core.Observable

interface DeviceBindCheck {
        fun checkDeviceBindStatus(
            activity: BaseActivity,
            shipId: Int,
            deviceId: String,
            pid: String,
            onCheckPass: () -> Unit
        ) {
            val api = NetWork.instance.retrofit.create(CommonApi::class.java)
            // The first response is flatMapped through BindFlowFunction, given this check and the
            // value 3. Its output is cast to a stream of (bound flag, status) pairs, which the
            // success callback below destructures.
            val request = api
                .getDeviceBindType(shipId, deviceId)
                .flatMap { BindFlowFunction(api, deviceId, this, 3).apply(it) as Observable<Pair<Boolean, DeviceBindStatusBean?>> }
            // A true flag means the device is already bound and stops here. A false flag or any
            // request error runs onCheckPass, so a failed check never blocks binding.
            requestWithoutToast(request, activity, { (state, data) ->
                if (state) {
                    //该设备已经被绑定，跳转到设备已绑定的界面
                    val intent = Intent(activity, DeviceBoundActivity::class.java)
                    // pid is stored under the "id" key, and the bound screen receives the status
                    // bean as "data".
                    intent.putExtra("id", pid)
                    intent.putExtra("deviceId", deviceId)
                    intent.putExtra("data", data)
                    activity.startActivity(intent)
                } else onCheckPass()
            }, { onCheckPass() })
        }

    companion object {
        // 从 parcel 读取一项加入列表，返回下一个下标
        fun <T> readListItem(creator: Parcelable.Creator<T>, parcel: Parcel, list: ArrayList<T>, index: Int, step: Int): Int {
            // Reads exactly one item at the parcel's current position; for example, index 2 with
            // step 1 returns 3.
            list.add(creator.createFromParcel(parcel))
            return index + step
        }

        // 把字符串的 hashCode 累加到已有哈希值上再乘以系数
        fun hashCombine(value: String, hash: Int, multiplier: Int): Int {
            // Example: hashCombine("a", 0, 31) gives (97 + 0) * 31 = 3007; Int overflow wraps
            // silently.
            return (value.hashCode() + hash) * multiplier
        }
    }
}

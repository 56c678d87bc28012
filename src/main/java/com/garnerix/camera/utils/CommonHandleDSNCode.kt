/*
 * Checks a scanned device code in two steps and opens ScanResultActivity with a type chosen from
 * the outcome. It watches AddCameraModel.deviceBindStatus once and requests the bind status of
 * CommonData.dsn. With no bound phone it then watches dsnVerifyResult once and calls verifyDsnCode
 * with CommonData.dsn and ds; otherwise it compares the bound phone with AppData.userPhone. Failed
 * results show their error message as a toast.
 */
package com.garnerix.camera.utils

import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import com.garnerix.base.common.AppData
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.camera.bean.DeviceBindStatusBean
import com.garnerix.camera.constants.CommonData
import com.garnerix.camera.net.ResultData
import com.garnerix.camera.ui.activities.ScanResultActivity
import com.garnerix.camera.viewmodels.AddCameraModel

object CommonHandleDSNCode {
    fun handle(ds: String, context: BaseActivity) {
        // Uses the activity's ViewModelStore, so every call from the same activity shares one
        // AddCameraModel and its LiveData.
        ViewModelLazy(AddCameraModel::class, { context.viewModelStore }, { context.defaultViewModelProviderFactory }).value.apply {
            // Attached before the request at the end of handle and removed after its first value,
            // so each call reacts to one bind-status result.
            deviceBindStatus.observe(context, object : Observer<ResultData<*>?> {
                override fun onChanged(resultData: ResultData<*>?) {
                    resultData?.let {
                        if (it.success) {
                            // A null result counts as never bound, like an empty phone, and leads
                            // to code verification.
                            val result = it.result as DeviceBindStatusBean?
                            if (result == null || TextUtils.isEmpty(result.phone)) { // 初始化状态，手机号为空，未绑定过设备
                                dsnVerifyResult.observe(context, object : Observer<ResultData<*>?> {
                                    override fun onChanged(verifyResultData: ResultData<*>?) {
                                        verifyResultData?.let { verifyResult ->
                                            if (verifyResult.success) {
                                                // Only a Boolean true counts as verified; false,
                                                // null or any other value opens type 5.
                                                val suc = verifyResult.result == true
                                                if (suc) { // 验证成功
                                                    context.startActivity(
                                                        IntentExt.createIntent(context, ScanResultActivity::class.java, "type" to 4)
                                                    )
                                                } else { // 验证不成功
                                                    context.startActivity(
                                                        IntentExt.createIntent(context, ScanResultActivity::class.java, "type" to 5)
                                                    )
                                                }
                                            } else {
                                                verifyResultData.error?.message?.let { msg -> showToast(msg) }
                                            }
                                        }
                                        // Removed after any value, including null, so a later
                                        // verification result does not open the screen again from
                                        // this call.
                                        dsnVerifyResult.removeObserver(this)
                                    }
                                })
                                verifyDsnCode(CommonData.dsn, ds)
                            } else if (AppData.userPhone == result.phone) { // 设备绑定的手机号就是当前自己的手机
                                context.startActivity(
                                    IntentExt.createIntent(context, ScanResultActivity::class.java, "type" to 3)
                                )
                            } else { // 设备已经被其他手机绑定
                                context.startActivity(
                                    IntentExt.createIntent(context, ScanResultActivity::class.java, "type" to 2, "homeName" to result.homeName, "phone" to result.phone)
                                )
                            }
                        } else {
                            it.error?.message?.let { msg -> showToast(msg) }
                        }
                    }
                    deviceBindStatus.removeObserver(this)
                }
            })
            getDeviceBindStatus(CommonData.dsn)
        }
    }
}

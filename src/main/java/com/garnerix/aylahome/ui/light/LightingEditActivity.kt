/*
 * Opens the address picker for the current home as soon as the screen is created, then saves the
 * picked address and coordinates to that home and closes. initView and onActivityResult each look
 * the home up again in AppData.homeList by AppData.currentHomeId, so both must see the same
 * current home. The request code 1013 ties the two together. The screen is closed either by the
 * success callback of updateHome or at once when the result is unusable.
 */
package com.garnerix.aylahome.ui.light

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.garnerix.aylahome.R
import com.garnerix.base.bean.HomeRequest
import com.garnerix.base.common.AppData
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.requestObservableWithDefaults
import com.garnerix.base.ext.showToast
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.user.bean.CityBean
import com.garnerix.user.service.ApiService
import com.garnerix.user.ui.home.HomeAddressActivity
import com.blankj.utilcode.util.GsonUtils

/**
 * 生物节律需要的家庭设置：按 key 编辑当前家庭的一项，目前是家庭位置（地址选择后保存到家庭）。
 */
class LightingEditActivity : BaseActivity() {

    companion object {
        fun start(context: Context, key: String) {
            context.startActivity(IntentExt.createIntent(context, LightingEditActivity::class.java, "key" to key))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_lighting_edit

    override fun initView(savedInstanceState: Bundle?) {
        // If no home matches the current id, null is sent as "data" and the address page opens
        // with nothing preset.
        val home = AppData.homeList?.find { it.homeId == AppData.currentHomeId }
        startActivityForResult(
            IntentExt.createIntent(this, HomeAddressActivity::class.java, "data" to home?.homeLocation), 1013
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val address = data?.getStringExtra("name")
        val home = AppData.homeList?.find { it.homeId == AppData.currentHomeId }
        // Cancelling, an empty or missing name, a different request code or a home that has since
        // vanished all close this screen without saving. Backing out of the picker therefore
        // leaves this screen too.
        if (requestCode != 1013 || resultCode != RESULT_OK || address.isNullOrEmpty() || home == null) {
            finish()
            return
        }
        // center is "longitude,latitude", as on the home settings page.
        val center = data.getParcelableExtra<CityBean>("data")?.center?.split(",")
        val request = HomeRequest(home.homeId, address, home.homeName,
            center?.getOrNull(1) ?: home.latitude ?: "", center?.getOrNull(0) ?: home.longitude ?: "")
        NetWork.instance.createService(ApiService::class.java).updateHome(GsonUtils.toJson(request).toJsonRequestBody())
            .requestObservableWithDefaults(this, {
                // finish is called only from the success callback, so the screen stays open while
                // the update is pending.
                showToast("修改成功")
                finish()
            })
    }
}

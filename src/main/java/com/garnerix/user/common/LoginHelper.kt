/*
 * Finishes a successful login. It stores the tokens and account, picks a default home from the
 * user's home list, opens the main route, then sets up a push alias with JPush and reports that
 * alias to the server through ApiService. handleLoginSuccess is the only entry point. The api
 * service is built on first use and reused after that.
 */
package com.garnerix.user.common

import android.annotation.SuppressLint
import cn.jpush.android.api.JPushInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.garnerix.base.bean.HomeBean
import com.garnerix.base.bean.UserInfo
import com.garnerix.base.common.AppData
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.utils.AppUtil
import com.garnerix.user.service.ApiService
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonObject
import io.reactivex.rxjava3.schedulers.Schedulers

class LoginHelper {

    internal val api by lazy {
        NetWork.instance.createService(ApiService::class.java)
    }

    @SuppressLint("CheckResult")
    fun handleLoginSuccess(userInfo: UserInfo, account:String){
        AppData.spUtils.apply {
            put("token", userInfo.authToken)
            put("refresh_token", userInfo.refreshToken)
            put("key_sp_phone",account,false)
        }
        // Any exception from home selection is caught and dropped, so navigation and push setup
        // still run.
        try {
            if(!userInfo.homeList.isNullOrEmpty())
                AppUtil.selectDefaultHome(
                    userInfo.homeList.map {
                        HomeBean(homeId = it.id, homeName = it.homeName)
                    }
                )
        }catch (e: Exception){

        }
        ARouter.getInstance().build("/app/main").navigation()
        //设置推送别名
        val pushAlias = account + System.currentTimeMillis() + "push_id_android"
        JPushInterface.setAlias(Utils.getApp(), pushAlias.hashCode(), pushAlias)
        val saveUserPushInfo = JsonObject().apply {
            addProperty("appIdType", "5")
            addProperty("osType", 1)
            addProperty("pushChannel", "01")
            addProperty("userPushId", pushAlias)
        }

        JPushInterface.getRegistrationID(Utils.getApp())
        AppData.spUtils.put("push_alias", pushAlias,false)
        // The upload is sent and not waited on, and its response is ignored.
        api.saveUserPushInfo(saveUserPushInfo.toString().toJsonRequestBody())
            .subscribeOn(Schedulers.single())
            .observeOn(Schedulers.newThread())
            .subscribe {

            }
    }
}

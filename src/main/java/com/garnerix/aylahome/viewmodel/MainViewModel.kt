/*
 * Holds the home screen's state. It loads the home list and tracks the selected home. For the
 * current home it fetches devices page by page, groups, an upgradable-device flag and the
 * pushed-message total. Results reach the UI through the LiveData fields, and the device, group
 * and home lists are also written into the shared AppData store. selectHome starts a refresh by
 * clearing the cached device list and then launching the device, push-record and upgrade requests,
 * which run independently.
 */
package com.garnerix.aylahome.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.garnerix.aylahome.api.CommonApi
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.HomeBean
import com.garnerix.base.bean.PushRecordRequestBean
import com.garnerix.base.bean.VersionUpgradeBean
import com.garnerix.base.common.AppData
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.requestInScope
import com.garnerix.base.ext.requestObservableWithoutLifecycle
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.ext.touch
import com.garnerix.base.rx.ErrorConvert
import com.garnerix.base.utils.PageHelper
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonObject

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.IOException
import java.util.ArrayList

class MainViewModel : ViewModel() {
    val api = NetWork.instance.createService(CommonApi::class.java)

    /**
     * Results are wrapped in Result so an observer can tell a loaded list from a failure, and
     * manual and automatic loads publish separately.
     */
    val manualHomeListResult = MutableLiveData<Result<ArrayList<HomeBean>>>()
    val homeListResult = MutableLiveData<Result<ArrayList<HomeBean>>>()
    val selectedHome = MutableLiveData<HomeBean?>() // 当前选中的家庭

    val countLive = MutableLiveData<Int>()
    val indexLive = MutableLiveData<Int>()

    val versionUpgrade = MutableLiveData<VersionUpgradeBean?>()

    /** 是否有可批量升级的设备 */
    val hasUpgradableDevice = MutableLiveData<Boolean>()

    /**
     * 选择某个家庭作为当前家庭，并加载其下设备与推送记录
     */
    fun selectHome(bean: HomeBean?) {
        selectedHome.value = bean
        // 切换家庭后，清空设备缓存，重新拉取
        AppData.deviceList = null
        // The device cache stays null until every page from loadHomeDevices has arrived, so
        // anything reading AppData.deviceList in the meantime sees null.
        loadHomeDevices()
        loadPushRecords()
        // 切家庭后重新探测批量升级入口
        getBatchUpgradableDevice()
    }

    /** 探测当前家庭是否有可批量升级的设备 */
    fun getBatchUpgradableDevice() {
        // Without a current home the flag keeps its previous value.
        if (AppData.getCurrentHomeId().isEmpty()) return
        requestInScope(viewModelScope, {
            api.getUpgradableDevices()
        }, onSuccess = {
            hasUpgradableDevice.postValue(!it.isNullOrEmpty())
        }, onFailure = { touch(it) })
    }

    /**
     * 分页拉取当前家庭下的设备
     */
    fun loadHomeDevices() {
        if (AppData.getCurrentHomeId().isEmpty()) return
        val deviceList = ArrayList<DeviceBean>()
        val helper = PageHelper()
        // Requests pages starting from a fresh PageHelper's page and size until a page comes back
        // short, and each page's items are appended to deviceList.
        var pageNo = helper.page
        // repeatUntil is checked after each page completes, so map must write lastCount first.
        // With a size of 20 and pages of 20, 20 and 5 items, three requests go out and deviceList
        // ends with 45 entries.
        var lastCount = 0
        // defer rebuilds the request body on every resubscription, which is how each repeat picks
        // up the incremented pageNo.
        Observable.defer {
                api.getDeviceList(JsonObject().apply {
                    addProperty("homeId", AppData.getCurrentHomeId())
                    addProperty("pageSize", helper.size)
                    addProperty("pageNo", pageNo)
                }.toString().toJsonRequestBody())
            }
            .compose { upstream ->
                upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorResumeNext(ErrorConvert())
            }
            .map { resp ->
                val devices = resp.data.devices.orEmpty()
                deviceList.addAll(devices)
                lastCount = devices.size
                pageNo++
                deviceList
            }
            .repeatUntil { lastCount < helper.size }
            .takeLast(1)
            .retry { _, throwable -> throwable is IOException }
            .subscribe {
                // Every page emits the same growing list, and takeLast keeps only the final
                // emission, so this runs once with all pages.
                AppData.deviceList = it
            }
    }

    /**
     * 拉取当前家庭的群组列表
     */
    fun getHomeGroupList() {
        if (AppData.getCurrentHomeId().isEmpty()) return
        api.getSimpleGroups(AppData.getCurrentHomeId())
            .requestObservableWithoutLifecycle {
                AppData.groupList = it.data
            }
    }

    /**
     * 分页拉取推送记录列表
     */
    fun loadPushRecords() {
        // Only the first page of ten records with messageStatus 1 is requested, since just the
        // total count is used.
        val pushRecordRequestBean = PushRecordRequestBean(messageStatus = 1, pageNo = 1, pageSize = 10)
        api.queryPushPage(GsonUtils.toJson(pushRecordRequestBean).toJsonRequestBody())
            .compose { upstream ->
                upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorResumeNext(ErrorConvert())
            }
            .subscribe {
                countLive.value = it.data.total
            }
    }


    fun loadHomeList(doError: () -> Unit = {}) {
        // doError runs before the failure is published. On success the same list goes to both
        // homeListResult and AppData.homeList.
        api.getHomes()
            .requestObservableWithoutLifecycle(success = {
                homeListResult.value = Result.success(it.data)
                AppData.homeList = it.data
            }, fail = {
                doError()
                homeListResult.value = Result.failure(it)
            })
    }
    fun loadHomeListManually(){
        api.getHomes()
            .requestObservableWithoutLifecycle(success = {
                manualHomeListResult.value = Result.success(it.data)
                AppData.homeList = it.data
            }, fail = {
                manualHomeListResult.value = Result.failure(it)
            })
    }

    companion object {
        const val STABLE_VERSION = 0
    }
}

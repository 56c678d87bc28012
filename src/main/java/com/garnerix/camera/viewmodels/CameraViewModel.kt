/*
 * Fetches a device's first page of alarm messages and checks whether the stored phone number
 * belongs to a home's owner or member, publishing both results through LiveData. requestAlarm
 * posts a JSON body and stores the page's records in alarmList. requestRole runs the member lookup
 * and match on the IO dispatcher inside the caller's lifecycle scope, then sets adminState and
 * passes the result to the callback.
 */
package com.garnerix.camera.viewmodels

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garnerix.base.common.AppData
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.requestObservableWithoutLifecycleWithDefaults
import com.garnerix.camera.bean.MessageItem
import com.garnerix.camera.bean.PageItem
import com.garnerix.camera.net.ApiService
import com.garnerix.camera.net.Http
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody

class CameraViewModel : ViewModel() {
    val apiService = NetWork.getInstance().createService(ApiService::class.java)
    /**
     * Read from shared preferences only on first access, so every later requestRole call matches
     * against that same number.
     */
    private val phone by lazy { AppData.spUtils.getString("key_sp_phone") }

    val alarmList = MutableLiveData<List<MessageItem>>()

    fun requestAlarm(deviceId: String) {
        val jo = JsonObject().apply {
            addProperty("pageNo", 1)
            addProperty("pageSize", 5)
            addProperty("deviceId", deviceId)
        }
        apiService.getAlarmPage(
            RequestBody.create("application/json; charset=utf-8".toMediaType(), jo.toString())
        ).requestObservableWithoutLifecycleWithDefaults({
            alarmList.value = (it.data as PageItem).records
        })
    }

    val adminState = MutableLiveData<Boolean>()

    /**
     * 获取家庭成员列表，判断role 是否为 owner 或者 member 权限
     */
    fun requestRole(scope: LifecycleCoroutineScope, homeId: String, onResult: (Boolean) -> Unit) {
        scope.launch {
            flow {
                emit(Http.getHomeMemberList(homeId))
            }.map {
                val user = it.firstOrNull { bean -> bean.phoneNumber == phone }
                // If no member's phone number matches, the result is false.
                user?.isRoleTypeOwnerOrMember() ?: false
            }.flowOn(Dispatchers.IO).catch { throwable ->
                throwable.printStackTrace()
                // Any failure in the fetch or match reports false to the caller, but adminState
                // keeps its old value.
                onResult.invoke(false)
            }.collect {
                // Collection runs on the lifecycle scope's main dispatcher, so value can be set
                // directly; flowOn moved only the fetch and match to IO.
                adminState.value = it
                onResult.invoke(it)
            }
        }
    }
    
}

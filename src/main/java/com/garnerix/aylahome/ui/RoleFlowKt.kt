/*
 * Flow helpers: one emits the current home's member list. The other ignores the error and shows
 * the toast that ManagerCollector shows for a false flag.
 */
package com.garnerix.aylahome.ui

import com.garnerix.base.bean.HomeUserBean
import com.garnerix.base.common.AppData
import com.garnerix.base.ext.showCustomToast
import com.garnerix.camera.net.Http
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<ArrayList<HomeUserBean>>.emitHomeMembers() =
    emit(Http.getHomeMemberList(AppData.getCurrentHomeId()))

suspend fun FlowCollector<Boolean>.onRoleError(e: Throwable) =
    showCustomToast("当前权限无法进行此操作")

/*
 * Deletes the selected, non-favorited alarm messages on page 0 of AlarmRecordActivity through
 * Http. On success it removes them from the list, resets the selection bar and sends the local
 * broadcast "action.msg.delete". It runs as a suspend extension on the base activity, which
 * supplies loading and network state, and it cancels the caller's scope when it finishes.
 */
package com.garnerix.camera.ui

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garnerix.base.ext.showCustomToast
import com.garnerix.base.ext.showToast
import com.garnerix.camera.net.Http
import com.garnerix.camera.ui.base.BaseCameraActivity
import com.blankj.utilcode.util.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import org.json.JSONArray

internal suspend fun BaseCameraActivity.deleteMessage(
    scope: CoroutineScope,
    activity: AlarmRecordActivity,
    onError: (String?) -> Unit,
    showLoading: Boolean
) {
    // With no connection, onError receives "-1" and the scope is cancelled before loading is
    // shown.
    if (!NetworkUtils.isConnected()) {
        networkAvailable = false
        showToast("操作失败，请重试")
        onError("-1")
        scope.cancel()
        return
    }
    if (showLoading) this.showLoading()
    try {
        val jsonArray = JSONArray()
        activity.allFragment.adapter.data.forEach { item ->
            item.messageItem.forEach { msg ->
                if (msg.selected) {
                    // Example: with three messages selected and one favorited, two IDs are sent
                    // and the favorited message's selected flag is cleared.
                    if (msg.messageFavoritesStatus == 0) {
                        jsonArray.put(msg.messageId)
                    } else {
                        msg.selected = false
                    }
                }
            }
        }
        // If every selected message was favorited, no request is sent and deleteSelectedMessages
        // runs directly.
        if (jsonArray.length() <= 0) {
            activity.allFragment.deleteSelectedMessages()
        } else {
            val result = Http.deleteMessage(jsonArray)
            if (result) {
                activity.allFragment.deleteSelectedMessages()
                showCustomToast("删除成功", null)
                activity.onSelectStatusChanged(false, false)
                LocalBroadcastManager.getInstance(activity)
                    .sendBroadcast(Intent("action.msg.delete"))
            } else {
                showCustomToast("删除失败", null)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        val message = e.message ?: e.toString()
        //因为父Job被cancel导致的异常，不应该走到请求失败的逻辑里
        if (!message.contains("StandaloneCoroutine was cancelled")
            && !message.contains("DeferredCoroutine was cancelled")
        ) {
            showToast("请求失败，请稍后重试")
            onError(e.message)
        }
    } finally {
        if (showLoading) dismissLoading()
        // Cancels the passed scope on every path, which ends the caller's coroutine.
        scope.cancel()
    }

}

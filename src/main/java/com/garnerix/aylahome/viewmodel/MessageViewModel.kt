/*
 * Holds the message screen's state: a mark-all-read request, edit-mode flags and a per-position
 * selection map that the list reads directly. A successful mark-all-read clears the cached push
 * list in AppData and reports through markAllReadResult. Edit events pass through
 * onEditModeChanged, which updates the flags before re-posting the event.
 */
package com.garnerix.aylahome.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.garnerix.aylahome.api.CommonApi
import com.garnerix.base.bean.EditModeEnum
import com.garnerix.base.bean.PushRecordBean
import com.garnerix.base.common.AppData
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.requestObservableWithoutLifecycle
import com.garnerix.base.ext.showToast

/**
 * 推送消息 ViewModel。
 * - 全部已读：调用全部未读已读接口
 * - 编辑模式：记录是否在编辑、全选状态、每项选中状态
 */
class MessageViewModel : ViewModel() {
    val api = NetWork.instance.createService(CommonApi::class.java)

    /** 全部已读 是否成功 */
    val markAllReadResult = MutableLiveData<Boolean>()

    /** 推送记录 */
    val pushRecordLive = MutableLiveData<PushRecordBean>()

    /** 编辑模式变化事件 */
    val editModeLive = MutableLiveData<EditModeEvent>()

    /** 是否处于编辑模式 */
    var isEditing = false

    /** 是否全选 */
    var allChosen = false

    /** 每项是否选中 */
    val chosenMap = HashMap<Int, Boolean>()

    data class EditModeEvent(val editModeEnum: EditModeEnum, val tag: Int)

    /** 全部未读设为已读 */
    fun markAllMessageRead() {
        api.markAllMessagesRead()
            .requestObservableWithoutLifecycle {
                showToast("全部已读成功")
                AppData.getPushList().clear()
                // Set only on success and only to true, so observers never receive false from this
                // class.
                markAllReadResult.value = true
            }
    }

    fun setChosen(position: Int, chosen: Boolean) {
        chosenMap[position] = chosen
    }

    /** 接收编辑模式切换事件 */
    fun onEditModeChanged(event: EditModeEvent) {
        // Each check is independent: only CHOOSE_ALL sets allChosen, START leaves it alone, and
        // FINISH clears both flags.
        if (event.editModeEnum == EditModeEnum.CHOOSE_ALL) allChosen = true
        if (event.editModeEnum == EditModeEnum.CANCEL_CHOOSE_ALL) allChosen = false
        if (event.editModeEnum == EditModeEnum.CHOOSE_ALL_SINGLE) allChosen = false
        if (event.editModeEnum == EditModeEnum.CHOOSE_ALL_MODE_DISABLE) allChosen = false
        if (event.editModeEnum == EditModeEnum.START) isEditing = true
        if (event.editModeEnum == EditModeEnum.FINISH) {
            isEditing = false
            allChosen = false
        }
        // Every event is re-posted after the flags change, even one that matched none of the
        // checks, so observers read the updated state. setValue must run on the main thread.
        editModeLive.value = event
    }
}

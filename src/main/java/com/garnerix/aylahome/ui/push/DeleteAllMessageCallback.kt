/*
 * Handles a delete-all reply without reading its body: puts the given list back into the adapter
 * grouped by date, turns delete off and flags this status for reload.
 */
package com.garnerix.aylahome.ui.push

import com.garnerix.base.bean.PushRecordBean
import com.garnerix.base.data.protocol.BaseResp

class DeleteAllMessageCallback(
    private val fragment: MessageFragment, private val list: List<PushRecordBean>
) : Function1<BaseResp<*>, Unit> {
    override fun invoke(resp: BaseResp<*>) {
        fragment.noticeRecordAdapter.setList(fragment.groupRecordsByDate(list))
        fragment.setDeleteDisabled(fragment)
        fragment.messageViewModel.setChosen(fragment.messageFavoritesStatus ?: -1, true)
    }
}

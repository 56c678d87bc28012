/*
 * After a delete-all reply, whose body is ignored, regroups the given list under date headers into
 * the adapter, disables delete and flags this fragment's status as changed.
 */
package com.garnerix.aylahome.ui.push

import com.garnerix.base.bean.PushRecordBean
import com.garnerix.base.data.protocol.BaseResp

class DeleteAllFavoriteMessageCallback(
    private val fragment: MessageFragment, private val list: List<PushRecordBean>
) : Function1<BaseResp<*>, Unit> {
    override fun invoke(resp: BaseResp<*>) {
        fragment.noticeRecordAdapter.setList(fragment.groupRecordsByDate(list))
        fragment.setDeleteDisabled(fragment)
        fragment.messageViewModel.setChosen(fragment.messageFavoritesStatus ?: -1, true)
    }
}

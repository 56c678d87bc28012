/*
 * Applies LiveData updates from the notice screens, choosing its handling by the type constant
 * given at construction. TYPE_READ, TYPE_UPDATE and TYPE_FRAGMENT_EDIT_MODE treat target as a
 * MessageFragment and change the rows of its noticeRecordAdapter. TYPE_ACTIVITY_EDIT_MODE, and any
 * unlisted type, treat target as a NoticeRecordActivity and change its toolbar. Fragment and
 * activity observers receive the same EditModeEvent objects, and the event's tag (-1 for the first
 * page, 1 for the second) decides which fragment acts. The casts of target and value throw if they
 * do not match the registered type.
 */
package com.garnerix.aylahome.ui.push

import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.garnerix.aylahome.R
import com.garnerix.aylahome.viewmodel.MessageViewModel
import com.garnerix.base.bean.EditModeEnum
import com.garnerix.base.bean.PushRecordBean
import com.garnerix.base.ext.requestObservableWithDefaults

class PushEventObserver constructor(
    private val target: Any,
    private val type: Int,
) : Observer<Any> {

    companion object {
        const val TYPE_READ = 0
        const val TYPE_UPDATE = 1
        const val TYPE_FRAGMENT_EDIT_MODE = 2
        const val TYPE_ACTIVITY_EDIT_MODE = 3
    }

    override fun onChanged(t: Any?) {
        when (type) {
            // Marks every row whose status is not -1 as 2, then redraws the whole list. The
            // Boolean value is cast but not otherwise used.
            TYPE_READ -> {
                val fragment = target as MessageFragment
                t as Boolean
                fragment.noticeRecordAdapter.data.forEach {
                    if (it.status != -1) {
                        it.status = 2
                    }
                }

                fragment.noticeRecordAdapter.notifyDataSetChanged()
            }

            TYPE_UPDATE -> {
                val fragment = target as MessageFragment
                t as PushRecordBean
                fragment.run {
                    // On messageFavoritesStatus 1 the list is reloaded from page 1 instead of patching a
                    // single row.
                    if (messageFavoritesStatus == 1) {
                        pageHelper.page = 1
                        loadMessages()
                        return
                    }
                    // Rows are matched by messageId. If the changed message is not on this page,
                    // nothing happens.
                    val updateBean = noticeRecordAdapter.data.find {
                        it.messageId == t.messageId
                    } ?: return

                    // The index is found before the bean is changed, and only that row is
                    // notified, with "collect" as the change payload.
                    val updateIndex = noticeRecordAdapter.data.indexOf(updateBean)
                    updateBean.messageFavoritesStatus = t.messageFavoritesStatus
                    noticeRecordAdapter.notifyItemChanged(
                        updateIndex,
                        "collect"
                    )
                }
            }

            TYPE_FRAGMENT_EDIT_MODE -> {
                val fragment = target as MessageFragment
                t as MessageViewModel.EditModeEvent
                fragment.run {
                    // Both pages receive the same events; each acts only on those whose tag equals
                    // its messageFavoritesStatus (-1 when unset).
                    if (t.tag != (messageFavoritesStatus ?: -1)) {
                        "非本页发送的事件，忽略该事件:${t.editModeEnum},tag:${t.tag},curPageTag:$messageFavoritesStatus"
                        return
                    }
                    when (t.editModeEnum) {
                        // START and FINISH call notifyDataSetChanged after flipping editMode. The
                        // two choose-all branches change only the row and adapter flags and do not
                        // notify.
                        EditModeEnum.START -> {
                            val adapter = noticeRecordAdapter
                            adapter.editMode = true
                            adapter.notifyDataSetChanged()
                        }

                        EditModeEnum.CHOOSE_ALL -> {
                            noticeRecordAdapter.data.forEach { it.isSelected = true }
                            noticeRecordAdapter.chooseAll = true
                        }

                        EditModeEnum.CANCEL_CHOOSE_ALL -> {
                            selectedIds.clear()
                            noticeRecordAdapter.data.forEach { it.isSelected = false }
                            noticeRecordAdapter.chooseAll = false
                        }

                        EditModeEnum.FINISH -> {
                            // Leaves edit mode fully reset: no selected ids, no selected rows and
                            // chooseAll off, then redraws.
                            selectedIds.clear()
                            noticeRecordAdapter.data.forEach { it.isSelected = false }
                            val adapter = noticeRecordAdapter
                            adapter.editMode = false
                            adapter.chooseAll = false
                            adapter.notifyDataSetChanged()
                        }

                        EditModeEnum.DELETE -> {
                            // The ordinary page and the favourites page (messageFavoritesStatus 1)
                            // call different APIs, but both split the same way between select-all
                            // deletion and deleting individual rows.
                            if (messageFavoritesStatus != 1) {
                                if (messageViewModel.allChosen) {
                                    // 全选删除时只提交未勾选的消息
                                    val list = noticeRecordAdapter.data.filter {
                                        it.messageId.isNotEmpty() && !it.isSelected
                                    }
                                    commonApi.deleteUserMessages(buildExcludeRequestBody(list))
                                        .requestObservableWithDefaults(this, DeleteAllMessageCallback(this, list))
                                } else {
                                    // Without select-all, the ticked rows go straight to
                                    // deleteMessages, including any with an empty messageId.
                                    deleteMessages(noticeRecordAdapter.data.filter { it.isSelected })
                                }
                            } else {
                                if (messageViewModel.allChosen) {
                                    val list = noticeRecordAdapter.data.filter {
                                        it.messageId.isNotEmpty() && !it.isSelected
                                    }
                                    commonApi.deleteUserFavoritesMessages(buildExcludeRequestBody(list))
                                        .requestObservableWithDefaults(this, DeleteAllFavoriteMessageCallback(this, list))
                                } else {
                                    deleteFavoriteMessages(noticeRecordAdapter.data.filter { it.isSelected })
                                }
                            }
                        }

                        else -> {}
                    }
                }
            }

            else -> {
                val activity = target as NoticeRecordActivity
                t as MessageViewModel.EditModeEvent
                when (t.editModeEnum) {
                    // Entering edit mode resets the select-all label before the toolbar groups are
                    // switched.
                    EditModeEnum.START -> {
                        activity.run {
                            findViewById<TextView>(R.id.tv_all_select).text = "全选"
                            setEditMode(true)
                        }
                    }

                    EditModeEnum.FINISH -> {
                        activity.setEditMode(false)
                    }

                    EditModeEnum.CHOOSE_ALL -> {
                        activity.findViewById<TextView>(R.id.tv_delete).isEnabled = true
                        activity.findViewById<TextView>(R.id.tv_all_select).text = "取消全选"
                    }

                    // Only the delete button changes here; the select-all label keeps whatever
                    // text it had.
                    EditModeEnum.CANCEL_CHOOSE_ALL -> {
                        activity.findViewById<TextView>(R.id.tv_delete).isEnabled = false

                    }

                    EditModeEnum.CHOOSE_ALL_SINGLE -> {
                        activity.findViewById<TextView>(R.id.tv_all_select).text = "全选"
                    }

                    EditModeEnum.DELETE_ENABLE -> {
                        activity.findViewById<TextView>(R.id.tv_delete).isEnabled = true

                    }

                    EditModeEnum.DELETE_DISABLE -> {
                        // Maps the visible page to its tag the same way createEditModeEvent does.
                        // A disable request from the page that is not shown therefore leaves the
                        // delete button unchanged.
                        val currentTag = if (activity.findViewById<ViewPager2>(R.id.viewpager_message).currentItem == 0) {
                            -1
                        } else {
                            1
                        }

                        if (currentTag != t.tag) return
                        activity.findViewById<TextView>(R.id.tv_delete).isEnabled = false
                    }

                    EditModeEnum.CHOOSE_ALL_MODE_ENABLE -> {
                        // The label follows messageViewModel.allChosen and offers to cancel when
                        // everything is chosen.
                        if (activity.messageViewModel.allChosen) {
                            activity.findViewById<TextView>(R.id.tv_all_select).text = "取消全选"
                        } else {
                            activity.findViewById<TextView>(R.id.tv_all_select).text = "全选"
                        }
                    }

                    EditModeEnum.CHOOSE_ALL_MODE_DISABLE -> {
                        // An empty text leaves the select-all control with no wording while
                        // choosing all is not offered.
                        activity.findViewById<TextView>(R.id.tv_all_select).text = ""
                    }


                    else -> {}
                }
            }
        }
    }
}

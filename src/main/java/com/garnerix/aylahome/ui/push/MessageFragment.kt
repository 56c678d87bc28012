/*
 * Shows a paged, date-grouped list of push messages, filtered by the favorite status from the
 * fragment argument and by a day range from the date picker. loadMessages posts a page query built
 * from pageHelper, startTime and endTime, inserts header rows with status -1 and merges the
 * results into noticeRecordAdapter. The adapter's callbacks collect, uncollect, delete, select and
 * open messages through commonApi, then patch single rows and report edit-mode changes through the
 * activity-scoped messageViewModel. Selection is kept on the beans and in selectedIds so it
 * survives reloads. After deletes, setChosen flags a status in the view model, and onResume
 * reloads from page 1 when its key is flagged.
 */
package com.garnerix.aylahome.ui.push

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.notice.listener.MessageFragmentListener
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.NoticeRecordAdapter
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.aylahome.viewmodel.MessageViewModel
import com.garnerix.base.bean.EditModeEnum
import com.garnerix.base.bean.ExcludeMessageRequest
import com.garnerix.base.bean.LocalPushParamBean
import com.garnerix.base.bean.MessageRequest
import com.garnerix.base.bean.PushRecordBean
import com.garnerix.base.bean.PushRecordRequestBean
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.requestObservable
import com.garnerix.base.ext.requestObservableWithDefaults
import com.garnerix.base.ext.showToast
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.fragment.BaseFragment
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.utils.PageHelper
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.RefreshLayout
import com.garnerix.base.widgets.RoundTextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

class MessageFragment : BaseFragment() {

    /**
     * Epoch seconds of the chosen day's start and end, set by DatePickerDialogCallback; null means
     * no date filter, which is also the only case where loadMessages inserts date headers.
     */
    var startTime: Long? = null
    var endTime: Long? = null
    /**
     * Holds the page loadMessages requests; reset to 1 in onResume and advanced only after a
     * non-empty page.
     */
    internal val pageHelper = PageHelper()
    internal val commonApi = NetWork.instance.createService(CommonApi::class.java)
    /**
     * Obtained from the activity, so every fragment in that activity shares the same edit mode,
     * chosen flags and pushRecordLive.
     */
    val messageViewModel: MessageViewModel by lazy {
        ViewModelProvider(requireActivity())[MessageViewModel::class.java]
    }

    /**
     * Also serves as the threshold for detecting the last page in loadMessages.
     */
    private val pageSize = 10
    /**
     * Ids of individually selected messages; loadMessages uses it to restore isSelected on freshly
     * loaded beans when choose-all is off.
     */
    internal val selectedIds = mutableSetOf<String>()

    /**
     * Read once from the "id" argument: -1 when the key is absent and null when there are no
     * arguments, which callers fold to -1.
     */
    val messageFavoritesStatus: Int? by lazy {
        arguments?.getInt("id", -1)
    }

    val noticeRecordAdapter: NoticeRecordAdapter by lazy {
        object : NoticeRecordAdapter() {
            override fun onCollectClick(pushRecordBean: PushRecordBean) {
                commonApi.addFavoritesMessagesBatch(buildMessageIdBody(pushRecordBean)).requestObservableWithDefaults(this@MessageFragment, {
                    showToast("收藏成功")
                    pushRecordBean.messageFavoritesStatus = 1
                    // 找到目标位置并更新变化部分
                    val index = noticeRecordAdapter.data.indexOf(pushRecordBean)
                    // indexOf looks up the same bean instance in the adapter, and the "collect"
                    // payload lets the row rebind only its favorite state.
                    noticeRecordAdapter.notifyItemChanged(index, "collect")
                    // Publishing the bean lets the pushRecordLive observer registered in initViews
                    // react to the change.
                    messageViewModel.pushRecordLive.value = pushRecordBean
                })
            }

            override fun onDeleteClick(listData: PushRecordBean) {
                val commonDialog = CommonDialog(requireContext())
                commonDialog.run {
                    hideTitle()
                    setMessage("是否确定删除?")
                    setMessageTextSize(16f)
                    setCancelClickListener {
                        commonDialog.dismiss()
                    }
                    // Confirming sends a single-item delete through the favorites delete endpoint.
                    setConfirmClickListener {
                        deleteFavoriteMessages(listOf(listData))
                    }
                    show()
                }
            }

            override fun onSelectClick(pushRecordBean: PushRecordBean, position: Int) {
                // The toggle and the selectedIds update come first because the checks below read
                // the new state.
                pushRecordBean.isSelected = !pushRecordBean.isSelected

                if (pushRecordBean.isSelected) {
                    selectedIds.add(pushRecordBean.messageId)
                } else {
                    selectedIds.remove(pushRecordBean.messageId)
                }

                // In choose-all mode delete is always enabled after a toggle, and only the
                // choose-all state varies.
                if (messageViewModel.allChosen) {
                    noticeRecordAdapter.notifyItemChanged(position, "choose_all_single")
                    // 判断list中除了常量true外有没有false

                    var type = EditModeEnum.CHOOSE_ALL_SINGLE
                    // Rows with an empty messageId are skipped, as the delete methods do before
                    // regrouping, so only real messages decide the result; one unselected message
                    // keeps CHOOSE_ALL_SINGLE.
                    if (noticeRecordAdapter.data.filter { it.messageId.isNotEmpty() }.all { it.isSelected })
                        type = EditModeEnum.CHOOSE_ALL
                    messageViewModel.onEditModeChanged(createEditModeEvent(type))
                    messageViewModel.onEditModeChanged(createEditModeEvent(EditModeEnum.DELETE_ENABLE))
                } else {
                    noticeRecordAdapter.notifyItemChanged(position, "choose_all_single")
                    // Outside choose-all, delete is enabled exactly while at least one row is
                    // selected.
                    if (noticeRecordAdapter.data.any { it.isSelected }) {
                        messageViewModel.onEditModeChanged(createEditModeEvent(EditModeEnum.DELETE_ENABLE))
                    } else {
                        messageViewModel.onEditModeChanged(createEditModeEvent(EditModeEnum.DELETE_DISABLE))
                    }
                }
            }

            override fun onDetailClick(pushRecordBean: PushRecordBean, position: Int) {
                this@MessageFragment.onItemClick(pushRecordBean, position)
            }

            /**
             * Removes the favorite mark, the reverse of onCollectClick, and sets the status back to
             * 0.
             */
            override fun onUncollectClick(listData: PushRecordBean) {
                commonApi.cancelFavoritesMessagesBatch(buildMessageIdBody(listData)).requestObservableWithDefaults(this@MessageFragment, {
                    showToast("取消收藏成功")
                    listData.messageFavoritesStatus = 0
                    // 找到目标位置并更新变化部分
                    val index = noticeRecordAdapter.data.indexOf(listData)
                    noticeRecordAdapter.notifyItemChanged(index, "collect")
                    messageViewModel.pushRecordLive.value = listData
                })

            }

            override fun onLongPress(listData: PushRecordBean) {
                // 判断是否是编辑状态，如果不是，则进入编辑状态
                if (!messageViewModel.isEditing) {
                    messageViewModel.onEditModeChanged(createEditModeEvent(EditModeEnum.START))
                    // The choose-all mode follows the date label: with no date picked choose-all
                    // is enabled, with a day picked it is disabled, matching
                    // DatePickerDialogCallback.
                    val chooseAllText = requireView().findViewById<RoundTextView>(
                        R.id.tv_date
                    )
                        .text
                    val editEnum = if (chooseAllText == "全部")
                        EditModeEnum.CHOOSE_ALL_MODE_ENABLE
                    else
                        EditModeEnum.CHOOSE_ALL_MODE_DISABLE
                    messageViewModel.onEditModeChanged(createEditModeEvent(editEnum))
                }
            }
        }
    }

    /**
     * Builds {"messageIdList":[id]} for exactly one message, the body both batch favorite calls
     * receive.
     */
    fun buildMessageIdBody(pushRecordBean: PushRecordBean): RequestBody {
        val json = JSONObject()
        val array = JSONArray()
        array.put(pushRecordBean.messageId)
        json.put("messageIdList", array)
        return json.toString().toJsonRequestBody()
    }

    /**
     * Once the server confirms, matching adapter rows are collected first and removed afterwards;
     * ids no longer in the adapter yield null and are skipped. The remaining real messages are
     * then regrouped so that a header whose day lost all its rows disappears, delete is disabled
     * and this status is flagged for onResume.
     */
    fun deleteFavoriteMessages(list: List<PushRecordBean>) {
        val tempList: MutableList<PushRecordBean?> = mutableListOf()
        val request = MessageRequest(list.map { it.messageId })
        val jsonBody = GsonUtils.toJson(request).toJsonRequestBody()
        commonApi.deleteFavoritesMessages(jsonBody).requestObservableWithDefaults(this, {
            list.forEach {
                // 在adapter中删除
                val index = noticeRecordAdapter.data.firstOrNull { item ->
                    it.messageId == item.messageId
                }
                tempList.add(index)
            }
            tempList.forEach {
                if (it != null) {
                    noticeRecordAdapter.remove(it)
                }
            }
            // Dropping rows with an empty messageId strips the old headers before
            // groupRecordsByDate rebuilds them.
            val groupedListData = noticeRecordAdapter.data.filter { it.messageId.isNotEmpty() }
            noticeRecordAdapter.setNewInstance(groupRecordsByDate(groupedListData))
            setDeleteDisabled(this@MessageFragment)
            messageViewModel.setChosen(messageFavoritesStatus ?: -1, true)
        })
    }

    /**
     * Same flow as deleteFavoriteMessages, against the record delete endpoint.
     */
    fun deleteMessages(list: List<PushRecordBean>) {
        val tempList: MutableList<PushRecordBean?> = mutableListOf()
        val request = MessageRequest(list.map { it.messageId })
        val jsonBody = GsonUtils.toJson(request).toJsonRequestBody()
        commonApi.deleteMessageRecords(jsonBody).requestObservableWithDefaults(this, {
            list.forEach {
                // 在adapter中删除
                val index = noticeRecordAdapter.data.firstOrNull { item ->
                    it.messageId == item.messageId
                }
                tempList.add(index)
            }
            tempList.forEach {
                if (it != null) {
                    noticeRecordAdapter.remove(it)
                }
            }
            val groupedListData = noticeRecordAdapter.data.filter { it.messageId.isNotEmpty() }
            noticeRecordAdapter.setNewInstance(groupRecordsByDate(groupedListData))
            setDeleteDisabled(this@MessageFragment)
            messageViewModel.setChosen(messageFavoritesStatus ?: -1, true)
        })
    }


    /**
     * Serializes the given messages' ids as excludeMessageIdList inside an ExcludeMessageRequest.
     */
    fun buildExcludeRequestBody(list: List<PushRecordBean>): RequestBody {
        val request = ExcludeMessageRequest(
            excludeMessageIdList = list.map { it.messageId }
        )

        return GsonUtils.toJson(request).toJsonRequestBody()
    }

    fun onItemClick(pushRecordBean: PushRecordBean, position: Int) {
        // Header rows carry status -1 and do nothing. An unread message (status 0) is marked read
        // and set to status 2 only when that call succeeds, while the local push below is handled
        // at once, and is skipped if the activity is not a BaseActivity.
        if (pushRecordBean.status == -1) return
        if (pushRecordBean.status == 0) {
            commonApi.markMessageRead(pushRecordBean.messageId).requestObservableWithDefaults(
                this,
                {
                    pushRecordBean.status = 2
                    noticeRecordAdapter.notifyItemChanged(position)
                })
        }
        (activity as? BaseActivity)?.handleLocalPush(
            LocalPushParamBean(
                pushRecordBean.deviceId,
                pushRecordBean.messageId,
                pushRecordBean.getWarningMillis()
            )
        )
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {

        requireView().findViewById<RecyclerView>(R.id.rv_message).run {
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
            adapter = noticeRecordAdapter
        }
        // One MessageFragmentListener type serves item clicks, refresh and load more, each given
        // this fragment.
        noticeRecordAdapter.setOnItemClickListener(MessageFragmentListener(this))
        noticeRecordAdapter.setEmptyView(R.layout.view_empty)
        requireView().findViewById<RefreshLayout>(R.id.rf_layout).run {
            setOnRefreshListener(MessageFragmentListener(this@MessageFragment))
            setOnLoadMoreListener(MessageFragmentListener(this@MessageFragment))
        }


        requireView().findViewById<RoundTextView>(R.id.tv_date).setOnClickListener(TaggedClickListener(this, TaggedClickListener.DATE_PICKER))

        // The three view-model streams share PushEventObserver, told apart by the index passed
        // with the fragment.
        messageViewModel.markAllReadResult.observe(this, PushEventObserver(this, 0))

        messageViewModel.pushRecordLive.observe(this, PushEventObserver(this, 1))

        messageViewModel.editModeLive.observe(this, PushEventObserver(this, 2))
        // Starts an automatic refresh once views and observers are in place, so the refresh
        // listener drives the first load.
        requireView().findViewById<RefreshLayout>(R.id.rf_layout).autoRefresh()
    }

    // 根据日期使用map分组
    fun groupRecordsByDate(list: List<PushRecordBean>): ArrayList<PushRecordBean> {
        // 按日期分组
        val groupedMap = list.groupBy {
            // Keys are today's label or yyyy-MM-dd. groupBy keeps keys in first-seen order, so
            // records from today, an earlier day and today again come out as header, both today
            // rows, header, the earlier row.
            if (TimeUtils.isToday(it.getWarningMillis())) "今天"
            else TimeUtils.millis2String(it.getWarningMillis(), "yyyy-MM-dd")
        }

        // 构建带标题的顺序列表
        val resultList = mutableListOf<PushRecordBean>()
        groupedMap.forEach { entry ->
            // 添加日期标题
            resultList.add(
                PushRecordBean(
                    content = entry.key, status = -1
                )
            )

            // 添加改日期的所有消息
            entry.value.forEach { item ->
                resultList.add(item)
            }
        }
        return ArrayList(resultList)
    }

    /**
     * Every edit-mode event carries this fragment's status, or -1 when unset, so each event is
     * tied to the list that sent it.
     */
    fun createEditModeEvent(editEnum: EditModeEnum) = MessageViewModel.EditModeEvent(
        editEnum, messageFavoritesStatus ?: -1
    )

    // 日期筛选弹窗的选择回调
    fun datePickerCallback() = DatePickerDialogCallback(this)

    /**
     * Sends DELETE_DISABLE through the fragment passed in, not through this.
     */
    fun setDeleteDisabled(fragment: MessageFragment) {
        fragment.messageViewModel.onEditModeChanged(fragment.createEditModeEvent(EditModeEnum.DELETE_DISABLE))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_message
    }

    override fun onResume() {
        super.onResume()
        val messageType = messageFavoritesStatus
        // A list with status 1 checks key -1, and any other list checks key 1. A delete calls
        // setChosen with the deleting list's own status, so for statuses 1 and -1 it makes the
        // other list reload from page 1 here, after which the flag is cleared.
        val type = when (messageType) {
            1 -> -1
            else -> 1
        }
        if (messageViewModel.chosenMap[type] == true) {
            requireView().findViewById<RecyclerView>(R.id.rv_message).scrollToPosition(0)
            // The page is reset before loadMessages because the query reads currentPage.
            pageHelper.currentPage = 1
            loadMessages()
            messageViewModel.setChosen(type, false)
        }
    }


    fun loadMessages() {
        // Both bounds are shifted back by 8 hours (28,800 seconds) before sending, and null bounds
        // stay null.
        val realStartTime = startTime?.minus(8 * 3600)
        val realEndTime = endTime?.minus(8 * 3600)

        // A status of -1 sends a null messageFavoritesStatus, so no favorites filter is applied.
        commonApi.queryPushPage(
            GsonUtils.toJson(
                PushRecordRequestBean(
                    endTime = realEndTime,
                    messageFavoritesStatus = when (messageFavoritesStatus) {
                        -1 -> null
                        else -> messageFavoritesStatus
                    },
                    pageNo = pageHelper.currentPage,
                    pageSize = pageSize,
                    startTime = realStartTime
                )
            ).toJsonRequestBody()
        ).requestObservable(this, { currentData ->
            requireView().findViewById<RefreshLayout>(R.id.rf_layout).finishRefresh()

            // The RefreshLayout has already finished refreshing, whatever the page holds; an empty
            // or null record list only ends load-more and, on page 1, clears the adapter.
            val listData = currentData.data.records
            if (!listData.isNullOrEmpty()) {
                // 按日期分组
                val groupedListData = listData.groupBy {
                    if (TimeUtils.isToday(it.getWarningMillis())) "今天"
                    else TimeUtils.millis2String(it.getWarningMillis(), "yyyy-MM-dd")
                }

                val tempList = arrayListOf<PushRecordBean>()

                groupedListData.forEach { entry ->
                    // 判断日期标题（key）是否已存在于当前适配器中
                    val isTitleExists = noticeRecordAdapter.data.any {
                        it.status == -1 && it.content == entry.key
                    }
                    // Headers appear only without a date filter. On page 1 every group gets one;
                    // later pages add one only for a day not yet headed, so a day spanning two
                    // pages keeps a single header.
                    if (startTime == null && (currentData.data.current == 1 || !isTitleExists)) {
                        tempList.add(
                            PushRecordBean(
                                content = entry.key, status = -1
                            )
                        )
                    }

                    entry.value.forEach { item ->
                        // 全选状态下全部选中，否则判断selectedIds中是否存在
                        if (messageViewModel.allChosen) {
                            item.isSelected = true
                        } else {
                            item.isSelected = selectedIds.contains(item.messageId)
                        }
                        tempList.add(item)
                    }
                }
                // A short page marks the end: with pageSize 10, a page of 7 records calls
                // finishLoadMoreWithNoMoreData, while 10 records finish normally and reset the
                // no-more-data flag.
                val recordsSize = currentData.data.records?.size ?: 0
                if (recordsSize < pageSize) {
                    requireView().findViewById<RefreshLayout>(R.id.rf_layout).finishLoadMoreWithNoMoreData()
                } else {
                    requireView().findViewById<RefreshLayout>(R.id.rf_layout).finishLoadMore()
                    requireView().findViewById<RefreshLayout>(R.id.rf_layout).setNoMoreData(false)
                }

                // Page 1 replaces the list and sets the delete state from the restored selections;
                // later pages append without touching it.
                if (currentData.data.current == 1) {
                    noticeRecordAdapter.setList(tempList)
                    if (noticeRecordAdapter.data.isNotEmpty()) {
                        if (noticeRecordAdapter.data.any { it.isSelected })  {
                            messageViewModel.onEditModeChanged(createEditModeEvent(EditModeEnum.DELETE_ENABLE))
                        } else {
                            messageViewModel.onEditModeChanged(createEditModeEvent(EditModeEnum.DELETE_DISABLE))
                        }
                    } else {
                        messageViewModel.onEditModeChanged(createEditModeEvent(EditModeEnum.DELETE_DISABLE))
                    }
                } else {
                    noticeRecordAdapter.addData(tempList)
                }
                // Runs only after a non-empty page, so an empty reply leaves the page number
                // unchanged.
                pageHelper.nextPage()
            } else {
                requireView().findViewById<RefreshLayout>(R.id.rf_layout).finishLoadMoreWithNoMoreData()
                if (pageHelper.currentPage == 1) {
                    noticeRecordAdapter.setNewInstance(null)
                }
            }
        }, { _ ->
            requireView().findViewById<RefreshLayout>(R.id.rf_layout).run {
                // On failure both refresh and load-more stop, and the page number stays as it was,
                // so the next attempt asks for the same page.
                finishRefresh()
                finishLoadMore()
            }
        })
    }

    companion object
}

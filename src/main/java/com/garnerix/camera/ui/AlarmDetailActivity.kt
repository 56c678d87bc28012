/*
 * Shows an alarm message in detail inside a horizontally paged snapshot list, where the page in
 * view sets the title, room, time, type icon and favourite button. The list and start index come
 * from intent extras; when a message id is also passed, two coroutines fetch that message's detail
 * and member role, plus a first page of up to 100 records that replaces the list and jumps to the
 * message. The scroll listener, both fetches and showMessage all write the shared position,
 * currentMessage and favoritesStatus fields. Favourite toggles are broadcast locally for each
 * message, and finish sends one summary broadcast so the previous screen can refresh.
 */
package com.garnerix.camera.ui

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.garnerix.base.common.AppData
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ext.showToast
import com.garnerix.camera.R
import com.garnerix.camera.adapter.AlarmDetailAdapter
import com.garnerix.camera.bean.MessageItem
import com.garnerix.camera.net.Http
import com.garnerix.camera.ui.base.BaseCameraActivity
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.TimeUtils
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_alarm_detail.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONArray

/** 告警消息详情 */
@Route(path = "/camera/messageDetail")
class AlarmDetailActivity : BaseCameraActivity() {

    /**
     * The list passed in the intent, replaced by the fetched records once the list request returns
     * a non-empty page.
     */
    private var messages: MutableList<MessageItem>? = null
    private lateinit var mAdapter: AlarmDetailAdapter
    private var currentMessage: MessageItem? = null
    /**
     * Index of the page in view; the download button reads the adapter item at this index.
     */
    private var position: Int = 0
    /**
     * Set after any successful favourite toggle; finish reads it to pick the broadcast.
     */
    private var favoritesChanged = false
    private var readChanged = false//是否更新了已读状态

    /**
     * Favourite flag of the message on screen (1 means favourited, as the button selection shows),
     * kept in step by showMessage and the toggle handler.
     */
    private var favoritesStatus: Int? = 0

    //请求失败回调
    private val onRequestError: (String?) -> Unit = {}

    override fun getLayoutId(): Int {
        return R.layout.activity_alarm_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The position extra indexes this list; get throws if it is out of range for a non-null
        // list.
        messages = intent.getParcelableArrayListExtra<MessageItem>("data")
        position = intent.getIntExtra("position", 0)
        currentMessage = messages?.get(position)
        favoritesStatus = currentMessage?.messageFavoritesStatus
        showMessage(currentMessage)

        val messageId = intent.getStringExtra("messageId")
        val deviceId = intent.getStringExtra("deviceId")
        val isManager = intent.getBooleanExtra("isManager", false)
        ll_bottom.setVisible(isManager)
        // The detail and list requests below are only made when the caller passes a message id.
        messageId?.let {

            //获取详情
            lifecycleScope.launch(Dispatchers.Main) {
                if (!NetworkUtils.isConnected()) {
                    networkAvailable = false
                    "操作失败，请重试".showToast()
                    onRequestError("-1")
                    cancel()
                    return@launch
                }
                showLoading()
                try {
                    val messageItem = Http.messageDetail(it)
                    currentMessage = messageItem
                    favoritesStatus = currentMessage?.messageFavoritesStatus
                    // position points at the fetched message in the current list, or 0 until the
                    // list request below finds its index.
                    position = messages?.indexOfFirst { m -> m.messageId == it }?.takeIf { i -> i >= 0 } ?: 0
                    showMessage(messageItem)
                    //查询成员列表，根据角色确认是否显示底部栏
                    val memberList = Http.getHomeMemberList(AppData.currentHomeId)
                    val phone = AppData.spUtils.getString("key_sp_phone")
                    memberList.firstOrNull { mem -> mem.phoneNumber == phone }?.let { item ->
                        ll_bottom.setVisible(item.isOwnerRole() || item.isRoleTypeOwnerOrMember())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Cancellation exceptions are recognised by their message text, so the
                    // self-cancel in finally or a closing screen shows no error toast.
                    if (e.message?.contains("StandaloneCoroutine was cancelled") != true //主动取消
                        && e.message?.contains("DeferredCoroutine was cancelled") != true
                    ) {
                        "请求失败，请稍后重试".showToast()
                        onRequestError(e.message)
                    }
                }finally {
                    dismissLoading()
                    // Cancels this coroutine's own job once the request is done, whatever the
                    // outcome.
                    cancel()
                }
            }

            //查询消息列表
            lifecycleScope.launch(Dispatchers.Main) {
                if (!NetworkUtils.isConnected()) {
                    networkAvailable = false
                    "操作失败，请重试".showToast()
                    onRequestError("-1")
                    cancel()
                    return@launch
                }
                try {
                    val reqJson =
                        JsonObject().apply {
                            addProperty("pageNo", 1)
                            addProperty("pageSize", 100)
                            // Without a device id the page is not filtered by device.
                            if (deviceId != null) {
                                addProperty("deviceId", deviceId)
                            }
                        }
                    val page = Http.getRecordPage(reqJson)
                    // An empty page keeps the intent list and the current position.
                    if(page.records.isNotEmpty()) {
                        messages = page.records.toMutableList()
                        mAdapter.setList(page.records)
                        val currentIndex = page.records.indexOfFirst { it.messageId == messageId }
                        // If the message is not in the first 100 records, the position from the
                        // intent or the detail request is kept.
                        if(currentIndex != -1){
                            position = currentIndex
                            rvSnapshot.scrollToPosition(currentIndex)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (e.message?.contains("StandaloneCoroutine was cancelled") != true //主动取消
                        && e.message?.contains("DeferredCoroutine was cancelled") != true
                    ) {
                        "请求失败，请稍后重试".showToast()
                        onRequestError(e.message)
                    }
                } finally {
                    cancel()
                }
            }

        }

        rvSnapshot.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvSnapshot.setHasFixedSize(true)
        // Starts on the page named by the intent extra; the list request may move it later.
        rvSnapshot.scrollToPosition(position)
        // PagerSnapHelper settles one page fully in view, so at idle the first completely visible
        // item is the page being shown.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(rvSnapshot)
        mAdapter = AlarmDetailAdapter(messages)
        rvSnapshot.adapter = mAdapter
        rvSnapshot.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val manager = recyclerView.layoutManager as LinearLayoutManager
                    position = manager.findFirstCompletelyVisibleItemPosition()
                    // NO_POSITION comes back when no item is wholly visible, and then the shown
                    // message is left as it is.
                    if (position != RecyclerView.NO_POSITION) {
                        currentMessage = mAdapter.data[position]
                        showMessage(currentMessage)
                    }
                }
            }
        })

        // Opens playback for the message on screen, passed under the same data key this screen
        // reads.
        tvWatchVideo.setDebouncedClick {
            if (NetworkUtils.isConnected()) {
                startActivity(
                    IntentExt.createIntent(
                        this,
                        AlarmPlayActivity::class.java,
                        arrayOf("data" to currentMessage)
                    )
                )
            } else {
                "网络不可用".showToast()
            }
        }

        ivFavorites.setDebouncedClick {
            val ids = currentMessage?.messageId
            // Captured before launch, so swiping to another page during the request cannot change
            // which call is made or what status results.
            val clickedStatus = favoritesStatus
            lifecycleScope.launch(Dispatchers.Main) {
                if (!NetworkUtils.isConnected()) {
                    networkAvailable = false
                    "操作失败，请重试".showToast()
                    onRequestError("-1")
                    cancel()
                    return@launch
                }
                try {
                    // Status 0 sends a favourite request; any other value sends a cancel request.
                    val result = if (clickedStatus == 0) { //收藏
                        Http.batchFavoritesMessage(JSONArray().put(ids))
                    } else {
                        Http.batchCancelFavoritesMessage(JSONArray().put(ids))
                    }
                    if (result) {
                        "操作成功".showToast()
                        // Derived from the status at the time of the click: 0 becomes 1.
                        val newStatus = if (clickedStatus == 0) 1 else 0
                        //同步数据源的收藏状态
                        mAdapter.data.firstOrNull { m -> m.messageId == ids }?.messageFavoritesStatus =
                            newStatus

                        // The button and status follow only if the same message is still shown.
                        if (currentMessage?.messageId == ids) {
                            ivFavorites.isSelected = newStatus == 1
                            favoritesStatus = newStatus
                        }
                        favoritesChanged = true
                        // Each toggle is broadcast with the message id and new status so listeners
                        // can update that one entry.
                        Intent("action.msg.update.favorites").apply {
                            putExtra("messageId", ids)
                            // Always 0 or 1.
                            putExtra("messageFavoritesStatus", newStatus)
                            LocalBroadcastManager.getInstance(this@AlarmDetailActivity)
                                .sendBroadcast(this)
                        }
                    } else {
                        "操作失败".showToast()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (e.message?.contains("StandaloneCoroutine was cancelled") != true //主动取消
                        && e.message?.contains("DeferredCoroutine was cancelled") != true
                    ) {
                        "请求失败，请稍后重试".showToast()
                        onRequestError(e.message)
                    }
                } finally {
                    cancel()
                }
            }
        }

        ivDownload.setDebouncedClick {
            val selectedItem = mAdapter.data.getOrNull(position) ?: return@setDebouncedClick
            // The selected flag marks a snapshot already saved, so a second tap saves no duplicate
            // to the album.
            if (selectedItem.selected) {
                "图片已保存到手机本地".showToast()
                return@setDebouncedClick
            }
            // The bitmap field is read here and never loaded in this class; while it is null,
            // download reports failure.
            if (selectedItem.bitmap != null) {
                val uri =
                    ImageUtils.save2Album(
                        selectedItem.bitmap,
                        "aylahome",
                        Bitmap.CompressFormat.JPEG
                    )
                // save2Album returns null when writing the JPEG to the album fails, and then the
                // item stays unsaved.
                if (uri != null) {
                    selectedItem.selected = true
                    "图片已保存到手机本地".showToast()
                } else {
                    "下载失败".showToast()
                }
            } else {
                "图片下载失败".showToast()
            }
        }
    }

    private fun showMessage(item: MessageItem?) {
        item?.let {
            // Type 1 is motion detection; any other value gets the human detection title and icon.
            tvTitle.text = if (it.messageType == 1) "移动侦测告警" else "人形侦测告警"

            tvRoom.text = String.format("来自：%s", it.roomName)

            // Shown as date, two spaces, then 24-hour time.
            tvTime.text =
                TimeUtils.millis2String(it.warningTime(), "yyyy-MM-dd  HH:mm:ss")

            ivType.setImageResource(
                if (it.messageType == 1) R.drawable.ic_move_alarm else R.drawable.ic_human_alarm
            )

            ivFavorites.isSelected = it.messageFavoritesStatus == 1
            favoritesStatus = it.messageFavoritesStatus
            // Status 1 is treated as unread; the read request runs each time such a message is
            // shown until a success sets its status to 2, after which later visits skip it.
            if (it.status == 1) {
                //已读处理
                val messageId = it.messageId
                lifecycleScope.launch(Dispatchers.Main) {
                    if (!NetworkUtils.isConnected()) {
                        networkAvailable = false
                        "操作失败，请重试".showToast()
                        onRequestError("-1")
                        cancel()
                        return@launch
                    }
                    try {
                        val result = Http.readMessage(messageId)
                        if (result) {
                            it.status = 2
                            // Also marks the matching entry in messages, found by id, so the list
                            // holds the new status too.
                            messages?.firstOrNull { m -> m.messageId == messageId }?.status = 2
                            // Tells finish to send the read-state broadcast.
                            readChanged = true
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        if (e.message?.contains("StandaloneCoroutine was cancelled") != true //主动取消
                            && e.message?.contains("DeferredCoroutine was cancelled") != true
                        ) {
                            "请求失败，请稍后重试".showToast()
                            onRequestError(e.message)
                        }
                    } finally {
                        cancel()
                    }
                }
            }

        }

    }

    override fun finish() {
        // Favourite changes take priority: if both flags are set, only the update-all broadcast
        // goes out.
        if (favoritesChanged) {
            Intent("action.update.all").apply {
                LocalBroadcastManager.getInstance(this@AlarmDetailActivity).sendBroadcast(this)
            }
        } else if (readChanged) {
            Intent("action.update.read").apply {
                LocalBroadcastManager.getInstance(this@AlarmDetailActivity).sendBroadcast(this)
            }
        }
        // Broadcasts are sent before the screen closes, so the receiving screen is told as this
        // one finishes.
        super.finish()
    }
}

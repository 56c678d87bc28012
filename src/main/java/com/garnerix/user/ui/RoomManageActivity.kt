/*
 * Lists the rooms of one home and lets the user open, add or delete them. initView wires the
 * RecyclerView, RefreshLayout, footer and empty view to roomAdapter, then calls fetchRoomData,
 * which fills the adapter from getExistRoom and advances pageHelper. The home id comes from the
 * "home_id" extra, or AppData.currentHomeId when that extra is absent. Deleting goes through a
 * confirm dialog and drops the row only after the delete request succeeds. onRestart reloads the
 * list whenever the user comes back to this screen.
 */
package com.garnerix.user.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.listeners.NewRoomClickListener
import app.ui.listeners.RoomRefreshListener
import com.garnerix.base.bean.RoomBean
import com.garnerix.base.common.AppData
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.execute
import com.garnerix.base.ext.requestObservable
import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.utils.PageHelper
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.RefreshLayout
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.base.widgets.stateview.StateLayout
import com.garnerix.user.R
import com.garnerix.user.adapter.RoomManageAdapter
import com.garnerix.user.service.ApiService
import com.chad.library.adapter.base.listener.OnItemClickListener

class RoomManageActivity : BaseActivity() {
    /**
     * Anonymous subclass so the delete handler can reach apiService and this activity. It is
     * internal, like pageHelper, so code outside the instance, such as deleteRoom below, can use
     * it.
     */
    internal val roomAdapter: RoomManageAdapter = object : RoomManageAdapter() {
        override fun onDeleteClick(bean: RoomBean) {
            CommonDialog(
                this@RoomManageActivity
            ).apply {
                hideTitle()
                setMessage(
                    "是否确认删除？"
                )
                setCancelClickListener {
                    dismiss()
                }
                setConfirmClickListener {
                    dismiss()
                    // remove(bean) runs only in nextFun, so a failed request leaves the row in the
                    // list.
                    execute(
                        apiService.deleteRoom(bean.id),
                        this@RoomManageActivity,
                        nextFun = {
                            remove(bean)
                            showToast("删除成功")
                        }
                    )
                }
                show()
            }
        }
    }
    /**
     * Built lazily once and reused, so fetchRoomData can attach it on the first success and later
     * change only its text. It carries the base module's btn_add id.
     */
    private val footerView: TextView by lazy {
        TextView(this).apply {
            id = com.garnerix.base.R.id.btn_add
            height = 50.dpToPx()
            setTextColor(ContextCompat.getColor(this@RoomManageActivity, com.garnerix.base.R.color.primary_100))
            textSize = 16f
            setBackgroundColor(Color.WHITE)
            gravity = Gravity.CENTER
            text = "添加房间"
        }
    }
    /**
     * Advanced by fetchRoomData after every successful load.
     */
    internal val pageHelper = PageHelper()
    private val apiService: ApiService by lazy {
        NetWork.instance.createService(ApiService::class.java)
    }

    override fun getLayoutId(): Int = R.layout.activity_room_manage

    override fun initView(savedInstanceState: Bundle?) {
        // May be null; every use below falls back to AppData.currentHomeId.
        val homeId = intent.getStringExtra("home_id")
        findViewById<RecyclerView>(R.id.rv_room).apply {
            layoutManager = LinearLayoutManager(this@RoomManageActivity)
            adapter = roomAdapter
        }

        findViewById<RefreshLayout>(R.id.refresh_room).apply {
            // One listener instance serves both pull-to-refresh and load-more.
            val refreshListener = RoomRefreshListener(this@RoomManageActivity, homeId ?: AppData.currentHomeId)
            setOnLoadMoreListener(refreshListener)
            setOnRefreshListener(refreshListener)
        }
        roomAdapter.apply {
            // The tapped RoomBean goes to RoomSettingActivity as "data" so that room can be
            // edited. The footer and empty-view buttons open NewRoomActivity with "home_id".
            setOnItemClickListener(OnItemClickListener { _, _, position ->
                startActivity(
                    Intent(this@RoomManageActivity, RoomSettingActivity::class.java)
                        .putExtra("data", getItem(position))
                )
            })
            // Keeps the header hidden while the empty view is showing.
            headerWithEmptyEnable = false
        }

        footerView.apply {
            // The two add entry points pass different last arguments: 0 from this footer, 1 from
            // the empty view's button.
            setOnClickListener(NewRoomClickListener(this@RoomManageActivity, homeId ?: AppData.currentHomeId, 0))
        }

        // Inflated against the RecyclerView with attachToRoot false, so its layout params come
        // from the list while the adapter, not the list, holds the view.
        val emptyView = LayoutInflater.from(this).inflate(
            R.layout.view_empty_set_room,
            findViewById(R.id.rv_room), false
        ).apply {
            findViewById<ActionButton>(R.id.btn_create).setOnClickListener(NewRoomClickListener(this@RoomManageActivity, homeId ?: AppData.currentHomeId, 1))
        }
        roomAdapter.setEmptyView(emptyView)

        // The request starts first and the loading state is shown right after; nextFun or
        // errorFunc switches it back to content.
        fetchRoomData(homeId)
        findViewById<StateLayout>(R.id.stateLayout).showLoading()
    }

    internal fun fetchRoomData(homeId: String?) {
        requestObservable(
            apiService.getExistRoom(
                homeId ?: AppData.currentHomeId
            ), this,
            nextFun = {
                findViewById<StateLayout>(R.id.stateLayout).showContent()
                // Add the footer only once
                if (!roomAdapter.hasFooterLayout()) {
                    // The footer only has layout params once attached, so the margin is set after
                    // setFooterView; the as? cast skips it when they are not margin params.
                    roomAdapter.setFooterView(footerView)
                    (footerView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
                        16.dpToPx()
                }
                findViewById<RefreshLayout>(R.id.refresh_room).finishRefresh()
                roomAdapter.setNewInstance(it.data)
                if (it.data.isNullOrEmpty()) footerView.text = "新建房间" else footerView.text = "添加房间"
                pageHelper.nextPage()
            },
            errorFunc = {
                findViewById<RefreshLayout>(R.id.refresh_room).apply {
                    // Both are finished because the failed call may have come from either gesture.
                    finishRefresh()
                    finishLoadMore()
                }
                findViewById<StateLayout>(R.id.stateLayout).showContent()
            }
        )
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads through the refresh layout each time the activity comes back to the foreground,
        // for example after room settings or a new room.
        findViewById<RefreshLayout>(R.id.refresh_room).autoRefresh()
    }

    companion object {
        /**
         * Confirm action of the delete dialog: the dialog closes before the request starts, and
         * the room leaves the list only once the server has deleted it.
         */
        fun deleteRoom(dialog: CommonDialog, activity: RoomManageActivity, room: RoomBean, view: View) {
            dialog.dismiss()
            execute(
                activity.apiService.deleteRoom(room.id),
                activity,
                nextFun = {
                    activity.roomAdapter.remove(room)
                    showToast("删除成功")
                }
            )
        }
    }
}

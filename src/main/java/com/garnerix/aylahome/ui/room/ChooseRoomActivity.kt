/*
 * Shows the current home's rooms in a RecyclerView and hands both pull-to-refresh and item taps to
 * RoomListListener. That listener reads this activity's public commonApi, adapter and
 * loadingDialog fields. initView wires up the list first and then calls autoRefresh, so the first
 * load runs through the same refresh callback as a manual pull.
 */
package com.garnerix.aylahome.ui.room

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.ChooseRoomAdapter
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.ProgressLoading
import com.garnerix.base.widgets.RefreshLayout

class ChooseRoomActivity : BaseActivity() {
    val commonApi: CommonApi =
        NetWork.instance.createService(CommonApi::class.java)
    val adapter: ChooseRoomAdapter = ChooseRoomAdapter()

    /**
     * Built on first use, which happens only in the item-click path.
     */
    val loadingDialog: ProgressLoading by lazy {
        ProgressLoading.create(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_choose_room
    override fun initView(savedInstanceState: Bundle?) {
        intent.getLongExtra("id", -1)
        findViewById<RecyclerView>(R.id.rv_room).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_room).adapter = adapter
        // Two separate listener instances are created here, but their only state is the activity
        // reference.
        adapter.setOnItemClickListener(RoomListListener(this))
        findViewById<RefreshLayout>(R.id.refreshLayout).setOnRefreshListener(RoomListListener(this))
        findViewById<RefreshLayout>(R.id.refreshLayout).autoRefresh()
    }
}

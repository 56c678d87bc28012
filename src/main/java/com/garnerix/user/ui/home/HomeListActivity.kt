/*
 * Shows the user's homes in a list seeded from the "data" parcelable list in the launching intent,
 * and offers entry points to create or join a home. A HomeListListener is attached for item clicks
 * and for pull-to-refresh, while HomeListLoadSuccess and HomeListLoadFailure reach back into this
 * activity's public adapter and refresh layout to replace the data and stop the indicators.
 */
package com.garnerix.user.ui.home

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.base.bean.HomeBean
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.RefreshLayout
import com.garnerix.base.widgets.component.item.SingleItemView
import com.garnerix.user.R
import com.garnerix.user.adapter.HomeListAdapter
import com.garnerix.user.service.ApiService

class HomeListActivity: BaseActivity() {

    override fun getLayoutId() = R.layout.activity_home_list

    val apiService = NetWork.instance.createService(ApiService::class.java)
    /**
     * Kept public because HomeListLoadSuccess and HomeListLoadFailure set its data and empty view
     * through the activity.
     */
    val adapter = HomeListAdapter()

    companion object {
        const val placeholderCode = 0
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Null when the intent carries no "data" list, in which case setNewInstance below receives
        // null.
        val homes = intent.getParcelableArrayListExtra<HomeBean>("data")
        findViewById<RecyclerView>(R.id.hl_rv_content).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.hl_rv_content).adapter = adapter
        adapter.setOnItemClickListener(HomeListListener(this))
        // The guard stops the empty view from being set a second time, and the load callbacks
        // repeat it on the same adapter.
        if (!adapter.hasEmptyView()){
            adapter.setEmptyView(R.layout.view_empty_set_room)
        }
        adapter.setNewInstance(homes)
        // Create and join open without a result, so the list is brought up to date by onRestart
        // when the user returns.
        findViewById<SingleItemView>(R.id.hl_item_create).setDebouncedClick {
            startActivity(IntentExt.createIntent(this, CreateHomeActivity::class.java))
        }
        findViewById<SingleItemView>(R.id.hl_item_join).setDebouncedClick {
            startActivity(IntentExt.createIntent(this, JoinHomeActivity::class.java))
        }
        // This is a separate HomeListListener instance from the one handling item clicks.
        findViewById<RefreshLayout>(R.id.refreshLayout).setOnRefreshListener(HomeListListener(this))
    }

    override fun onRestart() {
        super.onRestart()
        // Runs each time the activity comes back from being stopped, such as after the create or
        // join screens, and starts a refresh instead of keeping the intent's list.
        findViewById<RefreshLayout>(R.id.refreshLayout).autoRefresh()
    }
}

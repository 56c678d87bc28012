/*
 * Shows one page-by-page list of devices for a home, limited to one room when the arguments carry
 * a room id other than -1, and asks for page 1 each time the fragment resumes. fetchDeviceList
 * builds the query from the fragment arguments and pageHelper. Page 1 results replace the
 * adapter's items and later pages are added after them. The refresh indicator and the load-more
 * state follow each result. The refresh, load-more and item-click listeners are separate
 * DeviceListListener instances, each given this fragment.
 */
package com.garnerix.user.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.common.CommonUtils
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.requestObservable
import com.garnerix.base.fragment.BaseFragment
import com.garnerix.base.utils.PageHelper
import com.garnerix.user.R
import com.garnerix.user.adapter.DeviceListAdapter
import com.garnerix.user.service.ApiService
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.fragment_device_list.*
import home.listeners.DeviceListListener

/**
 * 设备管理-设备列表，分类表具体内容
 */
class DeviceListFragment : BaseFragment() {

    private val api: ApiService by lazy {
        NetWork.getInstance().createService(ApiService::class.java)
    }

    internal val pageHelper = PageHelper()

    internal val adapter: DeviceListAdapter by lazy {
        // A missing key or missing arguments both give -1, which fetchDeviceList treats as no room
        // filter.
        DeviceListAdapter(arguments?.getLong("roomId", -1L) ?: -1L)
    }

    private val emptyView by lazy {
        // The RecyclerView is passed as parent only for layout params (attachToRoot is false).
        // Being lazy, it is inflated once, on first use.
        LayoutInflater.from(context).inflate(R.layout.view_empty_device, view?.findViewById(R.id.rv_device), false)
    }

    fun updateEmptyView() {
        // The guard means the empty view is set at most once, however many pages load.
        if (!adapter.hasEmptyView()) {
            // 设置空布局
            adapter.setEmptyView(emptyView)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_device_list
    }

    override fun onResume() {
        super.onResume()
        // Resetting to page 1 makes each resume reload from the start, so the success branch
        // replaces the list rather than adding to it.
        pageHelper.pageNo = 1
        fetchDeviceList()
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        rv_device.layoutManager = LinearLayoutManager(context)
        rv_device.setHasFixedSize(true)
        rv_device.adapter = adapter

        adapter.setOnItemClickListener(
            DeviceListListener(this)
        )

        device_refresh.setOnRefreshListener(DeviceListListener(this))
        device_refresh.setOnLoadMoreListener(DeviceListListener(this))
    }

    fun fetchDeviceList() {
        // 判断家庭id是否有值
        val json = JsonObject()
        val homeId = arguments?.getString("home_id")

        // With no home id, no request is sent. Both indicators stop and the list is cleared to its
        // empty view.
        if (homeId.isNullOrEmpty()) {
            // 没有家庭的话，组装空数据
            device_refresh.finishRefresh()
            device_refresh.finishLoadMore()
            val list = arrayListOf<DeviceBean>()
            updateEmptyView()
            adapter.setList(list)
            return
        }

        val roomId = arguments?.getLong("roomId", -1L)
        json.addProperty("homeId", homeId)
        json.addProperty("pageNo", pageHelper.pageNo)
        json.addProperty("filterDeviceUseType", 1)
        json.addProperty("pageSize", 20)
        // roomId is a nullable Long here, so it is also added when arguments are absent.
        if (roomId != -1L) {
            json.addProperty("roomId", roomId)
        }
        val body = CommonUtils.json2Body(json)
        requestObservable(
            api.listDevices(body), this, {
                // 结束刷新
                device_refresh.finishRefresh()
                device_refresh.setEnableLoadMore(true)

                // For example, currentPage 3 of 3 marks no more data, and 2 of 3 clears that flag.
                // If data is null, the !! throws.
                if (it.data!!.currentPage >= it.data!!.totalPages) {
                    device_refresh.finishLoadMoreWithNoMoreData()
                } else {
                    device_refresh.setNoMoreData(false)
                    device_refresh.finishLoadMore()
                }

                // This branches on the page the server reports, not on the local pageNo.
                if (it.data!!.currentPage == 1) {
                    // 第一页，刷新数据
                    updateEmptyView()
                    adapter.setList(it.data?.devices?.toMutableList())
                } else {
                    // 加载更多
                    updateEmptyView()
                    adapter.addData(it.data?.devices ?: emptyList())
                }
                // The page only advances after a success, so a failed load-more asks for the same
                // page again.
                pageHelper.nextPage()
            }, {
                // 请求失败后，结束刷新并处理空数据
                device_refresh.finishRefresh()
                device_refresh.finishLoadMore()
                // After a failure, load-more stays disabled until a later load succeeds.
                device_refresh.setEnableLoadMore(false)

                // Items already shown are kept after a failure. The empty view appears only when
                // nothing is loaded.
                if (adapter.data.isNullOrEmpty()) {
                    updateEmptyView()
                    adapter.setList(null)
                }
            }
        )
    }
}

/*
 * Shows the current home's groups and devices in a paged RecyclerView with pull-to-refresh and
 * load-more. onResume and a change of the selected home clear the paging cursors and call
 * loadDevices. loadDevices requests one page, merges groups and devices, sorts them newest first
 * and filters them. It then either replaces the list or, when a cursor is set, appends to it. The
 * cursors devicePrimaryId and groupPrimaryId hold the ids of the last device and group received
 * and are sent with the next request, so resetDeviceFilters must run before any load meant to
 * start from the top. A device's detect status is fetched lazily when the adapter calls
 * onStatusHidden.
 */
package com.garnerix.aylahome.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.HomeDeviceListener
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.DeviceListAdapter
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.aylahome.viewmodel.MainViewModel
import com.garnerix.base.bean.DeviceAndGroupBean
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.DeviceProperty
import com.garnerix.base.bean.DisplayModeEnum
import com.garnerix.base.bean.GroupBean
import com.garnerix.base.bean.IGroupDeviceUIBean
import com.garnerix.base.common.AppData
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.requestObservable
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ext.showToast
import com.garnerix.base.ext.touch
import com.garnerix.base.fragment.BaseFragment
import com.garnerix.base.widgets.RefreshLayout
import com.garnerix.base.widgets.stateview.StateLayout
import com.chad.library.adapter.base.BaseQuickAdapter

class HomeDeviceFragment : BaseFragment() {
    /**
     * Paging cursor: the id of the last group in the previous page. Null means the next request
     * starts from the first page.
     */
    private var groupPrimaryId: String? = null
    /**
     * Paging cursor for devices, set and cleared together with groupPrimaryId.
     */
    private var devicePrimaryId: String? = null
    /**
     * Adapter position of the first fully visible item, recorded whenever scrolling stops and
     * restored after a first-page reload.
     */
    internal var scrollPosition = 0
    /**
     * Number of pages appended so far. onResume uses it to reload enough rows to cover what was
     * already shown.
     */
    internal var pageIndex = 0

    companion object {}

    override fun getLayoutId(): Int {
        return R.layout.layout_home_fragment
    }

    private val api by lazy {
        NetWork.instance.createService(CommonApi::class.java)
    }
    private val mainViewModel by lazy {
        ViewModelProvider(requireActivity())[MainViewModel::class.java]
    }
    internal val deviceListAdapter: DeviceListAdapter = object : DeviceListAdapter() {
        // Fetches detect_status only once per bean, because the success path sets isGetDevStatus.
        // A failed request leaves the flag false, so the status is asked for again on the next
        // call. The string passed to notifyItemChanged is a partial-update payload: "detect" when
        // the value is "1", otherwise "onLine". Another property name or an error gives "offLine".
        override fun onStatusHidden(bean: DeviceBean, position: Int) {
            if (!bean.isGetDevStatus) {
                requestObservable(
                    api.getDeviceProperty(bean.deviceId2, "detect_status"),
                    this@HomeDeviceFragment,
                    {
                        bean.isGetDevStatus = true
                        val deviceProperty = it.data as DeviceProperty
                        if (deviceProperty.propertyName == "detect_status") {
                            val status =
                                if (deviceProperty.propertyValue == "1") "detect" else "onLine"
                            notifyItemChanged(position, status)

                        } else {
                            notifyItemChanged(position, "offLine")
                        }
                    }, {
                        notifyItemChanged(position, "offLine")
                    })
            }
        }
    }

    /**
     * Clearing both cursors makes the next loadDevices take the replace path instead of the append
     * path.
     */
    internal fun resetDeviceFilters() {
        devicePrimaryId = null
        groupPrimaryId = null
    }

    /**
     * Replaces the adapter's whole data set, makes sure the footer empty view is installed, and
     * updates the count header. The header is hidden for an empty list.
     */
    private fun submitDevices(list: List<IGroupDeviceUIBean>, updateScrollPos: Boolean = false) {
        if (!deviceListAdapter.hasEmptyView()) {
            deviceListAdapter.setEmptyView(R.layout.item_group_divice_footer)
        }

        if (list.isEmpty()) {
            getDeviceCountView()?.let { it.setVisible(false) }
        } else {
            getDeviceCountView()?.let {view ->
                view.setVisible(true)
                view.text = String.format("%d个设备", list.size)
            }
        }

        // setNewInstance takes a mutable list, so the incoming list is copied into one.
        deviceListAdapter.setNewInstance(list.toMutableList())

        if (updateScrollPos) {
            // Restores the position saved by the scroll listener, so a reload does not jump back
            // to the top.
            requireView().findViewById<RecyclerView>(R.id.rv_device).scrollToPosition(scrollPosition)
        }
    }


    override fun onResume() {
        super.onResume()
        requireView().findViewById<StateLayout>(R.id.stateLayout).showLoading()
        resetDeviceFilters()
        // Example: pageIndex 2 gives 3 * 20 = 60 rows. pageIndex 4 gives 100, capped at 99.
        // pageIndex 0 gives the default 20.
        val minPageSize = if (pageIndex > 0) ((pageIndex + 1) * 20).coerceAtMost(99) else 20
        loadDevices(minPageSize)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.rv_device).layoutManager =
            LinearLayoutManager(context)
        deviceListAdapter.run {
            // The count label is tagged "deviceCount" so getDeviceCountView can find it inside the
            // header layout. It stays GONE until submitDevices fills it.
            val textView = TextView(activity)
            textView.tag = "deviceCount"
            textView.textSize = 12f
            textView.includeFontPadding = false
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.black_60a8ff))
            val hp = 6.dpToPx()
            textView.setPadding(hp, 0, hp, 0)
            textView.gravity = Gravity.CENTER
            textView.setBackgroundResource(R.drawable.bg_db_shape)
            textView.visibility = View.GONE
            textView.layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    22.dpToPx()
                ).apply {
                    gravity = Gravity.CENTER
                }
            addHeaderView(textView)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_device).adapter = deviceListAdapter
        // headerLayout only exists after addHeaderView, so the bottom spacing is applied here,
        // after the header has been added.
        deviceListAdapter.headerLayout?.setPadding(0,0,0,12.dpToPx())
        deviceListAdapter.setOnItemClickListener(HomeDeviceListener(this))
        requireView().findViewById<RecyclerView>(R.id.rv_device).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // The position is taken only when scrolling has settled, not on every scroll
                    // frame.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        val layoutManager = recyclerView.layoutManager
                        scrollPosition =
                            (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    }

                }
            }
        })
        requireView().findViewById<RefreshLayout>(R.id.device_refresh).hideScaleTask =
            HomeDeviceListener(this)
        // One listener instance handles both refresh and load-more. The hideScaleTask set above is
        // a separate instance.
        HomeDeviceListener(this).let {
            requireView().findViewById<RefreshLayout>(R.id.device_refresh).setOnRefreshListener(it)
            requireView().findViewById<RefreshLayout>(R.id.device_refresh).setOnLoadMoreListener(it)
        }
        mainViewModel.selectedHome.observe(viewLifecycleOwner, Observer {
            // A home switch drops the cursors and reloads the first page at the default size.
            resetDeviceFilters()
            loadDevices(20)
        })
    }


    /**
     * Returns null while the header layout is absent.
     */
    private fun getDeviceCountView(): TextView? = deviceListAdapter.headerLayout?.findViewWithTag("deviceCount")

    internal fun loadDevices(pageSize: Int) {
        // With no home selected, no request is made. The indicators are stopped and the empty list
        // is shown.
        if (AppData.getCurrentHomeId().isEmpty()) {
            requireView().findViewById<RefreshLayout>(R.id.device_refresh).finishRefresh()
            requireView().findViewById<RefreshLayout>(R.id.device_refresh).finishLoadMore()
            requireView().findViewById<StateLayout>(R.id.stateLayout).showContent()
            submitDevices(mutableListOf())
            return
        }
        val params = hashMapOf<String, Any>()
        params["pageSize"] = pageSize
        // A roomId of -1 means the whole-home view with cursor paging. Any other value loads that
        // room in a single request.
        val roomId = arguments?.getLong("roomId", -1) ?: -1L
        if (roomId != -1L) {
            params["roomId"] = roomId
        }
        devicePrimaryId?.let { params["devicePrimaryId"] = it }
        groupPrimaryId?.let { params["groupPrimaryId"] = it }

        requestObservable(
            api.getDeviceAndGroupPage(params),
            this,
            { response ->
                val deviceAndGroupBean = response.data as DeviceAndGroupBean?

                val deviceAndGroupList = mutableListOf<IGroupDeviceUIBean>().apply {
                    // Groups are added first, then devices, and the descending sort by update time
                    // interleaves the two kinds.
                    addAll(deviceAndGroupBean?.groupList ?: emptyList()
                    )
                    addAll(
                        deviceAndGroupBean?.deviceList ?: emptyList()
                    )
                }

                if (deviceAndGroupList.size > 1) {
                    deviceAndGroupList.sortByDescending { it.getUpdateTime() }
                }

                val filteredList =
                    mutableListOf<IGroupDeviceUIBean>().apply {
                        // Groups are always kept. A device whose display config lists device ids
                        // is kept unless its type is SHOW_PURPOSE. Any other device is kept if it
                        // is not an ABP node, has no config, or its type is not SHOW_DEVICE. Items
                        // of any other kind are dropped.
                        deviceAndGroupList.forEach { item ->
                            val shouldAdd = when (item) {
                                is GroupBean -> true // 始终添加群组条目
                                is DeviceBean -> {
                                    if (item.sourceDeviceDisplayTypeVO != null &&
                                        !item.sourceDeviceDisplayTypeVO!!
                                            .deviceIdList.isNullOrEmpty()
                                    ) {
                                        // 设备列表不为空时，展示类型不为 SHOW_PURPOSE 才添加
                                        item.sourceDeviceDisplayTypeVO!!.displayType !=
                                                DisplayModeEnum.SHOW_PURPOSE.code
                                    } else {
                                        // 非 ABP 节点、无展示配置或展示类型不为 SHOW_DEVICE 时添加
                                        !item.isAbpNode || item.sourceDeviceDisplayTypeVO == null || item.sourceDeviceDisplayTypeVO!!
                                            .displayType != DisplayModeEnum.SHOW_DEVICE.code
                                    }
                                }

                                else -> false
                            }
                            if (shouldAdd) {
                                add(item)
                            }
                        }
                    }.toList()

                if (roomId == -1L) {
                    // Trims the filtered list to at most pageSize items. subList returns a view
                    // over filteredList, not a copy.
                    val list = filteredList.subList(0, filteredList.size.coerceAtMost(pageSize))
                    // The end of data is judged on the raw response count, not the filtered count,
                    // so dropped items do not stop paging early. Example: with pageSize 20, 12
                    // groups plus 5 devices gives 17, which is less than 20, so no more data.
                    val result = ((response.data as DeviceAndGroupBean?)?.groupList?.size ?: 0) +
                        ((response.data as DeviceAndGroupBean?)?.deviceList?.size ?: 0)
                    if (result < pageSize) {
                        requireView().findViewById<RefreshLayout>(R.id.device_refresh).finishLoadMoreWithNoMoreData()
                    } else {
                        requireView().findViewById<RefreshLayout>(R.id.device_refresh)
                            .setNoMoreData(false)
                        requireView().findViewById<RefreshLayout>(R.id.device_refresh)
                            .finishLoadMore()
                        requireView().findViewById<RefreshLayout>(R.id.device_refresh).setEnableRefresh(true)
                    }
                    requireView().findViewById<RefreshLayout>(R.id.device_refresh).finishRefresh()
                    // A cursor that is still set means this response is a load-more page, so it is
                    // appended.
                    if (devicePrimaryId != null || groupPrimaryId != null) {
                        if (!deviceListAdapter.hasEmptyView()) {
                            deviceListAdapter.setEmptyView(R.layout.item_group_divice_footer)
                        }
                        // lastIndex of the old data plus the header count is the adapter position
                        // of the previously last row. Example: 20 items and one header give 19 + 1
                        // = 20. With empty data the index is -1.
                        val preSize = deviceListAdapter.data.lastIndex
                        deviceListAdapter.addData(list)
                        deviceListAdapter.notifyItemChanged(preSize + deviceListAdapter.headerLayoutCount)
                        getDeviceCountView()?.let { view ->
                            view.setVisible(true)
                            view.text = String.format(
                                "%d个设备",
                                deviceListAdapter.data.size
                            )
                        }
                        // pageIndex grows only on appends and room loads. A first-page replace
                        // leaves it unchanged.
                        pageIndex++
                    } else {
                        submitDevices(list, updateScrollPos = true)
                    }

                    // The last device and the last group of the page become the cursors for the
                    // next request. A page without one kind keeps that cursor's old value.
                    list.findLast { it is DeviceBean }?.let {
                        devicePrimaryId = (it as DeviceBean).id
                    }
                    list.findLast { it is GroupBean }?.let {
                        groupPrimaryId = (it as GroupBean).id
                    }
                    touch(this, "lastDevicePrimaryId:$devicePrimaryId,lastGroupPrimaryId:$groupPrimaryId")
                } else {
                    // The room view shows the whole filtered list without trimming and marks that
                    // no more data exists.
                    submitDevices(filteredList)
                    pageIndex++
                    requireView().findViewById<RefreshLayout>(R.id.device_refresh).finishRefresh()
                    requireView().findViewById<RefreshLayout>(R.id.device_refresh).finishLoadMoreWithNoMoreData()
                }
                requireView().findViewById<StateLayout>(R.id.stateLayout).showContent()
            },
            {
                // On failure the loaded rows are kept. The empty view is forced only when nothing
                // was loaded before.
                showToast(it.msg)
                requireView().findViewById<RefreshLayout>(R.id.device_refresh).finishRefresh()
                requireView().findViewById<RefreshLayout>(R.id.device_refresh).finishLoadMore()
                requireView().findViewById<StateLayout>(R.id.stateLayout).showContent()
                if (deviceListAdapter.data.isEmpty()) {
                    submitDevices(mutableListOf())
                }
            }
        )
    }


}

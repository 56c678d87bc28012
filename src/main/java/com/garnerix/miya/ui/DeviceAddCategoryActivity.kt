/*
 * Shows the device-add category picker: a category list on the left and a three-column grid of the
 * selected category's items on the right. The presenter's getCategory result comes back through
 * showCategory, which fills the left list and shows the first category's items. Tapping a category
 * swaps the grid contents. Tapping a grid item stores its details in AppData and, depending on
 * networkType, opens the gateway screen in discover or bound mode, or shows a warning toast when
 * the item cannot be bound.
 */
package com.garnerix.miya.ui

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.base.bean.DeviceCategoryBean
import com.garnerix.base.common.AppData
import com.garnerix.base.common.BaseApplication
import com.garnerix.base.ext.log
import com.garnerix.base.ui.activity.BaseMvpActivity
import com.garnerix.base.utils.CustomToast
import com.garnerix.base.widgets.FastClickUtils
import com.garnerix.base.widgets.TempUtils
import com.garnerix.goods.injection.component.DaggerCategoryComponent
import com.garnerix.miya.R
import com.garnerix.miya.adapter.DeviceCategoryListLeftAdapter
import com.garnerix.miya.adapter.DeviceCategoryListRightAdapter
import com.garnerix.miya.injection.module.CategoryModule
import com.garnerix.miya.mvp.presenter.DeviceAddCategoryPresenter
import com.garnerix.miya.mvp.view.DeviceAddCategoryView
import com.blankj.utilcode.util.GsonUtils
import org.jetbrains.anko.startActivity

class DeviceAddCategoryActivity : BaseMvpActivity<DeviceAddCategoryPresenter>(), DeviceAddCategoryView {

    private lateinit var mLeftAdapter: DeviceCategoryListLeftAdapter
    private lateinit var mRightAdapter: DeviceCategoryListRightAdapter

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.leftRecyclerView).layoutManager = LinearLayoutManager(this@DeviceAddCategoryActivity)
        mLeftAdapter = DeviceCategoryListLeftAdapter(R.layout.item_device_add_category)
        mLeftAdapter.setOnItemClickListener { adapter, view, position ->
            adjustData(position)
        }

        findViewById<RecyclerView>(R.id.leftRecyclerView).adapter = mLeftAdapter

        mRightAdapter = DeviceCategoryListRightAdapter(R.layout.item_device_add)
        findViewById<RecyclerView>(R.id.rightRecyclerView).layoutManager = GridLayoutManager(this@DeviceAddCategoryActivity, 3)
        findViewById<RecyclerView>(R.id.rightRecyclerView).adapter = mRightAdapter

        initListener()
    }

    private fun initListener() {
        mRightAdapter.setOnItemClickListener { adapter, _, position ->
            val subBean = adapter.getItem(position) as DeviceCategoryBean.SubBean
            log(GsonUtils.toJson(subBean))

            handleAddJump(subBean)
        }
    }


    override fun fetchData() {
        super.fetchData()
        mPresenter.getCategory()
    }

    private fun handleAddJump(subBean: DeviceCategoryBean.SubBean) {
        if (FastClickUtils.isDoubleClick()) {
            return
        }
        // Counts the devices in BaseApplication.mDevicesBean that TempUtils.isDeviceGateway
        // accepts; a null or empty list leaves the count at 0.
        var subGateWayLenth = 0
        val mDevicesBean = BaseApplication.mDevicesBean
        if (mDevicesBean != null && mDevicesBean.size > 0) {
            mDevicesBean.forEach {
                if (TempUtils.isDeviceGateway(it)) {
                    subGateWayLenth++
                }
            }
        }


        // networkType 1 leads to gateway discovery with hongyan_getway set to "true". networkType
        // 4 with cuId 1 leads to the bound-gateway list with "false". Every other combination only
        // shows a warning.
        if (1 == subBean.networkType) {
            /**
             *  直连
             */

            AppData.cuId = subBean.cuId
            AppData.scopeType = 2
            AppData.oem_model = subBean.oemModel
            AppData.hongyan_getway = "true"
            AppData.subBean = subBean
            startActivity<ChooseHongyanGetwayActivity>()


        } else if (4 == subBean.networkType) {
            /**
             *   cuid = 1 子设备
             */
            if (subBean.cuId == 1L) {
                // The flow is blocked only when no gateway was counted and no gateway id was
                // stored earlier; either one is enough to continue. For example, two gateways in
                // the device list let the user pass even when getway_lotId is null.
                if (subGateWayLenth <= 0&&AppData.getway_lotId == null) {
                    CustomToast.makeText(this, "请先绑定网关", R.drawable.ic_toast_warming).show()
                    return
                } else {
                    AppData.cuId = subBean.cuId
                    AppData.scopeType = 2
                    AppData.oem_model = subBean.oemModel
                    AppData.device_name=subBean.deviceName
                    AppData.hongyan_getway = "false"
                    AppData.id = subBean.id
                    // The gateway screen builds its bound-gateway list from AppData.devicesBean,
                    // so the current device list is handed over here.
                    AppData.devicesBean = mDevicesBean
                    AppData.subBean = subBean
                    startActivity<ChooseHongyanGetwayActivity>()
                }

            } else {
                CustomToast.makeText(this, "该设备无法绑定", R.drawable.ic_toast_warming).show()
            }

        } else {
            CustomToast.makeText(this, "该设备无法绑定", R.drawable.ic_toast_warming).show()
        }

    }

    override fun injectComponent() {
        DaggerCategoryComponent.builder()
                .activityComponent(mActivityComponent)
                .categoryModule(CategoryModule())
                .build().inject(this)
        // mView is assigned after inject(this), because mPresenter is set by the component.
        mPresenter.mView = this
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_device_add_category_list
    }

    override fun showCategory(deviceCategoryBeans: List<DeviceCategoryBean>) {
        mLeftAdapter.setNewInstance(deviceCategoryBeans.toMutableList())
        // An empty category list, or a first category whose subs is null, gives null to the right
        // adapter.
        mRightAdapter.setNewInstance(deviceCategoryBeans.firstOrNull()?.subs?.toMutableList())
    }

    private fun adjustData(categoryIndex: Int) {
        // The size check stops an empty left list from being indexed. categoryIndex comes from a
        // click on that same list, so it is in range. The tapped category's id is also kept in
        // AppData.deviceCategoryId.
        if (mLeftAdapter.data.size > 0) {
            mLeftAdapter.selectedPosition = categoryIndex
            val checkData = mLeftAdapter.data[categoryIndex]
            AppData.deviceCategoryId = checkData.id
            mRightAdapter.setNewInstance(checkData.subs.toMutableList())
        }
    }



}

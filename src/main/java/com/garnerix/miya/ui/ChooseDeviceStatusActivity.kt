/*
 * Shows the attributes of the device picked on the previous screen and passes the tapped one on.
 * initViews reads the device and its properties from AppData, filled by ChooseDeviceActivity, and
 * asks the presenter to load the device's functions; the presenter answers through
 * showFunctionsuccess, which appends the attributes, or showFunctionFail, which only logs. A tap
 * stores the chosen attribute in AppData.sceneAattributes and opens
 * ChooseDeviceStatusFunctionSetActivity.
 */
package com.garnerix.miya.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.garnerix.base.bean.DeviceTemplateBean
import com.garnerix.base.common.AppData
import com.garnerix.base.common.NPItemDecoration
import com.garnerix.base.ui.activity.BaseMvpActivity
import com.garnerix.miya.R
import com.garnerix.miya.adapter.SceneDeviceStatusAdapter
import com.garnerix.miya.mvp.presenter.ChooseDeviceStatusPresenter
import com.garnerix.miya.mvp.view.ChooseDeviceStatusView
import com.garnerix.goods.injection.component.DaggerCategoryComponent
import com.garnerix.miya.injection.module.CategoryModule
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import kotlinx.android.synthetic.main.activity_choose_device_status.*
import org.jetbrains.anko.startActivity

class ChooseDeviceStatusActivity : BaseMvpActivity<ChooseDeviceStatusPresenter>(),
    ChooseDeviceStatusView {

    private val deviceListAdapter: SceneDeviceStatusAdapter by lazy {
        SceneDeviceStatusAdapter()
    }

    override fun setupStatusBar() {
        super.setupStatusBar()
        BarUtils.setStatusBarColor(this,  ColorUtils.getColor(R.color.bg_EAEDF0))
    }
    override fun initViews(savedInstanceState: Bundle?) {

        rv_device.layoutManager = LinearLayoutManager(this)
        rv_device.addItemDecoration(NPItemDecoration())
        rv_device.adapter = deviceListAdapter

        // Not attached to rv_device; the adapter shows it while the list holds no attributes,
        // including after a failed load.
        val findView = LayoutInflater.from(this).inflate(R.layout.scene_empty_data, rv_device, false)
        deviceListAdapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            // Stored before starting the next screen so that screen can read the choice.
            AppData.sceneAattributes = deviceListAdapter.getItem(position)
              startActivity<ChooseDeviceStatusFunctionSetActivity>()
            }

        })

        deviceListAdapter.setEmptyView(findView)
        // Runs after the adapter and empty view are in place; if AppData.sceneDevices is null, the
        // three device fields are passed as null through the safe calls.
        mPresenter.loadFunction(
             AppData.sceneDevices?.cuId,
            AppData.sceneDevices?.deviceId,
            AppData.sceneDevices?.deviceCategory,
            AppData.sceneProperties
        )
    }
    override fun injectComponent() {
        DaggerCategoryComponent.builder()
            .activityComponent(mActivityComponent)
            .categoryModule(CategoryModule())
            .build()
            .inject(this)
        // Links the presenter back so it can deliver showFunctionsuccess and showFunctionFail to
        // this activity.
        mPresenter.mView = this
    }
    override fun showFunctionsuccess(attributesBean: List<DeviceTemplateBean.AttributesBean>) {
        deviceListAdapter.addData(attributesBean)
    }

    override fun showFunctionFail(msg: String) {
        LogUtils.d(msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_device_status
    }
}

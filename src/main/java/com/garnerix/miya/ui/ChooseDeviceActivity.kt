/*
 * Lists devices for a scene and passes the tapped one on through shared AppData. initViews asks
 * the presenter to load devices with a flag picked from AppData.sceneType; the presenter answers
 * through showDevices, which appends devices to the adapter and keeps a parallel list of property
 * lists. A tap stores the device and its properties at that position in AppData and opens
 * ChooseDeviceStatusActivity, which reads them.
 */
package com.garnerix.miya.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.garnerix.base.bean.DeviceListBean
import com.garnerix.base.common.AppData
import com.garnerix.base.common.NPItemDecoration
import com.garnerix.base.ui.activity.BaseMvpActivity
import com.garnerix.goods.injection.component.DaggerCategoryComponent
import com.garnerix.miya.R
import com.garnerix.miya.adapter.SceneDeviceListAdapter
import com.garnerix.miya.injection.module.CategoryModule
import com.garnerix.miya.mvp.presenter.ChooseDevicePresenter
import com.garnerix.miya.mvp.view.ChooseDeviceView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import kotlinx.android.synthetic.main.activity_choose_device.*
import org.jetbrains.anko.startActivity

class ChooseDeviceActivity : BaseMvpActivity<ChooseDevicePresenter>(), ChooseDeviceView {

    private val deviceListAdapter: SceneDeviceListAdapter by lazy {
        SceneDeviceListAdapter()
    }

    /**
     * Set only by showDevices and indexed with the adapter position, so entry i belongs to the
     * device in row i; being lateinit, reading it before showDevices runs throws.
     */
    private lateinit var sceneProperties: List<List<String>>
    override fun setupStatusBar() {
        super.setupStatusBar()
        BarUtils.setStatusBarColor(this,  ColorUtils.getColor(R.color.bg_EAEDF0))
    }
    override fun initViews(savedInstanceState: Bundle?) {

        // Scene types 1 and 3 load devices with the flag set, 0, 2 and 4 without it
        if (AppData.sceneType == 0) {
            mPresenter.loadDevice(false)
        } else if (AppData.sceneType == 1) {
            mPresenter.loadDevice(true)
        } else if (AppData.sceneType == 2) {
            mPresenter.loadDevice(false)
        }else if (AppData.sceneType == 3) {
            mPresenter.loadDevice(true)
        }else if (AppData.sceneType == 4) {
            mPresenter.loadDevice(false)
        }

        rv_device.layoutManager = LinearLayoutManager(this)
        rv_device.adapter = deviceListAdapter
        rv_device.addItemDecoration(NPItemDecoration())
        // Inflated with rv_device as parent but not attached, so its layout params come from the
        // list; the adapter shows it while it holds no data.
        val findView = LayoutInflater.from(this).inflate(R.layout.scene_empty_data, rv_device, false)
        deviceListAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    val sceneDevices = deviceListAdapter.data[position]
                    val properties = sceneProperties[position]
                    // Both values must be stored before startActivity, as the next screen reads
                    // them in its initViews.
                    AppData.sceneDevices = sceneDevices
                    AppData.sceneProperties = properties
                    startActivity<ChooseDeviceStatusActivity>()

            }
        })

        deviceListAdapter.setEmptyView(findView)
    }
    override fun injectComponent() {
        DaggerCategoryComponent.builder()
            .activityComponent(mActivityComponent)
            .categoryModule(CategoryModule())
            .build()
            .inject(this)
        mPresenter.mView = this
    }


    override fun showDevices(devices: List<DeviceListBean.DevicesBean>, properties: List<List<String>>) {
        deviceListAdapter.addData(devices)
        sceneProperties = properties
    }
    override fun showDevicesFail() {

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_choose_device
    }
}

/*
 * Shows a setup guide with a text tip and an image, and gates the move to network configuration
 * behind a confirmation checkbox. Each time the screen starts, the presenter is asked for guide
 * data for the current AppData id. The answer comes back through getGuideDataSuccess, which fills
 * the tip text and the image. Dagger injection supplies the presenter, and this activity is then
 * set as the presenter's view.
 */
package com.garnerix.miya.ui

import android.content.Intent
import android.os.Bundle
import com.garnerix.aylahome.ui.DistributionNetworkActivity
import android.widget.Toast
import com.garnerix.base.bean.DeviceGuideBean
import com.garnerix.base.common.AppData
import com.garnerix.base.common.ImageLoader
import com.garnerix.base.ui.activity.BaseMvpActivity
import com.garnerix.goods.injection.component.DaggerCategoryComponent
import com.garnerix.miya.R
import com.garnerix.miya.injection.module.CategoryModule
import com.garnerix.miya.mvp.presenter.NoteDeviceGuidePresenter
import com.garnerix.miya.mvp.view.NoteDeviceGuideView
import kotlinx.android.synthetic.main.activity_sub_hongyan_guide.*

class SubHongyanGuideActivity : BaseMvpActivity<NoteDeviceGuidePresenter>(), NoteDeviceGuideView {
    override fun getLayoutId(): Int {
        return R.layout.activity_sub_hongyan_guide
    }

    override fun initViews(savedInstanceState: Bundle?) {
        smn_btn_next!!.setOnClickListener {
            val isChecked = smn_cb_confirm.isChecked
            // Without the checkbox only a toast appears, and the user stays on this screen.
            if (isChecked) {
                val intentPwd2 =
                    Intent(this, DistributionNetworkActivity::class.java)
                // This activity is not finished here, so pressing back from network setup returns
                // to it.
                startActivity(intentPwd2)

            } else {
                Toast.makeText(this, "你还未确认操作", Toast.LENGTH_SHORT).show()
            }
        }
        smn_tv_back.setOnClickListener {
            finish()
        }

    }

    override fun onStart() {
        // Loading in onStart refreshes the guide every time the screen becomes visible again, not
        // only on first creation.
        super.onStart()
        val homeId: Long = AppData.getId()
        mPresenter.getGuidePageData(homeId)
    }

    override fun injectComponent() {
        DaggerCategoryComponent.builder()
            .activityComponent(mActivityComponent)
            .categoryModule(CategoryModule())
            .build()
            .inject(this)
        // mPresenter exists only after inject, and its view must be set before the onStart call so
        // that results can reach this activity.
        mPresenter.mView = this as NoteDeviceGuideView
    }

    override fun getGuideDataSuccess(data: DeviceGuideBean) {
        smn_tv_tip.text = data.networkGuideDesc
        // The img_open_light drawable is passed for both of the last two image arguments.
        ImageLoader.loadImg(
            smn_iv_tip,
            data.networkGuidePic,
            R.mipmap.img_open_light,
            R.mipmap.img_open_light
        )
    }
}

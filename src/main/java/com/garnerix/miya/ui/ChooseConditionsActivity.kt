/*
 * Lets the user pick a scene kind and records it in the shared AppData.sceneType before opening
 * the next screen, which reads that value; sceneType 0 leads to the condition task screen and 1
 * straight to the device picker.
 */
package com.garnerix.miya.ui

import android.os.Bundle
import com.garnerix.base.common.AppData
import com.garnerix.base.ui.activity.BaseMvpActivity
import com.garnerix.miya.R
import com.garnerix.miya.mvp.presenter.CreateSmartPresenter
import com.garnerix.miya.mvp.view.CreateSmartView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import kotlinx.android.synthetic.main.activity_condition.*
import org.jetbrains.anko.startActivity

class ChooseConditionsActivity : BaseMvpActivity<CreateSmartPresenter>(), CreateSmartView {
    override fun setupStatusBar() {
        super.setupStatusBar()
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.bg_EAEDF0))
    }
    override fun initViews(savedInstanceState: Bundle?) {
        rl_A_key_perform.setOnClickListener {
            // Must be written before startActivity, since ChooseDeviceActivity, reached through
            // the task screen, picks its load flag from sceneType in initViews.
            AppData.sceneType = 0
            startActivity<ChooseCoditionTaskActivity>()
        }
        rl_cloud_linkage.setOnClickListener {
            AppData.sceneType = 1
            startActivity<ChooseDeviceActivity>()
        }
    }

    override fun injectComponent() {
    }

    /**
     * The save callbacks have empty bodies, so a save result changes nothing on this screen.
     */
    override fun saveSuccess() {

    }

    override fun saveFailed(code: String) {
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_condition
    }

}

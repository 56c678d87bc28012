/*
 * Shows the settings screen for the scene attribute held in AppData.sceneAattributes. It titles
 * the header with the attribute's display name and fills the container with either a choice
 * fragment or a range fragment.
 */
package com.garnerix.miya.ui

import android.os.Bundle
import com.garnerix.base.common.AppData
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.miya.R
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils

class ChooseDeviceStatusFunctionSetActivity : BaseActivity() {

    override fun setupStatusBar() {
        super.setupStatusBar()
        // 状态栏颜色
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.bg_EAEDF0))
    }
    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<NPHeaderBar>(R.id.header_bar).setTitleText(AppData.sceneAattributes?.displayName)
        val sceneAattributes = AppData.sceneAattributes
        val transaction = supportFragmentManager.beginTransaction()
        // A non-empty value list takes priority over setup. If value is null or empty and setup is
        // null, no fragment is added and the container stays empty, though the transaction is
        // still committed.
        if (sceneAattributes?.value != null && sceneAattributes.value!!.size > 0) {
            //单选多选
            transaction.replace(R.id.fl_container, FunctionSetSingleChooseFragment(),"content")
        } else if (sceneAattributes?.setup != null) {
            //特殊类型
            transaction.replace(R.id.fl_container, FunctionSetRangeFragment())
        }
        transaction.commitNowAllowingStateLoss()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_device_status_func
    }

}

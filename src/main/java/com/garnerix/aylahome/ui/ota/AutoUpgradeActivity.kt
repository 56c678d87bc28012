/*
 * Inflates the auto-upgrade layout and gives the upgrade-time row a debounced click listener, so
 * rapid repeated taps on that row are collapsed by the base library's helper.
 */
package com.garnerix.aylahome.ui.ota

import android.os.Bundle
import com.garnerix.aylahome.R
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.component.item.SingleItemView

class AutoUpgradeActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_auto_upgrade
    }


    override fun initView(savedInstanceState: Bundle?) {
        findViewById<SingleItemView>(R.id.siv_upgrade_time).setDebouncedClick {
            // The click is consumed without any further action
        }
    }
    companion object{
        const val ZERO = 0
    }
}

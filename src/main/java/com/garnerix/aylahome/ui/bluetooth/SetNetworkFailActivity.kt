/*
 * Shows the failure screen after network setup fails. It restyles the quit button with blue text
 * and a secondary background. The back, retry and quit taps all go to SetNetworkFailClickListener
 * with indexes 0, 1 and 2.
 */
package com.garnerix.aylahome.ui.bluetooth

import android.os.Bundle
import com.garnerix.aylahome.R
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.component.button.ActionButton
import network.setup.SetNetworkFailClickListener

/**
 * 设置网络失败
 */
class SetNetworkFailActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_bluetooth_set_network_fail_npc

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ActionButton>(R.id.ab_quit).setTextColor(getColor(R.color.color_007AFF))
        findViewById<ActionButton>(R.id.ab_quit).setBackgroundResource(R.drawable.bg_btn_sub_50_2)

        findViewById<NPHeaderBar>(R.id.headerBar).leftView
            .setOnClickListener(SetNetworkFailClickListener(this, 0))
        findViewById<ActionButton>(R.id.btnRetry)
            .setOnClickListener(SetNetworkFailClickListener(this, 1))
        findViewById<ActionButton>(R.id.ab_quit)
            .setOnClickListener(SetNetworkFailClickListener(this, 2))
    }
}

/*
 * Shows the phone number stored under "key_sp_phone" and hands clicks on the account row to a
 * TransferDialogClickListener built with this activity, that phone and the value 1.
 */
package com.garnerix.user.ui.home

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import com.garnerix.base.common.AppData
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.user.R
import home.listeners.TransferDialogClickListener

class JoinHomeActivity : BaseActivity() {

    companion object {
        const val placeholderCode = 0
    }

    override fun getLayoutId() = R.layout.activity_join_home

    override fun initView(savedInstanceState: Bundle?) {
        val phone = AppData.spUtils.getString("key_sp_phone")
        findViewById<TextView>(R.id.jh_tv_phone).text = phone
        // The phone is read once in initView, so a value stored later does not reach this listener
        // until the screen is recreated.
        findViewById<RelativeLayout>(R.id.item_account).setOnClickListener(TransferDialogClickListener(this, phone, 1))
    }
}

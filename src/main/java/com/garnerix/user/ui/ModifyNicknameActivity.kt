/*
 * Lets the user edit a nickname. The current name and a url arrive as extras, and the header's
 * right view gets a save-action click listener. That view is enabled only while the field is
 * non-empty.
 */
package com.garnerix.user.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.user.R
import com.garnerix.user.service.ApiService
import kotlinx.android.synthetic.main.activity_modify_nickname.*

class ModifyNicknameActivity : BaseActivity() {

    // Internal, so other classes in this module can reach the service and the url.
    internal val api: ApiService by lazy { NetWork.getInstance().createService(ApiService::class.java) }
    internal var url: String = ""

    override fun getLayoutId() = R.layout.activity_modify_nickname

    override fun initView(savedInstanceState: Bundle?) {
        val nickName = intent.getStringExtra("name").orEmpty()
        // Missing extras become empty strings rather than null.
        url = intent.getStringExtra("url").orEmpty()
        input_name.text = nickName
        header_bar.rightView.setOnClickListener(MultiActionClickListener(this, MultiActionClickListener.ActionType.SAVE_NICKNAME))
        input_name.addTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(edit: Editable?) {
                // A null or empty field disables saving.
                header_bar.rightView.isEnabled = (edit?.length ?: 0) > 0
            }
        })
    }
}

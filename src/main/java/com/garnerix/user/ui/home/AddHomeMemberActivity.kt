/*
 * Looks up a user by the phone number typed in and, if one is found, opens the member info page
 * for adding that user to a home. The next button is enabled only while the phone field holds
 * text. On the error path an error label is shown instead.
 */
package com.garnerix.user.ui.home

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.garnerix.base.bean.HomeUserBean
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.requestWithoutToast
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.base.widgets.component.input.InputView
import com.garnerix.user.R
import com.garnerix.user.service.ApiService

class AddHomeMemberActivity : BaseActivity() {
    private val apiService = NetWork.instance.createService(ApiService::class.java)

    override fun getLayoutId(): Int {
        return R.layout.activity_add_home_member
    }

    override fun initView(savedInstanceState: Bundle?) {

        findViewById<InputView>(R.id.input_phone).addTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int,
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int,
            ) {
            }

            // Only text changes update the button, so its state before the first edit comes from
            // the layout.
            override fun afterTextChanged(s: Editable?) {
                findViewById<ActionButton>(R.id.btn_next).isEnabled = (s?.length ?: 0) > 0
            }
        })

        val actionBtn = findViewById<ActionButton>(R.id.btn_next)
        // The debounced click keeps quick repeated taps from sending duplicate lookups.
        actionBtn.setDebouncedClick {
            val phone = this.findViewById<InputView>(R.id.input_phone).text
            apiService.getUserByPhone(phone)
                .requestWithoutToast(
                    this,
                    {
                        // Only the phone number and user name from the response are passed on,
                        // together with the home_id this activity was started with, which is null
                        // if absent.
                        startActivity(
                            IntentExt.createIntent(
                                this,
                                MemberInfoActivity::class.java,
                                "data" to HomeUserBean(
                                    phoneNumber = it.data.phoneNumber,
                                    userName = it.data.userName
                                ),
                                "home_id" to intent.getStringExtra("home_id")
                            )
                        )
                    },
                    {
                        // Shown on the error path and not hidden again by this class, even after
                        // the phone number is edited.
                        findViewById<TextView>(R.id.tv_error).setVisible(true)
                    }
                )
        }

    }
}

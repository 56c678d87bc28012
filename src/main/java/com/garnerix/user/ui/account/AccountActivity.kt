/*
 * Account screen that shows the stored phone number and routes to password or phone verification.
 * onPostSetup asks the server for the account status of that phone, caches it in accountStatus and
 * labels the password item "修改密码" for status 1 or "设置密码" otherwise. Taps on the phone or password
 * items go through checkAndVerify, which uses the cached status or, if it is still null, repeats
 * the request and navigates when the result arrives. navigateToVerify picks the target screen from
 * the status and passes "account" or "password" in the "flag" extra.
 */
package com.garnerix.user.ui.account

import android.os.Bundle
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.requestObservableWithDefaults
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.component.item.SingleItemView
import com.garnerix.user.R
import com.garnerix.user.service.ApiService
import com.google.gson.JsonObject

class AccountActivity : BaseActivity() {
    companion object {
        
        const val DEFAULT_FLAG = 0
        fun checkAndVerify(activity: AccountActivity, flag: String) {
            // Null until the onPostSetup request succeeds, so a tap before then sends the same
            // request again. That second result also updates the label but does not fill
            // accountStatus.
            if (activity.accountStatus == null) {
                val param = JsonObject().apply {
                    addProperty("phone", activity.spUtil.getString("key_sp_phone"))
                }

                activity.api.verifyRegisterUser(param.toString().toJsonRequestBody())
                    .requestObservableWithDefaults(
                        activity,
                        {
                            if (it.data as Int == 1) {
                                activity.findViewById<SingleItemView>(R.id.item_password).content =
                                    "修改密码"
                            } else {
                                activity.findViewById<SingleItemView>(R.id.item_password).content =
                                    "设置密码"
                            }

                            // Navigation waits for the response, so a failed request leads to no
                            // screen change.
                            activity.navigateToVerify(it.data as Int, flag)
                        })
            } else {
                activity.navigateToVerify(activity.accountStatus!!, flag)
            }
        }
    }

    private val api by lazy {
        NetWork.getInstance().createService(ApiService::class.java)
    }

    /**
     * Server status for the stored phone; 1 routes to password verification, any other number to
     * phone verification, and null means it is not loaded yet.
     */
    var accountStatus: Int? = null

    override fun onPostSetup() {
        val param = JsonObject().apply {
            addProperty("phone", spUtil.getString("key_sp_phone"))
        }

        api.verifyRegisterUser(param.toString().toJsonRequestBody()).requestObservableWithDefaults(
            this,
            {
                accountStatus = it.data as Int?

                if (it.data as Int == 1) {
                    findViewById<SingleItemView>(R.id.item_password).content = "修改密码"
                } else {
                    findViewById<SingleItemView>(R.id.item_password).content = "设置密码"
                }
            })
    }

    override fun getLayoutId(): Int = R.layout.activity_account

    override fun initView(savedInstanceState: Bundle?) {
        // Both display and requests use the same "key_sp_phone" preference.
        findViewById<SingleItemView>(R.id.item_phone).content = spUtil.getString("key_sp_phone")
        findViewById<SingleItemView>(R.id.item_phone).setDebouncedClick {
            checkAndVerify(this, "account")
        }

        findViewById<SingleItemView>(R.id.item_password).setDebouncedClick {
            checkAndVerify(this, "password")
        }

        findViewById<SingleItemView>(R.id.item_unregister).setDebouncedClick {
            // Unregistering opens the deletion screen directly, without checking account status.
            startActivity(IntentExt.createIntent(this, DeleteAccountActivity::class.java))
        }
    }

    fun navigateToVerify(data: Int, flag: String) {
        // For example, status 0 opens PhoneVerifyActivity, and only 1 opens
        // PasswordVerifyActivity.
        if (data == 1) {
            startActivity(IntentExt.createIntent(this, PasswordVerifyActivity::class.java, "flag" to flag))
        } else {
            startActivity(IntentExt.createIntent(this, PhoneVerifyActivity::class.java, "flag" to flag))
        }
    }
}

/*
 * Shows one home member's details, lets the user pick a role and edit a remark, then saves by
 * adding or updating that member. initViews reads the home id and member bean from the intent,
 * fills the header items and wires the remark dialog and the save button. onPostSetup fills the
 * role list. For an owner it holds one preselected, unclickable role; otherwise it holds the
 * home's roles fetched by home id. showTransferHomeViewIfNeed adds or removes a footer button for
 * transferring the home, and onNewIntent reloads members and roles together to reselect the
 * member's role.
 */
package com.garnerix.user.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.base.bean.HomeRoleBean
import com.garnerix.base.bean.HomeUserBean
import com.garnerix.base.bean.HomeUserRequest
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.requestObservableWithDefaults
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.showToast
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.ValueChangeDialog
import com.garnerix.base.widgets.component.item.MultiItemView
import com.garnerix.base.widgets.component.item.SingleItemView
import com.garnerix.user.R
import com.garnerix.user.adapter.HomeRoleAdapter
import com.garnerix.user.service.ApiService
import com.garnerix.user.ui.account.PasswordVerifyActivity
import com.garnerix.user.ui.account.PhoneVerifyActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BiFunction
import rx.applySchedulers

class MemberInfoActivity : BaseActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Set in initViews from the "data" extra; onPostSetup, onNewIntent and the click handlers all
     * read it, so they depend on initViews having run.
     */
    private lateinit var homeUserBean: HomeUserBean

    private val apiService = NetWork.instance.createService(ApiService::class.java)

    /**
     * Stays empty when the intent has no "home_id" extra, and is then sent unchanged in every
     * request.
     */
    private var homeId: String = ""

    private val roleAdapter: HomeRoleAdapter = HomeRoleAdapter()

    override fun getLayoutId(): Int {
        return R.layout.activity_member_info
    }

    override fun initViews(state: Bundle?) {
        homeId = intent.getStringExtra("home_id") ?: ""
        // The !! throws if the "data" extra is missing, so callers must always pass the member
        // bean.
        homeUserBean = intent.getParcelableExtra("data")!!
        findViewById<MultiItemView>(R.id.item_info).apply {
            setTitle(homeUserBean.userName)
            content = homeUserBean.phoneNumber
            loadLeftImage(
                homeUserBean.headImg,
                com.garnerix.base.R.drawable.icon_avatar,
                com.garnerix.base.R.drawable.icon_avatar
            )
        }
        // A null remark shows as empty, which makes the remark dialog fall back to the user name.
        findViewById<SingleItemView>(R.id.item_remark).content = homeUserBean.userNameRemark ?: ""
        findViewById<RecyclerView>(R.id.rv_role).apply {
            layoutManager = LinearLayoutManager(this@MemberInfoActivity)
            adapter = roleAdapter
        }

        findViewById<SingleItemView>(R.id.item_remark).setDebouncedClick {
            // The callback only changes the item's text; nothing is saved until the header's right
            // view is tapped.
            ValueChangeDialog.newInstance { dialog, value ->
                dialog.dismissAllowingStateLoss()
                findViewById<SingleItemView>(R.id.item_remark).content = value
            }
                .apply {
                    title = "备注"
                    // Prefills with the current remark, or the user name when the remark is empty;
                    // for example, an empty remark for user "A" opens the dialog with "A".
                    this.initialValue = findViewById<SingleItemView>(R.id.item_remark).content
                        .toString()
                        .ifEmpty {
                            homeUserBean.userName
                        }
                    maxLength = 10
                }.show(supportFragmentManager, "remark")
        }

        findViewById<NPHeaderBar>(R.id.header_bar).rightView.setDebouncedClick {
            val content = findViewById<SingleItemView>(R.id.item_remark).content
            // Takes the first selected role in the adapter; it is null when none is selected or
            // the list is empty, and then the save stops with a toast.
            val roleId = roleAdapter.data.firstOrNull { it.isSelected }?.roleId
            if (roleId.isNullOrEmpty()) {
                showToast("请选择角色")
                return@setDebouncedClick
            }
            val homeUserReq = HomeUserRequest(
                homeId = homeId,
                phoneNumber = homeUserBean.phoneNumber,
                userNameRemark = content.toString(), userRoleId = roleId
            )
            // A bean without a role id is sent as a new member through addHomeUser, and success
            // returns to MemberManageActivity; otherwise updateHomeUser is called and only this
            // screen closes.
            if (homeUserBean.roleId.isNullOrEmpty()) {
                apiService.addHomeUser(GsonUtils.toJson(homeUserReq).toJsonRequestBody())
                    .requestObservableWithDefaults(this) {
                        showToast("添加成功")
                        ActivityUtils.finishToActivity(MemberManageActivity::class.java, false, false)
                    }
            } else {
                apiService.updateHomeUser(GsonUtils.toJson(homeUserReq).toJsonRequestBody())
                    .requestObservableWithDefaults(this) {
                        showToast("修改成功")
                        finish()
                    }
            }

        }


    }


    override fun onPostSetup() {
        // Owners get a single synthetic role built from the bean's own role id and name, marked
        // selected and made unclickable so it cannot be changed.
        if (homeUserBean.isOwnerRole()) {
            val selectedRole =
                HomeRoleBean("具有所有权限", homeUserBean.roleId ?: "", homeUserBean.roleName ?: "")
            selectedRole.isSelected = true
            roleAdapter.setNewInstance(mutableListOf(selectedRole))
            roleAdapter.clickable = false
            // Inside this branch isOwnerRole already holds, so the value reduces to whether the
            // member's phone equals the phone stored under key_sp_phone.
            val isOwnerInvite = if (homeUserBean.isOwnerRole()) {
                homeUserBean.phoneNumber == spUtil.getString("key_sp_phone")
            } else {
                false
            }
            showTransferHomeViewIfNeed(isOwnerInvite)
        } else {
            apiService.listHomeRoles(homeId).requestObservableWithDefaults(this) {
                //选中已有
                val roles = it.data.toMutableList()
                // Marks only the first role whose id matches the member's; a member with a null
                // roleId ends up with nothing selected.
                roles.firstOrNull { role -> homeUserBean.roleId == role.roleId }?.isSelected = true
                roleAdapter.setNewInstance(roles)
                showTransferHomeViewIfNeed(false)
            }
        }


    }

    /**
     * True adds the transfer footer, and false removes any footer. The hasFooterLayout checks keep
     * repeated calls from adding it twice.
     */
    private fun showTransferHomeViewIfNeed(it: Boolean) {
        if (it) {
            //添加transfer_home
            if (!roleAdapter.hasFooterLayout()) {
                val transferHomeView = TextView(this).apply {
                    id = com.garnerix.base.R.id.btn_add
                    setBackgroundColor(android.graphics.Color.WHITE)
                    setTextColor(ContextCompat.getColor(this@MemberInfoActivity, com.garnerix.base.R.color.danger_100))
                    textSize = 16f
                    gravity = Gravity.CENTER
                    text = "转移家庭"
                    height = 50.dpToPx()
                    setDebouncedClick {
                        val body =
                            JsonObject().apply { addProperty("phone", spUtil.getString("key_sp_phone")) }
                        apiService.verifyRegisterUser(body.toString().toJsonRequestBody())
                            .requestObservableWithDefaults(this@MemberInfoActivity) {
                                // A data value of 1 leads to PasswordVerifyActivity, and any other
                                // value leads to PhoneVerifyActivity. Both receive flag
                                // "transfer_home".
                                if (it.data == 1) {
                                    startActivity(
                                        IntentExt.createIntent(
                                            this@MemberInfoActivity,
                                            PasswordVerifyActivity::class.java,
                                            "flag" to "transfer_home"
                                        )
                                    )
                                } else {
                                    startActivity(
                                        IntentExt.createIntent(
                                            this@MemberInfoActivity,
                                            PhoneVerifyActivity::class.java,
                                            "flag" to "transfer_home"
                                        )
                                    )
                                }
                            }
                    }
                }
                roleAdapter.addFooterView(transferHomeView)
                // The 8dp top gap is applied only when the footer's layout params support margins.
                roleAdapter.footerLayout?.layoutParams?.apply {
                    if (this is ViewGroup.MarginLayoutParams) {
                        topMargin = 8.dpToPx()
                    }
                }
            }
        } else {
            //移除transfer_home
            if (roleAdapter.hasFooterLayout()) {
                roleAdapter.removeAllFooterView()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see it. homeId and homeUserBean are
        // not re-read, so the reload below uses the original home and member.
        setIntent(intent)
        val homeUsersObservable = apiService.listHomeUsers(homeId).applySchedulers()
        val rolesObservable = apiService.listHomeRoles(homeId).applySchedulers()
        // zip emits one pair only after both requests have answered. The member is then found
        // again by phone number, so its current role is reselected from the fresh list.
        Observable.zip(homeUsersObservable, rolesObservable, BiFunction { users, roles -> Pair(users, roles) })
            .requestObservableWithDefaults(this@MemberInfoActivity) { response ->
                //更新该用户的角色
                val homeUser =
                    response.first.data.firstOrNull { it.phoneNumber == homeUserBean.phoneNumber }
                val roleId = homeUser?.roleId
                //选中已有
                val roles = response.second.data.toMutableList()
                roles.firstOrNull { roleId == it.roleId }?.isSelected = true
                roleAdapter.setNewInstance(roles)
                // Re-enables clicks that the owner branch of onPostSetup may have turned off, and
                // the next line drops the transfer footer.
                roleAdapter.clickable = true
                showTransferHomeViewIfNeed(false)
            }
    }

}

/*
 * Lists the members of one home, asks for confirmation before each delete, and offers an
 * add-member button below the list. initView must run first, because it reads the home id from the
 * intent. onResume then calls loadMembers, which fetches the members through apiService and
 * replaces the adapter's data. DeleteHomeMemberCallback uses the public homeId, finish and
 * loadMembers to either close this screen or refresh it after a delete. Clicks are passed to
 * listener classes along with this activity and a numeric code.
 */
package com.garnerix.user.ui.home

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.base.bean.HomeUserBean
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.requestObservableWithDefaults
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.user.R
import com.garnerix.user.adapter.MemberAdapter
import com.garnerix.user.service.ApiService
import home.listeners.ActivityCallbackListener
import home.listeners.ActivityClickListener
import home.listeners.DialogDismissClickListener

class MemberManageActivity : BaseActivity() {

    /**
     * Each delete tap opens a confirmation dialog. The confirm button gets the tapped user, the
     * dialog and this activity, so the delete starts only after confirmation.
     */
    val memberAdapter = object : MemberAdapter() {
        override fun onDeleteClick(user: HomeUserBean) {
            CommonDialog(this@MemberManageActivity).apply {
                hideTitle()
                setMessage("确认要删除该家庭成员吗？")
                setCancelClickListener(DialogDismissClickListener(this, 1))
                setConfirmClickListener(DialogClickListener(this, this@MemberManageActivity, user, 1))
                show()
            }
        }
    }

    val apiService: ApiService = NetWork.getInstance().createService(ApiService::class.java)
    /**
     * Stays empty until initView reads the intent extra. DeleteHomeMemberCallback compares it with
     * the current home.
     */
    var homeId: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_member_manage
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra becomes an empty id, which loadMembers treats as no home.
        homeId = intent.getStringExtra("home_id") ?: ""
        findViewById<RecyclerView>(R.id.rv_member).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_member).adapter = memberAdapter
        memberAdapter.setOnItemClickListener(ActivityCallbackListener(this))
    }

    fun loadMembers() {
        // With no home id, no request is sent and the list is cleared to an empty view.
        if (homeId.isEmpty()) {
            memberAdapter.setNewInstance(arrayListOf())
            memberAdapter.setEmptyView(com.garnerix.base.R.layout.view_default_empty)
            return
        }

        requestObservableWithDefaults(apiService.listHomeUsers(homeId), this, { baseResp ->
            memberAdapter.setNewInstance(baseResp.data)
            // loadMembers runs on every resume and after each delete, so without this check every
            // reload would add another button.
            if (!memberAdapter.hasFooterLayout()) {
                memberAdapter.addFooterView(
                    ActionButton(this).apply {
                        text = "添加成员"
                        id = com.garnerix.base.R.id.btn_add
                        setOnClickListener(ActivityClickListener(this@MemberManageActivity, 0))
                    }
                )
                // If footerLayout is null or has non-margin params, the 40dp top margin is skipped.
                val lp = memberAdapter.footerLayout?.layoutParams as? ViewGroup.MarginLayoutParams
                lp?.topMargin = 40.dpToPx()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the list each time the screen comes back to the foreground.
        loadMembers()
    }
}

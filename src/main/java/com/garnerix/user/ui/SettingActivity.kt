package com.garnerix.user.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.listeners.SettingItemListener
import com.garnerix.base.R as BaseR
import com.garnerix.base.bean.VersionUpgradeBean
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.requestObservableWithDefaults
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.user.R
import com.garnerix.user.adapter.SettingAdapter
import com.garnerix.user.common.CacheUtils
import com.garnerix.user.service.ApiService
import com.blankj.utilcode.util.AppUtils

/**
 * Settings: one row per entry (handled by [SettingItemListener], which matches rows by title) and
 * the logout button.
 */
class SettingActivity : BaseActivity() {

    internal val api: ApiService by lazy { NetWork.getInstance().createService(ApiService::class.java) }

    internal val adapter = SettingAdapter()

    /**
     * The newer version offered by the server; null while none is known.
     */
    internal var upgradeBean: VersionUpgradeBean? = null

    override fun getLayoutId(): Int = R.layout.activity_setting

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.rv_setting).apply {
            layoutManager = LinearLayoutManager(this@SettingActivity)
            this.adapter = this@SettingActivity.adapter
        }
        adapter.setNewInstance(
            mutableListOf(
                Triple(BaseR.drawable.ic_shield, "账号与安全", ""),
                Triple(BaseR.drawable.icon_cache, "清除缓存", CacheUtils.getCacheSize(this)),
                Triple(BaseR.drawable.icon_version, "版本号", "V${AppUtils.getAppVersionName()}"),
                Triple(BaseR.drawable.icon_tel, "客服电话", getString(BaseR.string.contact_tel)),
                Triple(BaseR.drawable.icon_user_agreement, "用户协议", ""),
                Triple(BaseR.drawable.icon_privacy_agreement, "隐私协议", ""),
                Triple(BaseR.drawable.ic_lab, "实验室功能", ""),
                Triple(BaseR.drawable.ic_feedback, "问题反馈", "")
            )
        )
        adapter.setOnItemClickListener(SettingItemListener(this))
        // Any action value outside MultiActionClickListener.ActionType is the logout.
        findViewById<View>(R.id.btn_logout).setOnClickListener(MultiActionClickListener(this, -1))

        api.getVersionUpgrade(6, 0, AppUtils.getAppVersionCode())
            .requestObservableWithDefaults(this) { upgradeBean = it.data }
    }
}

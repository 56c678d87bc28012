/*
 * Hosts the app's main screen as three tab fragments (home, intelligence control, me) that share
 * one container and are switched with a bottom bar. On creation it handles an offline-push bean
 * from the launch extras, requests version upgrade info, and may prompt the user to enable
 * notifications. Later intents reuse this instance and are routed into the view model, either as a
 * tab index or as a home selection. Each resume clears the selected home id and reloads homes,
 * groups, push records, devices and upgradable devices.
 */
package com.garnerix.aylahome

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.garnerix.aylahome.fragment.IntelligenceControlFragment
import com.garnerix.aylahome.fragment.MeFragment
import com.garnerix.aylahome.fragment.NewHomeFragment
import com.garnerix.aylahome.viewmodel.MainViewModel
import com.garnerix.base.bean.HomeBean
import com.garnerix.base.bean.LocalPushParamBean
import com.garnerix.base.bean.OriginPushBean
import com.garnerix.base.bean.RuleTypeEnum
import com.garnerix.base.common.AppData
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.showToast
import com.garnerix.base.rx.ErrorConvert
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.utils.AppUtil
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.component.bar.BottomBar
import com.garnerix.user.service.ApiService
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.Utils
import app.main.MainObserver
import app.main.NotificationSettingsClickListener
import app.viewmodel.callbacks.MainViewModelCallback
import common.helpers.CommonHelper
import io.reactivex.rxjava3.schedulers.Schedulers

@Route(path = "/app/main")
class MainActivity : BaseActivity() {
    /**
     * Kept as Lazy objects rather than delegated properties so that other classes can read them
     * through value. The !! throws if the drawable resource cannot be resolved.
     */
    internal val normalMeDrawable = lazy {
        ContextCompat.getDrawable(this, R.drawable.ic_menu_me_normal)!!
    }
    internal val messageMeDrawable = lazy {
        ContextCompat.getDrawable(this, R.drawable.ic_menu_me_message)!!
    }
    /**
     * The time of the last back press, in milliseconds, used by onBackPressed's two-press exit
     * check.
     */
    private var lastBackPressTime = 0L
    private val viewModel by lazy { ViewModelProvider(this)[MainViewModel::class.java] }
    override fun getLayoutId(): Int = R.layout.activity_main

    private val fragments = arrayListOf<Fragment>()

    private val homeFragment by lazy { NewHomeFragment() }
    private val intelligenceControlFragment by lazy { IntelligenceControlFragment() }
    private val meFragment by lazy { MeFragment() }

    override fun initView(savedInstanceState: Bundle?) {
        //离线推送消息
        val bundle: Bundle? = intent?.extras
        // When the activity is launched from an offline push, the extras carry an OriginPushBean.
        // Its deviceId and messageId are passed to handleLocalPush.
        val bean: OriginPushBean? = bundle?.getParcelable("offlinePush")
        bean?.let {
            handleLocalPush(
                LocalPushParamBean(
                    it.deviceId,
                    it.messageId
                )
            )
        }
        //获取版本信息
        val model = viewModel
        // The request is subscribed on the single scheduler and observed on a new thread. Errors
        // are passed through ErrorConvert before convertResponse, and the result is handed to
        // MainViewModelCallback with code 2.
        CommonHelper.convertResponse(
            NetWork.instance.createService(ApiService::class.java).getVersionUpgrade(6, 0, AppUtils.getAppVersionCode())
                .subscribeOn(Schedulers.single())
                .observeOn(Schedulers.newThread())
                .onErrorResumeNext(ErrorConvert())
        ).subscribe(MainViewModelCallback(model, 2))
        //添加（初始化）Fragment
        fragments.add(homeFragment)
        fragments.add(intelligenceControlFragment)
        fragments.add(meFragment)
        // The list order sets the tab indexes: home is 0, intelligence is 1 and me is 2. This must
        // match the bottom bar, and INITIAL_TAB_INDEX 0 shows home first.
        FragmentUtils.add(supportFragmentManager, fragments, R.id.main_container, INITIAL_TAB_INDEX)
        //监听底部导航栏选项卡切换
        findViewById<BottomBar>(R.id.main_bottom_bar).setOnItemSelectedListener { index ->
            when (index) {
                // Any index outside 0 to 2 is ignored.
                0 -> selectTab(this, 0)
                1 -> selectTab(this, 1)
                2 -> selectTab(this, 2)
            }
        }
        // 未开启通知时提示打开消息推送
        if (spUtil.getBoolean("is_show_push_dialog", true)&&!NotificationManagerCompat.from(Utils.getApp()).areNotificationsEnabled()) {
            val commonDialog = CommonDialog(this)
            commonDialog.hideTitle()
            commonDialog.setMessage("建议您打开消息推送，以避免错过重要通知。")
            // One listener class serves both buttons: code 0 is for cancel and code 1 is for
            // confirm.
            commonDialog.setCancelClickListener(NotificationSettingsClickListener(this, commonDialog, 0))

            commonDialog.setConfirmClickListener(NotificationSettingsClickListener(this, commonDialog, 1))
            commonDialog.show()
        }
        //监听角标
        viewModel.countLive.observe(this, MainObserver(this, 0))

        //查询版本信息
        viewModel.versionUpgrade.observe(this, MainObserver(this, 1))
    }

    companion object {
        const val INITIAL_TAB_INDEX = 0

        /**
         * The selected home id is cleared unless the target is the last tab. For example, index 1
         * clears it while index 2 (me) keeps it. The lock is on AppUtil, the same as in onResume.
         */
        private fun selectTab(activity: MainActivity, index: Int) {
            if (index != activity.fragments.lastIndex) {
                synchronized(AppUtil) { AppData.selectedHomeId = null }
            }
            val targetFragment = activity.fragments[index]
            FragmentUtils.showHide(targetFragment, activity.fragments)
        }
    }

    override fun setupStatusBar() {
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.setStatusBarColor(this, 0, true)
    }

    override fun showPushNotice(bean: OriginPushBean?) {
        super.showPushNotice(bean)
        // postValue updates the badge count with the number of pushes in AppData.pushList, even
        // when this is called off the main thread.
        viewModel.countLive.postValue(AppData.pushList.size)
    }

    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // Example: a press at t=0 shows the toast. A second press at t=1500 gives 1500 ≤ 2000, so
        // the task moves to the back and the activity is not finished.
        if (currentTime - lastBackPressTime > 2000) {
            showToast("再按一次退出程序")
            lastBackPressTime = currentTime
        } else {
            moveTaskToBack(true)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later intent reads see the new extras.
        setIntent(intent)
        when {
            // flag is checked before transfer_home. ONE_KEY selects index 0, and every other rule
            // type selects 1.
            intent != null && intent.hasExtra("flag") -> {
                val ruleTypeEnum: RuleTypeEnum = intent.getSerializableExtra("flag") as RuleTypeEnum
                viewModel.indexLive.value =
                    if (ruleTypeEnum == RuleTypeEnum.ONE_KEY) 0 else 1
            }

            intent?.extras?.containsKey("transfer_home") == true -> {
                // If the extra exists but cannot be read as a HomeBean, the method returns without
                // selecting a home.
                val bean = intent.extras?.getParcelable<HomeBean>("transfer_home") ?: return
                AppUtil.setHomeId(bean.homeId)
                viewModel.selectHome(bean)
            }
        }
    }
    override fun onResume() {
        super.onResume()
        synchronized(AppUtil) { AppData.selectedHomeId = null }
        viewModel.loadHomeList()
        viewModel.getHomeGroupList()
        viewModel.loadPushRecords()
        viewModel.loadHomeDevices()
        viewModel.getBatchUpgradableDevice()
    }

}

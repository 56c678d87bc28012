/*
 * Drives AP network setup as a series of fragments in one container, indexed by currentStep:
 * gateway info, Wi-Fi input, joining the device Wi-Fi, then setup. showStepFragment adds or
 * reveals the fragment for the current step, and after adding one it advances currentStep, so
 * updateTitle keys its titles on the advanced value. onBackPressed steps back through the fragment
 * back stack. A "data" extra that is a non-gateway sub-node skips the gateway info step and swaps
 * the gateway wording in titles for device wording. The step survives recreation, and the view
 * model's setup token feeds the hand-off to DistributionNetworkActivity.
 */
package com.garnerix.aylahome.ui.ap

import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.garnerix.aylahome.MainActivity
import com.garnerix.aylahome.R
import com.garnerix.aylahome.ui.DistributionNetworkActivity
import com.garnerix.aylahome.viewmodel.APDistributeViewModel
import com.garnerix.base.bean.SubNode
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.ProgressLoading
import com.blankj.utilcode.util.FragmentUtils
import ap.setup.listeners.WifiResultObserver

/**
 * AP配网Activity
 * 支持网关和子设备AP配网
 */
class APDistributeActivity : BaseActivity() {
    /**
     * After a fragment is added, this holds the index of the following step. It is saved as
     * "index" across recreation.
     */
    internal var currentStep = 0
    private var subNode: SubNode? = null
    internal var isSubNodeMode = false  // 是否为子设备配网模式
    private val apViewModelLazy = lazy {
        ViewModelProvider(this).get(APDistributeViewModel::class.java)
    }
    internal val loadingDialogLazy = lazy {
        ProgressLoading.create(context = this)
    }
    /**
     * Taken from the "id" extra and passed to the gateway info fragment and to
     * DistributionNetworkActivity.
     */
    internal var deviceId = ""

    val apViewModel: APDistributeViewModel
        get() = apViewModelLazy.value

    override fun initView(savedInstanceState: Bundle?) {
        // On recreation the saved step is restored first; the sub-node check below can still
        // override it.
        if (savedInstanceState != null) {
            currentStep = savedInstanceState.getInt("index")
            startActivity(IntentExt.createIntent(this, MainActivity::class.java))
        }
        deviceId = intent.getStringExtra("id") ?: ""
        subNode = intent.getParcelableExtra("data")
        
        // 检查是否为子设备配网模式
        isSubNodeMode = subNode != null && !subNode!!.isGatewayProduct()
        // A gateway product or missing "data" keeps the flow at step 0.
        if (isSubNodeMode) {
            // 子设备配网模式：跳过网关信息步骤，直接显示WiFi输入界面（步骤1）
            currentStep = 1
        }
        
        showStepFragment()
        apViewModel.dsnLiveData.observe(this, WifiResultObserver(this, 0))
    }

    override fun getLayoutId(): Int = R.layout.activity_ap_distribute

    fun updateTitle() {
        // Keys on the advanced step. For example, adding GatewayInfoFragment at step 0 moves
        // currentStep to 1, which picks the gateway details title.
        var title = when (currentStep) {
            1 -> "网关详情"
            2 -> "选择设备WiFi"
            3 -> "添加网关"
            else -> "连接网关WiFi"
        }
        // 子设备模式下替换标题
        if (isSubNodeMode) {
            title = title.replace("网关", "设备")
        }
        findViewById<NPHeaderBar>(R.id.header_bar).setTitle(title)
    }

    fun showStepFragment() {
        // A fragment already in the manager is reused, so re-showing a step keeps its state. Only
        // a newly created GatewayInfoFragment receives the id and sub-node arguments.
        val targetFragment: Fragment? = when (currentStep) {
            0 -> FragmentUtils.findFragment(supportFragmentManager, GatewayInfoFragment::class.java)
                ?: GatewayInfoFragment().apply {
                    arguments = Bundle().apply {
                        putString("id", deviceId)
                        putParcelable("data", subNode)
                    }
                }

            1 -> FragmentUtils.findFragment(supportFragmentManager, APWiFiInputFragment::class.java)
                ?: APWiFiInputFragment()

            2 -> FragmentUtils.findFragment(supportFragmentManager, JoinDistributeFragment::class.java)
                ?: JoinDistributeFragment()

            3 -> FragmentUtils.findFragment(
                supportFragmentManager,
                SetupDistributeFragment::class.java
            ) ?: SetupDistributeFragment()

            else -> null
        }
        // Steps past 3 have no fragment, so nothing is shown and the title stays the same.
        if (targetFragment == null) {
            return
        }
        // Every fragment is hidden first so that only the target ends up visible.
        FragmentUtils.hide(supportFragmentManager)
        if (FragmentUtils.getFragments(supportFragmentManager).contains(
                targetFragment
            )
        ) {
            FragmentUtils.show(targetFragment)
        } else {
            // The step advances only when a fragment is added; showing an existing fragment leaves
            // it unchanged. For example, sub-node mode starts at 1, adds APWiFiInputFragment and
            // moves to 2.
            currentStep += 1
            // Added to the back stack, which marks the fragment's arguments with args_is_add_stack
            // for onBackPressed to count.
            FragmentUtils.add(
                supportFragmentManager, targetFragment,
                findViewById<FrameLayout>(R.id.ad_fl_container).id,
                true,
                R.anim.anim_right_in,
                R.anim.anim_left_out
            )
        }
        updateTitle()
    }

    fun goToDistributionNetwork() {
        // The AP config mode is fixed. The setup token comes from the view model.
        startActivity(
            IntentExt.createIntent(
                this,
                DistributionNetworkActivity::class.java,
                "id" to deviceId,
                "setup_token" to apViewModel.setupToken,
                "config_mode" to "ap_config_mode",
                "data" to subNode
            )
        )
    }

    override fun onBackPressed() {
        // Counts fragments added to the back stack. When only the first one is left, back closes
        // the screen instead of popping.
        var count = 0
        FragmentUtils.getFragments(supportFragmentManager).forEach {
            if (it?.arguments?.getBoolean("args_is_add_stack") == true) {
                count++
            }
        }
        if (count == 1) {
            finish()
        } else {
            // The step is lowered and the title updated before popping. Because every fragment is
            // then hidden, the new top fragment has to be shown explicitly.
            currentStep -= 1
            updateTitle()
            supportFragmentManager.popBackStackImmediate()
            FragmentUtils.hide(supportFragmentManager)
            FragmentUtils.show(
                FragmentUtils.getTop(supportFragmentManager)
            )
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Runs on each return from the stopped state and sets successLiveData to true for its
        // observers.
        apViewModel.successLiveData.value = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back under "index" in initView when the activity is recreated.
        outState.putInt("index", currentStep)
    }
}

/*
 * Hosts the main screen: three fragments share one container, and a bottom radio group picks which
 * one is visible. The home fragment receives the homeId and homeName the activity was started
 * with. Pressing back twice within two seconds moves the task to the background instead of closing
 * it.
 */
package com.garnerix.miya

import android.graphics.Color
import android.os.Bundle
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.mall.ui.fragment.IntelligenceControlFragment
import com.garnerix.miya.fragment.HomeFragment
import com.garnerix.miya.fragment.MeFragment
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FragmentUtils

class MainActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener {
    /**
     * Tab order of the fragments. onCheckedChanged passes indices 0, 1 and 2 into this list, so
     * its order must match the radio buttons.
     */
    private val mFragments = arrayListOf<Fragment>()
    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    val GO_SECOND_TYPE = 1

    val GO_THREE_TYPE = 2

     var GO_HOME_TYPE = 0
        private set

    private val mHomeFragment: HomeFragment by lazy {
        HomeFragment()
    }

    private val mIntelligenceControlFragment: IntelligenceControlFragment by lazy {
        IntelligenceControlFragment()
    }

    private val mMeFragment: MeFragment by lazy {
        MeFragment()
    }

    override fun setupStatusBar() {
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT, true)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        initFragment()
        // The first tab is checked before the listener is attached, so this does not call
        // changeFragment. initFragment has already shown index 0.
        findViewById<RadioGroup>(R.id.rg_main_fragment).check(R.id.rb_main_fragment_device)
        initBottomNav()
    }

    private fun initFragment() {
        // Passes the launch extras to the home fragment before it is added. A missing homeId
        // becomes 0 and a missing homeName becomes null.
        intent.extras?.let {
            mHomeFragment.arguments = Bundle().apply {
                putLong("homeId", it.getLong("homeId"))
                putString("homeName", it.getString("homeName"))
            }
        }
        mFragments.apply {
            add(mHomeFragment)
            add(mIntelligenceControlFragment)
            add(mMeFragment)
        }
        FragmentUtils.add(supportFragmentManager, mFragments, R.id.mContaier, 0)
    }

    private fun initBottomNav(){
        findViewById<RadioGroup>(R.id.rg_main_fragment).setOnCheckedChangeListener(this)
    }

    private fun changeFragment(position:Int){
        FragmentUtils.showHide(mFragments[position],mFragments)
    }

    private var pressTime = 0L
    /**
     * A press more than 2000 ms after the recorded one only shows a toast and records the time. A
     * press within that window moves the task back. For example, presses at t and t+1500 ms send
     * it back, while presses at t and t+2500 ms show the toast twice.
     */
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - pressTime > 2000) {
            showToast("再按一次退出程序")
            pressTime = currentTime
        } else {
            moveTaskToBack(true);
        }
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rb_main_fragment_device -> {
                changeFragment(GO_HOME_TYPE)
            }
            R.id.rb_main_fragment_linkage -> {
                changeFragment(GO_SECOND_TYPE)
            }
            R.id.rb_main_fragment_test -> {
                changeFragment(GO_THREE_TYPE)
            }
        }
    }
}

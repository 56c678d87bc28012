/*
 * Lets the user pick a region through a tabbed pager whose tab titles come from the titles list,
 * which starts with "请选择". onPostSetup registers HomeAddressObserver on the view model's city data
 * and then asks for all regions. initView disables the header's save text and attaches the pager
 * to the tabs. The listener classes receive this activity and can reach its internal pagerAdapter,
 * titles, data and selectedCity.
 */
package com.garnerix.user.ui.home

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.activity.viewModels
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.user.R
import com.garnerix.user.adapter.ViewPager2Adapter
import com.garnerix.user.bean.CityBean
import com.garnerix.user.mvp.LocationViewModel
import com.garnerix.user.ui.fragment.LocationFragment
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.android.synthetic.main.activity_home_address.*
import home.listeners.ActivityCallbackListener
import home.listeners.ActivityClickListener
import home.listeners.HomeAddressObserver

class HomeAddressActivity : BaseActivity() {

    /**
     * The view model is scoped to this activity.
     */
    private val viewModel: LocationViewModel by viewModels()
    private lateinit var saveText: TextView

    internal val pagerAdapter by lazy {
        ViewPager2Adapter(this)
    }

    internal val titles by lazy {
        mutableListOf("请选择")
    }

    /**
     * Holds the "data" intent extra, or an empty string when it is absent.
     */
    internal var data: String = ""
    internal var selectedCity: CityBean? = null

    override fun onPostSetup() {
        viewModel.city.observe(
            this,
            HomeAddressObserver(this)
        )

        // 获取所有地区
        viewModel.getAllRegion()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_home_address
    }

    override fun initView(savedInstanceState: Bundle?) {
        data = intent.getStringExtra("data") ?: ""

        saveText = headerBar.rightView
        // saveText is lateinit, so setSaveEnabled must not run before this assignment.
        setSaveEnabled(false)
        saveText.setOnClickListener(
            ActivityClickListener(this, 1)
        )
        viewPager.isUserInputEnabled = true
        viewPager.adapter = pagerAdapter

        // autoRefresh is true, so the tabs are rebuilt whenever the pager adapter's data changes.
        // smoothScroll is also true.
        TabLayoutMediator(tabLayout, viewPager, true, true, ActivityCallbackListener(this))
            .attach()
    }

    fun createLocationFragment(bean: CityBean): LocationFragment {
        return LocationFragment.newInstance(bean)
    }

    fun setSaveEnabled(enable: Boolean) {
        saveText.isEnabled = enable
        if (enable) {
            // Black when enabled, light grey when disabled.
            saveText.setTextColor(Color.parseColor("#000000"))
        } else {
            saveText.setTextColor(Color.parseColor("#D6D6D6"))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // titles is lazy, so this creates the list if it was never used.
        titles.clear()
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}

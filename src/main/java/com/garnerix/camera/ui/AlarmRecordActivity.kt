/*
 * Shows alarm records for the device in a two-page pager with a tab indicator, and runs a batch
 * edit mode in which the user selects records and then deletes them or marks them read. The static
 * setEditMode toggles the header buttons, the edit bar and paging, and passes select mode to the
 * fragment on the current page. Fragments report selection changes back through
 * onSelectStatusChanged and onRefresh. Those two methods keep isAllSelected and the enabled state
 * of the delete and read buttons in step. Delete and mark-read run in lifecycleScope coroutines
 * that show loading, call Http and then cancel their own job.
 */
package com.garnerix.camera.ui

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ext.showCustomToast
import com.garnerix.base.ext.showToast
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.camera.R
import com.garnerix.camera.adapter.ScaleIndicatorAdapter
import com.garnerix.camera.adapter.ViewPagerAdapter
import com.garnerix.camera.net.Http
import com.garnerix.camera.ui.base.BaseCameraActivity
import com.garnerix.camera.ui.fragment.AlarmRecordListFragment
import com.garnerix.camera.widget.NoScrollViewPager
import com.blankj.utilcode.util.NetworkUtils
import kotlinx.android.synthetic.main.activity_alarm_record.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.json.JSONArray

/**
 * Implements the fragments' OnRefreshListener, so either list can push selection changes and
 * resets into the shared bottom bar.
 */
class AlarmRecordActivity : BaseCameraActivity(), View.OnClickListener,
    AlarmRecordListFragment.OnRefreshListener {

    /**
     * Read from the intent in initView. It decides whether the edit icon is shown and whether the
     * second tab title is built.
     */
    var isManager: Boolean = false
    /**
     * Mirrors the select-all toggle. onClick flips it, and fragment callbacks and onRefresh
     * overwrite it.
     */
    var isAllSelected: Boolean = false
    var deviceId: String? = null
    /**
     * Set on each page change so that the edit icon appears only on page 0, and only for managers.
     */
    var isAllTabSelected: Boolean = true

    val viewPagerAdapter by lazy {
        ViewPagerAdapter(supportFragmentManager)
    }

    /**
     * Lazy, so the tab list is fixed on first access. initView must set isManager from the intent
     * before it attaches this adapter, or a manager would see a single tab.
     */
    val navigatorAdapter by lazy {
        val tabTitles = if (isManager) {
            listOf("告警记录", "我的收藏")
        } else {
            listOf("告警记录")
        }
        val viewPager = findViewById<NoScrollViewPager>(R.id.viewPager)
        val magicIndicator = findViewById<MagicIndicator>(R.id.indicator)
        ScaleIndicatorAdapter(tabTitles, viewPager, magicIndicator)
    }

    /**
     * Both fragments are created lazily with this activity as their listener. The "type" argument,
     * 0 here and 1 below, is the only difference between them.
     */
    val allFragment by lazy {
        val fragment = AlarmRecordListFragment()
        val bundle = Bundle()
        bundle.putInt("type", 0)
        fragment.arguments = bundle
        fragment.refreshListener = this@AlarmRecordActivity
        fragment
    }

    val favoritesFragment by lazy {
        val fragment = AlarmRecordListFragment()
        val bundle = Bundle()
        bundle.putInt("type", 1)
        fragment.arguments = bundle
        fragment.refreshListener = this@AlarmRecordActivity
        fragment
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_alarm_record
    }

    override fun initView(savedInstanceState: Bundle?) {
        deviceId = intent.getStringExtra("deviceId")
        isManager = intent.getBooleanExtra("isManager", false)
        header_bar.rightImageView.setVisible(isManager)
        header_bar.rightView.setVisible(false)

        // 导航栏
        val commonNavigator = CommonNavigator(this)
        commonNavigator.setAdjustMode(false)
        commonNavigator.adapter = navigatorAdapter
        indicator.navigator = commonNavigator
        ViewPagerHelper.bind(indicator, viewPager)
        viewPager.setCurrentItem(0, false)
        val allFragments = ArrayList<Fragment>()
        allFragments.add(allFragment)
        allFragments.add(favoritesFragment)
        viewPagerAdapter.fragments = allFragments
        viewPagerAdapter.titles = null
        viewPagerAdapter.notifyDataSetChanged()
        viewPager.adapter = viewPagerAdapter
        // Paging starts enabled. setEditMode turns it off while selecting, so a selection stays on
        // one page.
        viewPager.scrollEnabled = true
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            override fun onPageSelected(p0: Int) {
                // Example: moving to page 1 sets this to false and hides the edit icon even for a
                // manager. Returning to page 0 shows the icon again only if isManager is true.
                isAllTabSelected = p0 == 0
                header_bar.rightImageView.setVisible(isAllTabSelected && isManager)
            }

            override fun onPageScrollStateChanged(p0: Int) {

            }

        })

        // The edit icon enters select mode and the right text view leaves it. Each control is
        // visible only in its own mode.
        header_bar.rightImageView.setDebouncedClick {
            setEditMode(this, true)
        }
        header_bar.rightView.setDebouncedClick {
            setEditMode(this, false)
        }
        tvSelectAll.setOnClickListener(this)
        tvDelete.setDebouncedClick {
            deleteRecord()
        }
        tvRead.setDebouncedClick {
            readBatchMessage()
        }
    }

    private fun deleteRecord() {
        val dialog = CommonDialog(this)
        dialog.setTitleText("确认删除所选告警记录？")
        dialog.setContentText("收藏状态下的告警记录将不会被删除")
        dialog.setNegativeListener {
            dialog.dismiss()
        }
        dialog.setPositiveListener {
            dialog.dismiss()
            // Runs only from the positive button, after the dialog is dismissed.
            deleteMessage()
        }
        dialog.show()
    }

    internal fun deleteMessage() {
        lifecycleScope.launch(Dispatchers.Main) {
            // Passes the launched coroutine's scope, so the helper cancels this job when it ends.
            // Errors are ignored here, and loading is shown.
            deleteMessage(this, this@AlarmRecordActivity, {}, true)
        }
    }

    private fun readBatchMessage() {
        lifecycleScope.launch(Dispatchers.Main) {
            // Without a connection it sets networkAvailable to false, shows a toast and cancels
            // the job before any loading appears.
            if (!NetworkUtils.isConnected()) {
                networkAvailable = false
                showToast("操作失败，请重试")
                cancel()
                return@launch
            }
            showLoading()
            try {
                val jsonArray = JSONArray()
                // Collects the IDs of every selected message, across all groups in page 0's
                // adapter, into one JSON array.
                allFragment.adapter.data.forEach { item ->
                    item.messageItem.forEach { msg ->
                        if (msg.selected) {
                            jsonArray.put(msg.messageId)
                        }
                    }
                }
                val result = Http.readBatchMessage(jsonArray)
                if (result) {
                    // On success, the selected messages are deselected and given status 2 locally
                    // instead of reloading the list.
                    allFragment.adapter.data.forEach { item ->
                        item.messageItem.forEach { msg ->
                            if (msg.selected) {
                                msg.selected = false
                                msg.status = 2
                            }
                        }
                    }
                    if (isAllSelected) {
                        allFragment.adapter.selectAll = false
                    }
                    allFragment.adapter.notifyDataSetChanged()
                    // Reports that nothing is selected, which shows the unchecked icon and
                    // disables delete and read.
                    onSelectStatusChanged(false, false)
                } else {
                    showCustomToast("操作失败", null)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                val message = e.message ?: e.toString()
                //因为父Job被cancel导致的异常，不应该走到请求失败的逻辑里
                if (!message.contains("StandaloneCoroutine was cancelled")
                    && !message.contains("DeferredCoroutine was cancelled")
                ) {
                    showToast("请求失败，请稍后重试")
                }
            } finally {
                dismissLoading()
                // Cancels this coroutine's own job once the work is done. Cancellations thrown
                // during the request are the ones the catch above filters out.
                cancel()
            }
        }
    }

    companion object {

        @JvmStatic
        fun setEditMode(activity: AlarmRecordActivity, editMode: Boolean) {
            activity.viewPager.scrollEnabled = !editMode
            if (editMode) {
                activity.header_bar.rightImageView.setVisible(false)
                activity.header_bar.rightView.setVisible(true)
                activity.sl_edit.setVisible(true)
                activity.navigatorAdapter.scaleEnabled = false
            } else {
                activity.header_bar.rightImageView.setVisible(true)
                activity.header_bar.rightView.setVisible(false)
                activity.sl_edit.setVisible(false)
                activity.navigatorAdapter.scaleEnabled = true
                activity.onRefresh()
            }
            // Only the fragment on the current page gets the select-mode change.
            if (activity.viewPager.currentItem == 0) {
                activity.allFragment.setSelectMode(editMode)
            } else {
                activity.favoritesFragment.setSelectMode(editMode)
            }
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.tvSelectAll) {
            // Each tap toggles between select all and clear.
            val isSelectAll = !isAllSelected
            // If page 0's list is empty, the tap does nothing, and the flag and icon stay
            // unchanged.
            if (allFragment.adapter.data.isEmpty()) return
            tvSelectAll.setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (isSelectAll) R.drawable.ic_select_all else R.drawable.ic_unselect_all,
                0,
                0,
                0
            )
            if (viewPager.currentItem == 0) {
                allFragment.selectAll(isSelectAll)
            } else {
                favoritesFragment.selectAll(isSelectAll)
            }
            // "#4DEC2D30" is the same red as "#EC2D30" with a 0x4D alpha, and gives the disabled
            // look.
            tvDelete.setTextColor(Color.parseColor(if (isSelectAll) "#EC2D30" else "#4DEC2D30"))
            tvDelete.isEnabled = isSelectAll
            tvRead.isEnabled = isSelectAll
            // Stored last, after the fragment has been updated, so the next tap flips it again.
            isAllSelected = isSelectAll
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the listeners so that the fragments cannot call back into this destroyed
        // activity.
        allFragment.refreshListener = null
        favoritesFragment.refreshListener = null
    }

    /**
     * Example: allSelectStatus false with selected true keeps the unchecked icon but enables
     * delete and read in full red. Both false disables them and dims delete.
     */
    override fun onSelectStatusChanged(allSelectStatus: Boolean, selected: Boolean) {
        this.isAllSelected = allSelectStatus
        if (allSelectStatus) {
            tvSelectAll.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_select_all,
                0,
                0,
                0
            )
            tvDelete.setTextColor(Color.parseColor("#EC2D30"))
            tvDelete.isEnabled = true
            tvRead.isEnabled = true
        } else {
            tvSelectAll.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_unselect_all,
                0,
                0,
                0
            )
            tvDelete.setTextColor(if (selected) Color.parseColor("#EC2D30") else Color.parseColor("#4DEC2D30"))
            tvDelete.isEnabled = selected
            tvRead.isEnabled = selected
        }
    }

    /**
     * Resets the bottom bar to nothing selected: unchecked icon, dimmed delete, both actions
     * disabled and isAllSelected false.
     */
    override fun onRefresh() {
        tvSelectAll.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.ic_unselect_all,
            0,
            0,
            0
        )
        tvDelete.setTextColor(Color.parseColor("#4DEC2D30"))
        tvDelete.isEnabled = false
        tvRead.isEnabled = false
        isAllSelected = false
    }
}

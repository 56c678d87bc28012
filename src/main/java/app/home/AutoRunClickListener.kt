/*
 * Routes the auto-run scene list's UI events back into its fragment. A pull-to-refresh refetches
 * rule engines through the fragment's view model, and a row tap opens that scene's settings. A tap
 * on a row's switch either opens settings or changes the scene's enabled status. Each row is
 * looked up by indexing the fragment adapter's data with the position the adapter reports.
 */
package app.home

import android.view.View
import com.garnerix.aylahome.R
import com.garnerix.aylahome.fragment.AutoRunFragment
import com.garnerix.base.widgets.FastClickUtils
import com.garnerix.base.widgets.component.button.SwitchButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class AutoRunClickListener(private val fragment: AutoRunFragment) : OnItemClickListener,
    OnItemChildClickListener, OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        fragment.intelligenceControlViewModel.fetchRuleEngines()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        // Settings open only when isFastClick returns false; otherwise the tap does nothing.
        if (!FastClickUtils.isFastClick())
            fragment.openSceneSetting(fragment.deviceListAdapter.data[position])
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        // Clicks on any other child view of the row are ignored.
        if (v.id == R.id.switch_open) {
            with(fragment.deviceListAdapter.data[position]) {
                // Editable scenes open their settings instead of sending a status change.
                if (this.isEditable())
                    fragment.openSceneSetting(this)
                else {
                    // The switch has turned itself over before its click listener runs
                    // (CompoundButton.performClick toggles first), so its checked state is the new
                    // enabled value.
                    fragment.intelligenceControlViewModel.changeSceneStatus(
                        this,
                        v.findViewById<SwitchButton>(R.id.switch_open).isChecked
                    )
                }
            }
        }
    }
}

/*
 * Handles the family list. Pull-to-refresh reloads families through the fragment, and tapping the
 * first row starts LightingManagerListActivity from the fragment's host activity.
 */
package app.home

import android.view.View
import com.garnerix.aylahome.fragment.FamilyFragment
import com.garnerix.aylahome.ui.light.LightingManagerListActivity
import com.garnerix.base.ext.IntentExt
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class FamilyClickListener(private val fragment: FamilyFragment) : OnItemClickListener,
    OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        fragment.loadFamilies()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Only position 0 reacts; taps on every other row are ignored.
        if(position == 0)
            // requireActivity throws if the fragment is not attached, so this depends on clicks
            // arriving only while it is.
            fragment.startActivity(
                IntentExt
                    .createIntent(
                        fragment.requireActivity(),
                        LightingManagerListActivity::class.java
                    )
            )
    }
}

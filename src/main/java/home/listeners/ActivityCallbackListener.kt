/*
 * Routes three library callbacks back into the screen that owns this listener: confirmation from a
 * value dialog, tab titling for a tab/pager mediator, and clicks on list items. Each callback
 * casts the held activity to the one screen type it serves. An instance must therefore be
 * registered only for the callback that matches its activity, or the cast throws
 * ClassCastException.
 */
package home.listeners

import android.view.View
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.ValueChangeDialog
import com.garnerix.base.widgets.component.item.SingleItemView
import com.garnerix.user.R
import com.garnerix.user.ui.home.HomeAddressActivity
import com.garnerix.user.ui.home.MemberInfoActivity
import com.garnerix.user.ui.home.MemberManageActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class ActivityCallbackListener(private val activity: BaseActivity) :
    ValueChangeDialog.DoneCallback,
    TabLayoutMediator.TabConfigurationStrategy, OnItemClickListener {
    /**
     * Writes the confirmed value into the remark row and then closes the dialog, allowing state
     * loss in case the host's state is already saved.
     */
    override fun onDone(dialog: ValueChangeDialog, value: String) {
        (activity as MemberInfoActivity).findViewById<SingleItemView>(R.id.item_remark).content = value
        dialog.dismissAllowingStateLoss()
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // The position indexes titles directly, so titles must hold at least as many entries as
        // the mediator creates tabs.
        tab.text = (activity as HomeAddressActivity).titles[position]
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        (activity as MemberManageActivity).apply {
            // Opens the details screen for the tapped member, passing the member as "data" and the
            // current home id as "home_id".
            val user = memberAdapter.data[position]
            startActivity(
                IntentExt.createIntent(
                    this,
                    MemberInfoActivity::class.java,
                    arrayOf(
                        "data" to user,
                        "home_id" to homeId
                    )
                )
            )

        }
    }

}

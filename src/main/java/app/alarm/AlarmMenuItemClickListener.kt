/*
 * Confirm handler for a swipe-menu action: it dismisses the dialog, closes the swiped row's menu,
 * and then passes position and index to the adapter's selection listener, if one is set.
 */
package app.alarm

import android.view.View
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.camera.adapter.AlarmRecordListAdapter
import com.yanzhenjie.recyclerview.SwipeMenuBridge

class AlarmMenuItemClickListener(
    private val dialog: CommonDialog,
    private val menuBridge: SwipeMenuBridge,
    private val adapter: AlarmRecordListAdapter,
    private val position: Int,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
        menuBridge.closeMenu()
        adapter.selectAllListener?.onCountChanged(position, index)
    }
}

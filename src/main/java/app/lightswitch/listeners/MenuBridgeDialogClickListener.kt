package app.lightswitch.listeners

import android.view.View
import com.garnerix.base.widgets.CommonDialog
import com.yanzhenjie.recyclerview.SwipeMenuBridge

/**
 * Cancel button of a swipe-menu confirm dialog: closes the dialog and the swiped row's menu.
 */
class MenuBridgeDialogClickListener(
    private val dialog: CommonDialog,
    private val menuBridge: SwipeMenuBridge,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        menuBridge.closeMenu()
    }
}

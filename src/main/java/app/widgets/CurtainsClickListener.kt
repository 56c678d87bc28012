/*
 * Shows a toast and then forwards a curtain control click to the view's listener; kind picks which
 * listener method runs.
 */
package app.widgets

import android.view.View
import com.garnerix.base.ext.showToast
import com.garnerix.base.widgets.CurtainsControlView

/**
 * 窗帘控制
 */
class CurtainsClickListener(
    val view: CurtainsControlView,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                showToast("left")
                // Nothing is called while the view has no listener set.
                this.view.listener?.onRightClick()
            }
            else -> {
                showToast("right")
                this.view.listener?.onLeftClick()
            }
        }


    }
}

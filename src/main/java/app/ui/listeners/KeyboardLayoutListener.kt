/*
 * Keeps the password input layout above the soft keyboard. On every global layout it re-checks
 * whether the layout's bottom edge lies below the visible window height.
 */
package app.ui.listeners

import android.graphics.Rect
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import com.garnerix.user.R
import com.garnerix.user.ui.PwdInputActivity

class KeyboardLayoutListener(private val activity: PwdInputActivity) : 
    ViewTreeObserver.OnGlobalLayoutListener {
    
    override fun onGlobalLayout() {
        // 获取当前根视图在屏幕上显示的大小
        val r = Rect()
        val inputLayoutBottom = activity.findViewById<RelativeLayout>(R.id.rl_input_layout).bottom
        activity.window.decorView.getWindowVisibleDisplayFrame(r)
        // For example, a bottom of 1500 and a visible height of 1200 scroll the layout by 320,
        // which is the overlap plus 20 pixels of margin. Once the layout fits, the scroll resets
        // to 0.
        if (inputLayoutBottom > r.height()) {
            val move = inputLayoutBottom - r.height()
            activity.findViewById<RelativeLayout>(R.id.rl_input_layout).scrollTo(0, move + 20)
        } else {
            activity.findViewById<RelativeLayout>(R.id.rl_input_layout).scrollTo(0, 0)
        }
    }
}

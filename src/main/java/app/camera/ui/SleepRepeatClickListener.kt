/*
 * Closes the sleep-repeat dialog on click, and for any nonzero mode also passes repeatDays on.
 */
package app.camera.ui

import android.view.View
import com.garnerix.camera.ui.dialog.SleepRepeatDialog

/**
 * 休眠时段重复设置对话框中按钮的点击处理，直接持有 dialog 引用。
 */
class SleepRepeatClickListener(
    val dialog: SleepRepeatDialog,
    /** 0 仅关闭对话框，其他值关闭后以 repeatDays 回调监听器。 */
    val mode: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> dialog.dismiss()
            else -> {
                dialog.dismiss()
                // This runs after dismiss, and nothing is reported when repeatListener is null.
                dialog.repeatListener?.onRepeat(dialog.repeatDays)
            }
        }
    }
}

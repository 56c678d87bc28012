/*
 * Dismisses a shared dialog on a button click. The integer type only decides what happens
 * afterwards, and apart from type 5 all branches do the same thing.
 */
package app.actions

import android.view.View
import com.garnerix.aylahome.MainActivity
import com.garnerix.base.widgets.CommonDialog
import com.blankj.utilcode.util.ActivityUtils

/**
 * 按钮监听：关闭弹窗
 * @param type 监听类型，5 时关闭弹窗后跳转首页
 */
class CommonDialogClickListener(private val dialog: CommonDialog, private val type: Int) : View.OnClickListener {
    /**
     * Every type dismisses the dialog. Only type 5 then also calls ActivityUtils.finishToActivity with
     * MainActivity.
     */
    override fun onClick(v: View?) {
        when (type) {
            1 -> {
                dialog.dismiss()
            }
            2 -> {
                dialog.dismiss()
            }
            3 -> {
                dialog.dismiss()
            }
            4 -> {
                dialog.dismiss()
            }
            5->{
                dialog.dismiss()
                // In the library's argument order, false keeps MainActivity itself open and true
                // plays exit animations for the activities above it.
                ActivityUtils.finishToActivity(MainActivity::class.java,false,true)
            }
            6->{
                dialog.dismiss()
            }
            else -> {
                dialog.dismiss()
            }
        }

    }
}

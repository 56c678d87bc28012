/*
 * Dismisses a CommonDialog when type is 0 or 1; for any other type it treats the held object as a
 * MultiDeviceFoundActivity, hides its adapter footer and restarts device discovery.
 */
package app.ui.listeners3

import android.view.View
import com.garnerix.aylahome.ui.common.MultiDeviceFoundActivity
import com.garnerix.base.ext.setVisible
import com.garnerix.base.widgets.CommonDialog

class DialogClickListener(private val activity:Any,private val type:Int):View.OnClickListener{

    override fun onClick(v: View?) {
        // The held object is cast by type without a check, so a mismatched pair throws
        // ClassCastException on click.
        when(type){
            0 -> {
                (activity as CommonDialog).dismiss()
            }
            1 -> {
                (activity as CommonDialog).dismiss()
            }
            else ->{
                (activity as MultiDeviceFoundActivity).apply {
                    adapter.footerLayout?.setVisible(false)
                    startFindDevice()
                }
            }
        }
    }
}

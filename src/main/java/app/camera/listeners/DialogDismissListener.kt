/*
 * Every branch of the mode switch dismisses the same dialog, so the result of a click does not
 * depend on mode.
 */
package app.camera.listeners

import android.view.View
import com.garnerix.base.widgets.CommonDialog

class DialogDismissListener(private val dialog: CommonDialog,private val mode:Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
       when(mode){
          0 -> dialog.dismiss()
          1-> {
            dialog.dismiss()
           }
         2 -> {
            dialog.dismiss()
           }
         3 -> {
            dialog.dismiss()
           }
         else -> {
            dialog.dismiss()
           }
       }
    }
}

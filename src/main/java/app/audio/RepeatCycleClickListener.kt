/*
 * Cancel closes the repeat-cycle dialog, and confirm returns the chosen days through it.
 */
package app.audio

import android.view.View
import com.garnerix.base.bean.SelectBean
import com.garnerix.base.ext.showToast
import com.garnerix.base.widgets.dialog.RepeatCycleDialog

/**
 * @param type 0取消，其他确定
 */
class RepeatCycleClickListener(private val dialog: RepeatCycleDialog, private val type:Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(type){
            0->{
                dialog.dismiss()
            }
            else->{
                // For example, selected rows whose pairs have seconds 1 and 3 give [1, 3]. With
                // nothing selected, a toast asks for at least one day and the dialog stays open.
                val selected = dialog.adapter.data.filter(SelectBean<Pair<String, Int>>::isSelected)
                if (selected.isEmpty()) {
                    showToast("最少选择一天")
                } else {
                    dialog.dismiss()
                    val days = selected.map {
                        it.data.second
                    }.toIntArray()
                    dialog.onDaysSelected(days)
                }
            }
        }

    }

}

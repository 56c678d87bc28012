/*
 * Handles the cancel and confirm buttons of the alarm-type picker. Confirm turns the selected rows
 * into a list of type codes and hands it to the dialog.
 */
package app.audio

import android.view.View
import com.garnerix.base.widgets.dialog.ChooseAlarmTypeDialog

class AlarmTypeClickListener(private val dialog: ChooseAlarmTypeDialog, private val type:Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(type){
            0->{
                dialog.dismiss()
            }
            else->{
                val days = mutableListOf<Int>()
                dialog.adapter.data.forEachIndexed { index, bean ->
                    if (index != dialog.adapter.data.lastIndex) {//不包含最后一个选项
                        if (bean.isSelected) {
                            days.add(index)
                        }
                    }

                }
                // For example, selecting rows 0 and 3 gives [2, 1]: the first row maps to 2 and
                // every other row to 1. The last row is never counted, and with no selection the
                // list is [0].
                val type = days.map {
                    if (it == 0) 2 else 1
                }.toMutableList()
                if (type.isEmpty()) type.add(0)
                dialog.dismiss()
                dialog.onSelected(type)
            }
        }

    }

}

/*
 * Shows a list of weekdays with checkmarks preset from selectedDays and returns the chosen day
 * codes through onDaysSelected. initView turns each label-and-code pair into a SelectBean and
 * loads the adapter, while cancel and confirm get listener objects holding this dialog.
 */
package com.garnerix.base.widgets.dialog

import app.audio.RepeatCycleClickListener
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.base.R
import com.garnerix.base.base.BaseDialog
import com.garnerix.base.bean.SelectBean
import com.garnerix.base.common.SelectWeekdayAdapter

class RepeatCycleDialog(
    context: Context,
    private val selectedDays: IntArray,
    internal val onDaysSelected: (IntArray) -> Unit,
) : BaseDialog(context) {

    companion object {
        const val defaultValue = 0
    }

    /**
     * Rows appear Sunday first, but Sunday's code is 7 while Monday to Saturday use 1 to 6.
     */
    private val weekdays = arrayListOf(
        "周日" to 7,
        "周一" to 1,
        "周二" to 2,
        "周三" to 3,
        "周四" to 4,
        "周五" to 5,
        "周六" to 6,
    )

    internal val adapter = SelectWeekdayAdapter()

    override fun getLayoutId(): Int {
        return R.layout.dialog_repeat_cycle
    }

    override fun initView(savedInstanceState: Bundle?) {

        findViewById<RecyclerView>(R.id.rv_content).layoutManager =
            LinearLayoutManager(this@RepeatCycleDialog.context)
        findViewById<RecyclerView>(R.id.rv_content).adapter = adapter

        // A row starts selected when its code is in selectedDays; e.g. [1, 7] preselects the first
        // two rows.
        val list = weekdays.map {
            SelectBean(selectedDays.contains(it.second), it)
        }

        adapter.setNewInstance(list.toMutableList())

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(RepeatCycleClickListener(this, 0))

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(RepeatCycleClickListener(this, 1))
    }
}

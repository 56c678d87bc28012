/*
 * Lets the user tick weekdays in a list and returns the ticked days to the caller. The incoming
 * "data" int array decides which rows start checked. Each row is a SelectBean holding one day
 * label. Saving turns the checked rows back into day numbers and finishes with RESULT_OK.
 */
package com.garnerix.aylahome.ui.setting

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.WeekdaySelectAdapter
import com.garnerix.base.bean.SelectBean
import com.garnerix.base.common.NPItemDecoration
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.component.button.ActionButton

class WeekdaySelectActivity : BaseActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    val weekdays = arrayListOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")
    val adapter = WeekdaySelectAdapter()
    override fun getLayoutId(): Int = R.layout.activity_weekday_select

    override fun initView(savedInstanceState: Bundle?) {
        // The cast throws if the caller passed no "data" int array extra.
        val data = intent.getIntArrayExtra("data") as IntArray

        findViewById<RecyclerView>(R.id.ws_rv_weekday).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.ws_rv_weekday).addItemDecoration(NPItemDecoration())
        findViewById<RecyclerView>(R.id.ws_rv_weekday).adapter = adapter

        // Days are numbered from 1 (Monday) to 7 (Sunday)
        val items = weekdays.mapIndexed { index, w ->
            SelectBean<String>(data.contains(index + 1), w)
        }

        adapter.setNewInstance(items.toMutableList())

        findViewById<ActionButton>(R.id.ws_btn_save).setOnClickListener {
            val selected = ArrayList<Int>()

            // Row positions follow the weekdays order, so index 0 becomes day 1; for example,
            // checked rows 0 and 6 give [1, 7].
            adapter.data.forEachIndexed { index, item ->
                if ((item as SelectBean<*>).isSelected) {
                    selected.add(index + 1)
                }
            }

            // The result uses the same "data" key as the input, so the caller can pass it back in
            // unchanged.
            setResult(RESULT_OK, Intent().apply {
                this.putExtra("data", selected.toIntArray())
            })
            finish()
        }
    }

}

/*
 * Weekday picker for a scene's repeat setting: the seven days are listed with those in the
 * "weekdays" extra ticked, and the header's right button returns the ticked day numbers.
 */
package com.garnerix.aylahome.ui

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.aylahome.R
import com.garnerix.base.bean.SelectBean
import com.garnerix.base.common.SelectWeekdayAdapter
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.NPHeaderBar

class SceneSettingRepeatDataActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return 2131492991
    }

    /**
     * Numbers run from 1 for 周一 to 7 for 周日, the same scheme that
     * SceneSettingEnableTimeActivity.formatWeekDays reads.
     */
    val weekdayPairs: ArrayList<Pair<String, Int>> =
            arrayListOf(Pair("周一", 1),
                    Pair("周二", 2),
                    Pair("周三", 3),
                    Pair("周四", 4),
                    Pair("周五", 5),
                    Pair("周六", 6),
                    Pair("周日", 7))

    override fun initViews(savedInstanceState: Bundle?) {
        val weekdays =
                intent.getIntArrayExtra("weekdays")
        // A missing extra leaves every day unticked.
        val weekdaysList = weekdayPairs.map { pair ->
            SelectBean(weekdays?.contains(pair.second) ?: false, pair)
        }.toMutableList()
        val adapter = SelectWeekdayAdapter()
        findViewById<RecyclerView>(R.id.rv_weekday).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_weekday).adapter = adapter
        adapter.setNewInstance(weekdaysList)
        findViewById<NPHeaderBar>(R.id.header_bar).rightView.setOnClickListener {
            // Ticked rows are read and then sorted ascending, so 周一 and 周五 give [1, 5] and Monday
            // to Friday give [1..5], which formatWeekDays turns into 工作日. Nothing ticked returns
            // an empty array.
            setResult(RESULT_OK,
                    Intent().putExtra("weekdays", adapter.data.filter { bean -> bean.isSelected }.map { bean -> bean.data.second }
                            .sorted()
                            .toIntArray()))
            finish()
        }
    }
}

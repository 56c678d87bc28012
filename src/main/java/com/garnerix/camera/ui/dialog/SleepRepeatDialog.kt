/*
 * Lets the user pick how a sleep schedule repeats: every day, workdays, or a custom set of
 * weekdays. The incoming repeatDays string is normalized to choose the initial mode and to
 * preselect the custom day grid. Each adapter's Item.selected flags are the only selection state.
 * On confirm those flags are read back from the RecyclerViews and turned into a string for
 * repeatListener. title is read only while the views are initialized, so it must be set before
 * then to show.
 */
package com.garnerix.camera.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.base.base.BaseDialog
import com.garnerix.base.ext.setVisible
import com.garnerix.camera.R
import com.garnerix.camera.bean.Item
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

@SuppressLint("SetTextI18n")
class SleepRepeatDialog(
    context: Context,
    var repeatDays: String
) : BaseDialog(context) {
    companion object {
        const val DEFAULT_VALUE = 0
    }


    interface OnRepeatListener {
        fun onRepeat(repeatDays: String)
    }

    /**
     * All seven day labels joined with no separator; normalized input is compared against it, and
     * every-day mode returns it unchanged.
     */
    internal val allWeekNames = "周一周二周三周四周五周六周日"
    internal val workdayNames = "周一周二周三周四周五"
    var repeatListener: OnRepeatListener? = null
    var title: String? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_sleep_repeat
    }

    override fun initView(savedInstanceState: Bundle?) {
        setCanceledOnTouchOutside(true)
        title?.let {
            (findViewById<View>(R.id.tvTitle) as TextView).text = it
        }
        // Removing "、" and spaces lets a string such as "周一、周二、周三、周四、周五" equal workdayNames.
        val repeat = repeatDays.replace("、", "").replace(" ", "")
        // selectIndex is 0 for empty input, which selects no row; otherwise it is one more than
        // the row position of the matching mode (1 every day, 2 workdays, 3 custom).
        val selectIndex = when {
            "" == repeat -> {
                0
            }
            allWeekNames == repeat -> {
                1
            }
            workdayNames == repeat -> {
                2
            }
            else -> {
                3
            }
        }
        val list = mutableListOf<Item>()
        // Rows sit at positions 0, 1 and 2, matching selectIndex 1, 2 and 3.
        list.add(Item(name = "每天", selected = selectIndex == 1))
        list.add(Item(name = "工作日", selected = selectIndex == 2))
        list.add(Item(name = "自定义", selected = selectIndex == 3))
        val rv: RecyclerView = findViewById(R.id.rv)
        rv.layoutManager = LinearLayoutManager(context)
        val repeatAdapter = RepeatAdapter(list)
        rv.adapter = repeatAdapter
        // Single choice among the repeat modes; the week grid only shows for the custom mode
        repeatAdapter.setOnItemClickListener { _, _, position ->
            repeatAdapter.data.forEachIndexed { index, item ->
                item.selected = index == position
            }
            // The "selected" payload makes the payload convert update only the indicator instead
            // of rebinding each row.
            repeatAdapter.notifyItemRangeChanged(0, repeatAdapter.data.size, "selected")
            // Position 2 is the custom row; the day grid keeps its selections while hidden.
            findViewById<RecyclerView>(R.id.rv_weeks).setVisible(position == 2)
        }

        val rvWeeks: RecyclerView = findViewById(R.id.rv_weeks)
        rvWeeks.setVisible(selectIndex == 3)
        val list1 = mutableListOf<Item>()
        list1.add(Item(name = "周一", selected = false))
        list1.add(Item(name = "周二", selected = false))
        list1.add(Item(name = "周三", selected = false))
        list1.add(Item(name = "周四", selected = false))
        list1.add(Item(name = "周五", selected = false))
        list1.add(Item(name = "周六", selected = false))
        list1.add(Item(name = "周日", selected = false))
        // The match uses the raw repeatDays, so "周一、周三" preselects the first and third day cells.
        if (selectIndex == 3) {
            for (itemBean in list1) {
                if (repeatDays.contains(itemBean.name)) {
                    itemBean.selected = true
                }
            }
        }
        // Seven columns place all day cells on a single row.
        rvWeeks.layoutManager = GridLayoutManager(context, 7)
        val weeksAdapter = WeeksAdapter(list1)
        rvWeeks.adapter = weeksAdapter
        weeksAdapter.setOnItemClickListener { _, _, position ->
            val item = weeksAdapter.data[position]
            item.selected = !item.selected
            // Toggles one day; several or none may be selected.
            weeksAdapter.notifyItemChanged(position, "selected")
        }
        (findViewById<View>(R.id.tvCancel) as TextView).setOnClickListener {
            // Cancel closes the dialog without notifying repeatListener.
            dismiss()
        }
        (findViewById<View>(R.id.tvConfirm) as TextView).setOnClickListener {
            val repeatItems = (findViewById<RecyclerView>(R.id.rv).adapter as RepeatAdapter).data
            val weekItems = (findViewById<RecyclerView>(R.id.rv_weeks).adapter as WeeksAdapter).data
            // Mode rows are checked first, so hidden day selections are ignored unless custom is
            // chosen. With custom and days two and four selected, the result is "周二、周四"; with no
            // days selected, it is an empty string.
            val result = when {
                repeatItems[0].selected -> allWeekNames
                repeatItems[1].selected -> workdayNames
                else -> weekItems.filter { it.selected }.joinToString("、") { it.name }
            }
            repeatListener?.onRepeat(result)
            dismiss()
        }
    }

    class RepeatAdapter(data: MutableList<Item>) :
        BaseQuickAdapter<Item, BaseViewHolder>(com.garnerix.base.R.layout.item_radio, data) {
        override fun convert(holder: BaseViewHolder, item: Item) {
            holder.setText(R.id.tvTitle, item.name)
            holder.getView<ImageView>(com.garnerix.base.R.id.ivSelected).isSelected = item.selected
        }

        override fun convert(
            helper: BaseViewHolder,
            bean: Item,
            payloads: List<Any>
        ) {
            // An empty payload list means a full bind; otherwise only recognized payloads are
            // applied.
            if (payloads.isEmpty()) {
                convert(helper, bean)
            } else {
                for (payload in payloads) {
                    when (payload) {
                        "selected" -> {
                            helper.getView<ImageView>(com.garnerix.base.R.id.ivSelected).isSelected = bean.selected
                        }
                    }
                }
            }

        }
    }


    class WeeksAdapter(data: MutableList<Item>) :
        BaseQuickAdapter<Item, BaseViewHolder>(R.layout.item_sleep_week, data) {
        /**
         * Selected days show white text and set the view's selected state, which the layout can
         * use for its background.
         */
        override fun convert(helper: BaseViewHolder, bean: Item) {
            val textView = helper.getView<TextView>(R.id.tv_week)
            textView.text = bean.name
            val color =
                if (bean.selected) R.color.white else R.color.main_black
            textView.setTextColor(ContextCompat.getColor(helper.getView<TextView>(R.id.tv_week).context, color))
            helper.getView<TextView>(R.id.tv_week).isSelected = bean.selected
        }

        override fun convert(
            helper: BaseViewHolder,
            bean: Item,
            payloads: List<Any>
        ) {
            // Same split as RepeatAdapter: a full bind on empty payloads, otherwise only the color
            // and selected state are refreshed.
            if (payloads.isEmpty()) {
                convert(helper, bean)
            } else {
                for (payload in payloads) {
                    when (payload) {
                        "selected" -> {
                            val textView = helper.getView<TextView>(R.id.tv_week)
                            val color =
                                if (bean.selected)  R.color.white else R.color.main_black
                            textView.setTextColor(ContextCompat.getColor(helper.getView<TextView>(R.id.tv_week).context, color))
                            helper.getView<TextView>(R.id.tv_week).isSelected = bean.selected
                        }
                    }
                }
            }

        }
    }


    override fun getGravity(): Int {
        // Anchors the dialog to the bottom of the screen.
        return Gravity.BOTTOM
    }
}

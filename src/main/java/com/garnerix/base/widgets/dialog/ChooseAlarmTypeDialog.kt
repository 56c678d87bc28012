/*
 * Lets the user toggle alarm notification channels in a three-row list and hands the result to
 * onSelected as a list of integer codes. initView fills the adapter, toggles a row on each tap by
 * swapping in a rebuilt list, and attaches cancel and confirm listeners that receive this dialog.
 * The third row is pinned: taps on it are ignored and its binding always shows it selected with
 * its description.
 */
package com.garnerix.base.widgets.dialog

import app.audio.AlarmTypeClickListener
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.base.R
import com.garnerix.base.base.BaseDialog
import com.garnerix.base.bean.SelectBean
import com.garnerix.base.ext.setVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ChooseAlarmTypeDialog(
    context: Context,
    internal val onSelected: (List<Int>) -> Unit,
) : BaseDialog(context) {

    companion object {
        const val defaultValue = 0
    }

    internal val adapter = ChooseAlarmTypeAdapter()

    override fun getLayoutId(): Int {
        return R.layout.dialog_choose_alarm_type
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.rv_content).layoutManager = LinearLayoutManager(this@ChooseAlarmTypeDialog.context)
        findViewById<RecyclerView>(R.id.rv_content).adapter = adapter

        // Taps on position 2 return early, so that row can never be turned off.
        adapter.setOnItemClickListener { a, v, p ->
            if (p == 2) {
                return@setOnItemClickListener
            }
            val items = adapter.data
            // Rows are not mutated; a new SelectBean with the flag flipped replaces the tapped
            // one, e.g. tapping row 0 with all on gives off, on, on.
            val newItems = items.mapIndexed { index, selectBean ->
                if (index == p) {
                    SelectBean(!selectBean.isSelected, selectBean.data)
                } else {
                    selectBean
                }
            }
            // setNewInstance swaps in the rebuilt list so every row rebinds with the new state.
            adapter.setNewInstance(newItems.toMutableList())
        }

        // All three rows start selected; on confirm row 0 gives code 2 and row 1 code 1.
        adapter.setNewInstance(arrayListOf(SelectBean(true, "APP推送"), SelectBean(true, "短信推送"), SelectBean(true, "日志记录")))

        findViewById<TextView>(R.id.tv_left).setOnClickListener(AlarmTypeClickListener(this, 0))

        findViewById<TextView>(R.id.tv_right).setOnClickListener(AlarmTypeClickListener(this, 1))
    }

    /**
     * Binds each SelectBean's text and selection into item_alarm_choice rows; it is constructed
     * with no initial data.
     */
    class ChooseAlarmTypeAdapter : BaseQuickAdapter<SelectBean<String>, BaseViewHolder>(R.layout.item_alarm_choice, null) {

        override fun convert(holder: BaseViewHolder, item: SelectBean<String>) {
            holder.itemView.findViewById<TextView>(R.id.choice_tv_name).text = item.data

            // The third entry is always on and shows its description
            if (holder.adapterPosition == 2) {
                holder.itemView.findViewById<TextView>(R.id.choice_tv_desc).setVisible(true)
                holder.itemView.findViewById<ImageView>(R.id.choice_iv_status).isSelected = true
            } else {
                holder.itemView.findViewById<TextView>(R.id.choice_tv_desc).setVisible(false)
                holder.itemView.findViewById<ImageView>(R.id.choice_iv_status).isSelected = item.isSelected
            }
        }
    }
}

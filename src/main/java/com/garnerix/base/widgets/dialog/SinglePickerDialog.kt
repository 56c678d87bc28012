/*
 * Shows a generic bottom list picker that highlights an optional preselected row and reports the
 * tapped item and its index through onSelected, then closes. Title, description and the text
 * formatter are plain properties read once in initView, so they must be set before the dialog
 * builds its views. initView sets up the list, caps its height for long lists, scrolls to the
 * preselected row and wires cancel.
 */
package com.garnerix.base.widgets.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.base.R
import com.garnerix.base.base.BaseDialog
import com.garnerix.base.common.SelectItemDecoration
import com.garnerix.base.ext.dpToPx
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SinglePickerDialog<T>(
    context: Context,
    private val data: List<T>,
    private val selectedIndex: Int?,
    internal val onSelected: (T, Int) -> Unit,
) : BaseDialog(context) {

    companion object {
        const val defaultValue = 0
    }

    var title: String? = "设备类型"
    var description: String? = "选择绑定的设备类型"
    /**
     * Defaults to the item's toString through a string template.
     */
    var displayFormatter: (T) -> String = {
        "$it"
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_single_picker
    }

    override fun initView(savedInstanceState: Bundle?) {
        setCanceledOnTouchOutside(false)

        findViewById<RecyclerView>(R.id.dialog_rv).layoutManager =
            LinearLayoutManager(this@SinglePickerDialog.context)
        findViewById<RecyclerView>(R.id.dialog_rv).addItemDecoration(
            SelectItemDecoration()
        )
        // The adapter works on a copy, while clicks look items up in the original data by
        // position.
        val list = data.toMutableList()
        findViewById<RecyclerView>(R.id.dialog_rv).adapter =
            object : BaseQuickAdapter<T, BaseViewHolder>(
                layoutResId = R.layout.item_dialog_pick,
                list,
            ) {
                override fun convert(
                    holder: BaseViewHolder,
                    item: T,
                ) {
                    holder.itemView.findViewById<TextView>(R.id.tv_name).text =
                        displayFormatter(item)

                    // Only the row whose position equals selectedIndex is highlighted; a null
                    // index highlights none.
                    holder.itemView.findViewById<TextView>(R.id.tv_name).isSelected =
                        holder.adapterPosition == selectedIndex
                }
            }.apply {
                setOnItemClickListener { view, v, p ->
                    dismiss()

                    val item = data[p]
                    onSelected(item, p)
                }
            }


        // More than six items fixes the list at 360dp and lets it scroll; six or fewer wrap their
        // content.
        findViewById<RecyclerView>(R.id.dialog_rv).layoutParams.height =
            if (data.size > 6) 360.dpToPx() else ViewGroup.LayoutParams.WRAP_CONTENT

        // Brings the preselected row into view when the list is capped and scrolls.
        selectedIndex?.let { sel ->
            findViewById<RecyclerView>(R.id.dialog_rv).scrollToPosition(sel)
        }

        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_desc).text = description

        findViewById<TextView>(R.id.dialog_tv_cancel).setOnClickListener {
            dismiss()
        }
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }
}

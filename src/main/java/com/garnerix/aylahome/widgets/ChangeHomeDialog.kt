/*
 * Shows a list of homes in an expanded bottom sheet and reports the one the user taps. onCreate
 * connects a RecyclerView to ChaneHomeAdapter, which is filled with the homes list. The click
 * position is used as an index back into that same list, so the adapter's data and homes must keep
 * the same order. onStart then forces the sheet fully open and pins the window to the bottom at
 * full screen width and 320dp height.
 */
package com.garnerix.aylahome.widgets

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.aylahome.R
import com.garnerix.base.base.ComponentAdapter
import com.garnerix.base.bean.HomeBean
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.widgets.component.item.SingleItemView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Bottom sheet listing homes. A tap closes the sheet and passes that home to onHomeSelected.
 */
class ChangeHomeDialog(
    context: Context,
    private val homes: ArrayList<HomeBean>,
    internal val onHomeSelected: (HomeBean) -> Unit
) : BottomSheetDialog(context) {

    /**
     * Builds each row as a SingleItemView with its left image hidden and 12dp horizontal padding,
     * then fills in the home name.
     */
    class ChaneHomeAdapter : ComponentAdapter<HomeBean>() {
        override fun createItemView(parent: ViewGroup, viewType: Int): View {
            return SingleItemView(parent.context).apply {
                setLeftImageVisible(false)
                setPadding(12.dpToPx(), 0, 12.dpToPx(), 0)
            }
        }

        override fun convert(holder: BaseViewHolder, item: HomeBean) {
            val homeBean = item as HomeBean
            // The cast relies on the row view having come from createItemView, which returns a
            // SingleItemView.
            val itemView = holder.itemView as SingleItemView
            itemView.setTitle(homeBean.homeName)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.garnerix.aylahome.R.layout.dialog_change_home)
        findViewById<RecyclerView>(R.id.rv_home)!!.layoutManager = LinearLayoutManager(context)
        val chaneHomeAdapter = ChaneHomeAdapter()
        findViewById<RecyclerView>(R.id.rv_home)!!.adapter = chaneHomeAdapter
        // Dismisses first, then hands homes[position] to the caller; position 2 picks the third
        // home in the list.
        chaneHomeAdapter.setOnItemClickListener { _, _, position ->
            dismiss()
            onHomeSelected.invoke(homes[position])
        }
        chaneHomeAdapter.setNewInstance(homes)
    }

    override fun onStart() {
        super.onStart()
        // Because the sheet starts expanded and skipCollapsed is set, the sheet opens fully and is
        // never left half-collapsed.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.skipCollapsed = true
        behavior.isFitToContents = true
        dismissWithAnimation = true
        // Clears the sheet container's background so the layout's own background shows through;
        // the ?. skips this when the container is not found.
        findViewById<View?>(com.google.android.material.R.id.design_bottom_sheet)?.run {
            setBackgroundColor(Color.TRANSPARENT)
        }
        window?.attributes?.apply {
            gravity = Gravity.BOTTOM
            width = ScreenUtils.getScreenWidth()
            height = 320.dpToPx()
        }
    }

    companion object {
        val defaultIndex = 0
    }
}

/*
 * Renders each FamilyBean as a card whose title and body depend on its type, and fills a nested
 * horizontal list of its rooms through RoomAdapter. Each bind rebuilds that list's layout manager,
 * spacing decoration, snap helper and adapter, because a recycled holder still carries the
 * previous item's settings. Taps on a room's child buttons are forwarded to onRoomIdChanged, which
 * subclasses override. RoomItemDecoration spaces the room cards and paints white behind them.
 */
package com.garnerix.aylahome.adapter

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.garnerix.aylahome.R
import com.garnerix.base.bean.FamilyBean
import com.garnerix.base.ext.dpToPx
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

open class FamilyAdapter :
    BaseQuickAdapter<FamilyBean, BaseViewHolder>(R.layout.item_home_family) {

    /**
     * Hook called when a room's btnOn, btnOff or btnAuto is tapped. It gets the room id, or an
     * empty string when the id is null, and does nothing by default.
     */
    open fun onRoomIdChanged(roomId: String, index: Int) {}

    override fun convert(holder: BaseViewHolder, item: FamilyBean) {
        // Type 1 picks the lighting card, which hides values_layout and shows tv_manager. Any
        // other type shows the environment values instead.
        holder.getView<TextView>(R.id.tv_room_name).text =
            if (item.type == 1) "照明管理" else "环境信息"
        holder
            .setGone(R.id.values_layout, item.type == 1)
            .setGone(R.id.tv_manager, item.type != 1)
        if (item.type != 1) {
            // Each value's type picks its field: 1 is temperature with a degree-Celsius suffix, 2
            // is humidity with a percent sign and 3 is the raw value. Other types are ignored, and
            // a field whose type is absent keeps whatever text the recycled view held.
            item.values?.forEach {
                when (it.type) {
                    1 -> {
                        holder.setText(R.id.tv_temperature, it.value.toString() + "\u02daC")
                    }
                    2 -> {
                        holder.setText(R.id.tv_humidity, it.value.toString() + "%")
                    }
                    3 -> {
                        holder.setText(R.id.tv_pm, it.value)
                    }
                }
            }
        }
        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Drops the decoration left by an earlier bind before adding one sized for this item's
        // room count, so spacing doesn't stack up on recycled views.
        if (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(DEFAULT_INDEX)
        }
        recyclerView.addItemDecoration(RoomItemDecoration(item.roomList.size))
        val snapHelper: SnapHelper = PagerSnapHelper()
        // The fling listener must be cleared first, because attachToRecyclerView throws if a
        // different one is already set, as it would be by the snap helper from an earlier bind.
        recyclerView.onFlingListener = null
        snapHelper.attachToRecyclerView(recyclerView)
        val adapter = RoomAdapter(item.roomList)
        recyclerView.adapter = adapter
        adapter.addChildClickViewIds(R.id.btnOn, R.id.btnOff, R.id.btnAuto)
        // Passes the room of the clicked child view and the view's id on to subclasses
        adapter.setOnItemChildClickListener { _, view, position ->
            onRoomIdChanged(adapter.data[position].roomId ?: "", view.id)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Spaces room cards by their position and fills white behind the visible children. itemCount
     * must equal the room count, or the last card is not recognised.
     */
    class RoomItemDecoration(val itemCount: Int = 0) : RecyclerView.ItemDecoration() {
        private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildLayoutPosition(view)
            // Position 0 is tested first, so a single room gets the first-card offsets (left 12dp,
            // right 6dp). With 3 rooms, position 2 gets left 6dp and right 0.
            when (position) {
                0 -> {
                    outRect.left = 12.dpToPx()
                    outRect.right = 6.dpToPx()
                }
                itemCount - 1 -> {
                    outRect.left = 6.dpToPx()
                    outRect.right = 0.dpToPx()
                }
                else -> {
                    outRect.left = 6.dpToPx()
                    outRect.right = 6.dpToPx()
                }
            }
        }

        /**
         * Paints a white rectangle behind the first visible child. When at least two are visible,
         * it paints a second one from the second child's left, top and right edges down to the
         * last child's bottom edge.
         */
        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.childCount >= 1) {
                val firstChild = parent.getChildAt(0)
                c.drawRect(
                    firstChild.left.toFloat(),
                    firstChild.top.toFloat(),
                    firstChild.right.toFloat(),
                    firstChild.bottom.toFloat(),
                    paint
                )
            }
            if (parent.childCount >= 2) {
                val secondaryChild = parent.getChildAt(1)
                val lastChild = parent.getChildAt(parent.childCount - 1)
                c.drawRect(
                    secondaryChild.left.toFloat(),
                    secondaryChild.top.toFloat(),
                    secondaryChild.right.toFloat(),
                    lastChild.bottom.toFloat(),
                    paint
                )
            }
        }
    }
}

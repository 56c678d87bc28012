/*
 * A bottom-anchored dialog that lists items in a RecyclerView, one row per item showing its
 * toString, each row followed by a 1dp divider. Row clicks are handed to a MultiListener built
 * from the dialog and the adapter; the dialog itself never calls onSelected. The cancel view only
 * dismisses.
 */
package com.garnerix.base.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

import app.callback3.MultiListener

import com.garnerix.base.R
import com.garnerix.base.base.BaseDialog
import com.garnerix.base.ext.dpToPx

import java.util.ArrayList

/**
 * items is passed straight to the adapter as its data, so each list index is the row position.
 */
class BottomChoiceDialog<T>(
    context: Context,
    private val items: ArrayList<T>,
    internal val onSelected: (item: T, index: Int) -> Unit
) : BaseDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_np_bottom
    }

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun initView(bundle: Bundle?) {
        // Only the top corners are rounded, by 16dp, over a white fill, matching a sheet resting
        // on the bottom edge.
        findViewById<LinearLayout>(R.id.dialog_root).background =
            MaterialShapeDrawable()
                .apply {
                    shapeAppearanceModel =
                        ShapeAppearanceModel.builder()
                            .setTopLeftCornerSize(dpToPx(16).toFloat())
                            .setTopRightCornerSize(dpToPx(16).toFloat())
                            .build()
                    fillColor = ColorStateList.valueOf(Color.WHITE)
                }

        findViewById<RecyclerView>(R.id.dialog_rv).apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                private val dividerPaint = Paint().apply {
                    color = ColorUtils.getColor(R.color.bg_color_2)
                }

                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Every row, the last included, reserves a 1dp gap below it for the divider.
                    outRect.bottom = dpToPx(1)
                }

                // Fills each attached child's reserved gap, so only visible rows are drawn and the
                // work tracks what is on screen.
                override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                    val childCount = parent.childCount

                    if (childCount > 0 ) {
                        for (i in 0 until childCount) {
                            val childAt = parent.getChildAt(i)
                            c.drawRect(
                                childAt.left.toFloat(), childAt.bottom.toFloat(),
                                childAt.right.toFloat(), childAt.bottom.toFloat() + dpToPx(1),
                                dividerPaint
                            )
                        }
                    }
                }
            })
            // Rows use R.layout.item_text, with the item's toString in tv_name.
            adapter = object : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_text, items) {
                override fun convert(holder: BaseViewHolder, item: T) {
                    holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.toString()
                }
            }.apply {
                // The adapter passed here is the one this apply block is building.
                setOnItemClickListener(MultiListener(this@BottomChoiceDialog, this, 13))
            }
        }

        findViewById<TextView>(R.id.dialog_tv_cancel).setOnClickListener {
            dismiss()
        }
    }
}

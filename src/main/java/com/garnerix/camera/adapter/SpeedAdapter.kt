/*
 * Lists playback speeds as labels and colors only the row at the fixed selectedPosition green and
 * the rest white. The payloads "selected" and "unSelected" recolor one row without rebinding its
 * text.
 */
package com.garnerix.camera.adapter

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.garnerix.camera.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SpeedAdapter(list: MutableList<Int> , private val selectedPosition: Int) : BaseQuickAdapter<Int,BaseViewHolder>(R.layout.item_speed, list){


    override fun convert(holder: BaseViewHolder, item: Int) {
        // An item of 2 is shown as "2.0X".
        holder.setText(R.id.tvSpeed,"${item.toFloat()}X")
        // selectedPosition is set in the constructor, so a change of selection on a live list must
        // go through the payloads below.
        holder.setTextColor(R.id.tvSpeed,if (holder.adapterPosition == selectedPosition) Color.parseColor("#47C986") else ContextCompat.getColor(context, R.color.white))
    }



    override fun convert(holder: BaseViewHolder, item: Int, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        if (payloads.isEmpty()){
            convert(holder, item)
        }else{
            payloads.forEach {
                when(it) {
                    "selected" -> {
                        holder.setTextColor(R.id.tvSpeed, Color.parseColor("#47C986"))
                    }
                    "unSelected" -> {
                        holder.setTextColor(R.id.tvSpeed, ContextCompat.getColor(context,R.color.white))
                    }
                }

            }
        }
    }
}

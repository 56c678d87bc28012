/*
 * Generic RecyclerView adapter base, typed by item T and view holder VH, for subclasses to extend.
 */
package com.garnerix.base.base

import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerViewAdapter<T, VH : RecyclerView.ViewHolder> :
    RecyclerView.Adapter<VH>() {

    override fun getItemCount(): Int {
        throw NullPointerException();
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.itemView.setOnClickListener {
        }
    }

}

/*
 * Shows picked photo URIs in a RecyclerView and, while fewer than four are picked, adds one
 * trailing row for adding another. A row whose position is past the end of photoUris shows only
 * the add button; any other row shows the photo and a clear button. Tapping add calls the
 * subclass's refresh, and tapping clear passes the row's position to removeListener.
 */
package com.garnerix.base.common

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.base.R
import kotlinx.android.synthetic.main.item_pick_picture.view.*

abstract class PickPhotoAdapter constructor(val photoUris: List<Uri>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var removeListener: OnRemoveListener? = null

    // With 2 photos this gives 3 rows, the last being the add row; with 4 photos it gives 4 rows
    // and no add row.
    override fun getItemCount(): Int {
        return if (photoUris.size < 4) photoUris.size + 1 else photoUris.size
    }

    abstract fun refresh()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.iv_add.setOnClickListener {
            refresh()
        }
        holder.itemView.iv_clear.setOnClickListener {
            // The position is captured when the row is bound, so it is the index this holder had
            // at its last bind.
            removeListener?.onPhotoRemoved(position)
        }
        val uri = photoUris.getOrNull(position)
        if (null == uri) {
            holder.itemView.iv_add.visibility = View.VISIBLE
            holder.itemView.iv_photo.visibility = View.GONE
            holder.itemView.iv_clear.visibility = View.GONE
        } else {
            holder.itemView.iv_add.visibility = View.GONE
            holder.itemView.iv_photo.visibility = View.VISIBLE
            holder.itemView.iv_clear.visibility = View.VISIBLE
        }
        holder.itemView.iv_photo.setImageURI(uri)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_pick_picture, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    interface OnRemoveListener {
        fun onPhotoRemoved(position: Int)
    }
}

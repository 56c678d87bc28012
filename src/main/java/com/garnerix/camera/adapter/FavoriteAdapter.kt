/*
 * Shows saved IpcPoint entries together with one entry whose index is -1, which serves as the
 * "add" tile. A full bind loads each point's icon through Glide into a rounded drawable and sets
 * the delete and edit icons from editMode; the add tile gets a fixed image and a centred title.
 * The payloads "update", "completed" and "edit" change only the title text or the edit icons, so
 * no image is loaded again. The item helpers wrap the base adapter's data calls, which also notify
 * the view.
 */
package com.garnerix.camera.adapter

import android.graphics.Bitmap
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.dpToPxFloat
import com.garnerix.camera.R
import com.garnerix.camera.bean.favorite.IpcPoint
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FavoriteAdapter : BaseQuickAdapter<IpcPoint, BaseViewHolder>(
    R.layout.item_favorite
) {
    companion object {
        private const val DEFAULT_VALUE: Int = 0
    }

    /**
     * Read only on a full bind; rows already on screen change mode through the "edit" and
     * "completed" payloads.
     */
    var editMode = false

    /** 列表项：末尾可有添加项（index -1） */
    val items: MutableList<IpcPoint> get() = data
    fun addItem(point: IpcPoint) = addData(point)
    fun insertItem(position: Int, point: IpcPoint) = addData(position, point)
    fun replaceItem(position: Int, point: IpcPoint) = setData(position, point)

    override fun convert(holder: BaseViewHolder, item: IpcPoint) {
        val cover = holder.getView<ImageView>(R.id.ivCover)
        if (item.index == -1) { //收藏位置的结构
            holder.setGone(R.id.ivDelete, true)
            // Cancels any Glide load still pending for this recycled ImageView, so a late point
            // image cannot replace the add icon.
            Glide.with(context).clear(cover)
            holder.setImageResource(R.id.ivCover, R.drawable.ic_add_favorite)
            val tvTitle = holder.getView<TextView>(R.id.tvTitle)
            tvTitle.text = "收藏位置"
            tvTitle.gravity = Gravity.CENTER
            tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        } else {
            // DiskCacheStrategy.ALL keeps both the source and the decoded result on disk.
            Glide.with(context)
                    .asBitmap()
                    .load(item.pointIconUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(object : BitmapImageViewTarget(cover) {
                        override fun setResource(bitmap: Bitmap?) {
                            // The plain bitmap is set first and then replaced by a drawable with 4
                            // dp rounded corners built from the same bitmap.
                            view.setImageBitmap(bitmap)
                            val roundBitmap = RoundedBitmapDrawableFactory.create(context.resources, bitmap)
                            roundBitmap.cornerRadius = 4.dpToPxFloat()
                            cover.setImageDrawable(roundBitmap)
                        }
                    })
            // The delete button shows only in edit mode, and the edit icon sits at the start of
            // the title only then.
            holder.setGone(R.id.ivDelete, !editMode)
            val tvTitle = holder.getView<TextView>(R.id.tvTitle)
            tvTitle.text = item.pointName
            tvTitle.gravity = Gravity.START
            val drawable = when (editMode) {
                true -> ContextCompat.getDrawable(tvTitle.context, R.drawable.icon_edit)

                false -> null
            }
            tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
        }


    }


    override fun convert(holder: BaseViewHolder, item: IpcPoint, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            convert(holder, item)
        } else {
            payloads.forEach {
                when (it) {
                    "update" -> {
                        holder.setText(R.id.tvTitle, item.pointName)
                    }

                    "completed" -> {
                        // Leaving edit mode hides delete and the edit icon on every row, the add
                        // tile included.
                        holder.setGone(R.id.ivDelete, true)
                        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
                        tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                    }

                    "edit" -> {
                        // Entering edit mode shows delete and the edit icon on every point except
                        // the index -1 add tile.
                        holder.setGone(R.id.ivDelete, item.index == -1)
                        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
                        tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            when (item.index == -1) {
                                true -> null
                                false -> ContextCompat.getDrawable(context, R.drawable.icon_edit)
                            }, null, null, null
                        )
                    }
                }
            }
        }
    }

}

/*
 * Shows alarm snapshots as wide cards, each sized from the screen width and given margins by its
 * position, so the first and last cards keep wider outer edges. Each bind loads item.picUrl as a
 * bitmap through Glide into a custom target, which rounds the corners and writes the loaded bitmap
 * back into item.bitmap. A failed load shows the tv_load_failed label, which every bind hides
 * first.
 */
package com.garnerix.camera.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.recyclerview.widget.RecyclerView

import com.garnerix.base.ext.setVisible
import com.garnerix.camera.R
import com.garnerix.camera.bean.MessageItem
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AlarmDetailAdapter(list: MutableList<MessageItem>?) :
    BaseQuickAdapter<MessageItem, BaseViewHolder>(R.layout.item_alarm_detail, list) {

    /**
     * Read once when the adapter is built, so every card uses this width.
     */
    val screenWidth = ScreenUtils.getScreenWidth()
    override fun convert(holder: BaseViewHolder, item: MessageItem) {
        val position = holder.adapterPosition
        val rootView = holder.getView<ConstraintLayout>(R.id.rootView)
        val rootLayoutParams = rootView.layoutParams
        rootLayoutParams as RecyclerView.LayoutParams
        // Worked example: on a 1080 px screen at density 3, 40 dp is 120 px, so each card is 960
        // px wide.
        rootLayoutParams.width = screenWidth - SizeUtils.dp2px(40f)
        // With a single item, position 0 wins this check, so that card gets 20 dp start and 5 dp
        // end; NO_POSITION (-1) falls through to the 5 dp margins.
        if (position == 0) {
            rootLayoutParams.setMarginStart(SizeUtils.dp2px(20f))
            rootLayoutParams.setMarginEnd(SizeUtils.dp2px(5f))
        } else if (position == itemCount - 1) {
            rootLayoutParams.setMarginStart(SizeUtils.dp2px(5f))
            rootLayoutParams.setMarginEnd(SizeUtils.dp2px(20f))
        } else {
            rootLayoutParams.setMarginStart(SizeUtils.dp2px(5f))
            rootLayoutParams.setMarginEnd(SizeUtils.dp2px(5f))
        }
        // Reassigning the params requests a new layout with the changed width and margins.
        rootView.layoutParams = rootLayoutParams
        val imageView = holder.getView<ImageView>(R.id.ivSnapshot)
        // Hidden on every bind because the holder may be recycled from a card whose load failed.
        holder.getView<View>(R.id.tv_load_failed).setVisible(false)
        Glide.with(context).asBitmap().load(item.picUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(object :
                BitmapImageViewTarget(imageView) {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    view.setImageDrawable(errorDrawable)
                    holder.getView<View>(R.id.tv_load_failed).setVisible(true)
                }

                // The plain bitmap is shown first and is then replaced by a rounded drawable built
                // from the same bitmap.
                override fun setResource(resource: Bitmap?) {
                    view.setImageBitmap(resource)
                    // The corners are rounded with the radius from SizeUtils.dp2px(8f).
                    val drawable = RoundedBitmapDrawableFactory.create(context.resources, resource)
                    drawable.cornerRadius = SizeUtils.dp2px(8f).toFloat()
                    imageView.setImageDrawable(drawable)
                    // Stores the loaded bitmap on the item, so the item carries it after the load
                    // completes.
                    item.bitmap = resource
                }
            })
    }

    companion object {
        const val DEFAULT_TYPE = 0
    }
}

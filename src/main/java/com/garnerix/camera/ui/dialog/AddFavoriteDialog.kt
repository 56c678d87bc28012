/*
 * Shows a confirm dialog that lets the user name and save a favorite position for an IpcPoint. It
 * previews either a local bitmap or a remote icon, and it pre-fills the name field from the point.
 * Confirm writes the entered name and a timestamp into the same point object and hands it to
 * onConfirm. Neither button dismisses the dialog itself; each callback receives the dialog so the
 * caller can close it.
 */
package com.garnerix.camera.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.garnerix.base.base.BaseDialog
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.camera.R
import com.garnerix.camera.bean.favorite.IpcPoint
import com.garnerix.camera.utils.InputContentFilter
import com.garnerix.camera.utils.InputLengthFilter
import com.garnerix.camera.widget.ClearableEditText
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.google.android.material.imageview.ShapeableImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

@SuppressLint("SetTextI18n")
class AddFavoriteDialog(
    context: Context,
    private val point: IpcPoint,
    private val onCancel: (AddFavoriteDialog) -> Unit,
    private val onConfirm: (IpcPoint, AddFavoriteDialog) -> Unit
) : BaseDialog(context) {

    /**
     * Overridden with an empty body, so whatever the base class does here is not done for this
     * dialog.
     */
    override fun applyRoundedBackground() {
    }

    override fun getLayoutId(): Int = R.layout.dialog_add_favorite

    override fun initView(savedInstanceState: Bundle?) {
        //初始化控件的值
        setCanceledOnTouchOutside(false)
        // Back and outside touches are both disabled, so the dialog can only be closed through the
        // two callbacks.
        setCancelable(false)
        // A null icon URL means a new point: preview from localUrl and a default name numbered
        // count + 1, for example count 2 gives "收藏位置3".
        if (point.pointIconUrl==null){
            (findViewById(R.id.ivScreenShot) as ShapeableImageView).setImageBitmap(ImageUtils.getBitmap(point.localUrl));
            (findViewById(R.id.nameEdit) as ClearableEditText).setText(String.format("收藏位置%d", point.count + 1))
        }else{
            val imageView = findViewById<ShapeableImageView>(R.id.ivScreenShot)
            // DiskCacheStrategy.ALL keeps both the source and the decoded bitmap on disk for
            // reuse.
            Glide.with(context).asBitmap().load(point.pointIconUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(object : BitmapImageViewTarget(imageView){
                override fun setResource(resource: Bitmap?) {
                    imageView.setImageBitmap(resource)
                    // The bitmap set just above is replaced by a drawable with 8 dp rounded
                    // corners.
                    val roundDrawable = RoundedBitmapDrawableFactory.create(context.resources, resource)
                    roundDrawable.cornerRadius = 8.dpToPx().toFloat()
                    imageView.setImageDrawable(roundDrawable)
                }
            });
            (findViewById(R.id.nameEdit) as ClearableEditText).setText(point.pointName)
        }
        findViewById<TextView>(R.id.tvCancel).setDebouncedClick {
            onCancel(this@AddFavoriteDialog)
        }
        findViewById<TextView>(R.id.tvConfirm).setDebouncedClick {
            // The passed-in point is mutated in place before the callback, so the caller sees the
            // edited name.
            point.pointName = (findViewById(R.id.nameEdit) as ClearableEditText).text.toString()
            // createTime is epoch milliseconds stored as a decimal string.
            point.createTime = System.currentTimeMillis().toString()
            onConfirm(point, this@AddFavoriteDialog)
        }
        (findViewById(R.id.nameEdit) as ClearableEditText).filters =
            arrayOf(InputContentFilter,InputLengthFilter(32))
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getScreenWidth(): Int {
        // Screen width less 76 dp; for example 1080 px at density 3 gives 1080 - 228 = 852 px.
        return ScreenUtils.getScreenWidth() - 76.dpToPx()
    }
}

/*
 * A thin Glide wrapper that passes an ImageView, any url object and two drawable ids to the
 * loadImage extension; error defaults to whatever placeholder was passed.
 */
package com.garnerix.base.common

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.garnerix.base.R
import com.garnerix.base.ext.loadImage

/**
 * 图片加载（Glide），加载中显示 placeholder，失败显示 error
 */
object ImageLoader {

    fun loadImg(
        imageView: ImageView,
        url: Any?,
        @DrawableRes placeholder: Int = R.drawable.icon_placeholder,
        @DrawableRes error: Int = placeholder
    ) = imageView.loadImage(url, placeholder, error)
}

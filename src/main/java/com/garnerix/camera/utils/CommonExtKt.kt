/*
 * Holds two helpers: a 200 ms slide-out animation that hides its view when it ends, and an
 * extension that wraps a String as a JSON request body for OkHttp.
 */
package com.garnerix.camera.utils

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

// 创建向右滑出并消失的动画
fun createSlideOutAnimation(view: View): TranslateAnimation {
    // X goes from 0 to 1 times the view's own width while Y stays at 0, so the view slides right
    // by its full width.
    return TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, 1f,
        Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, 0f
    ).apply {
        duration = 200 // 设置动画持续时间，单位为毫秒
        setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                // 当动画结束时，将视图设置为不可见
                view.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }
}

fun String.toJsonBody(): RequestBody =
    this.toRequestBody("application/json; charset=UTF-8".toMediaTypeOrNull())

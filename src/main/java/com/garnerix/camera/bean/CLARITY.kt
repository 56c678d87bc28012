/*
 * Lists the two stream clarity choices, each holding its display label.
 */
package com.garnerix.camera.bean

//清晰度：高清、流畅
enum class CLARITY(val value: String) {
    HIGH("高清"),
    STANDARD("流畅")
}

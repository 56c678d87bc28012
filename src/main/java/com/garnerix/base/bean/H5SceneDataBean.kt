/*
 * Holds one scene's numeric id, its display name and an optional image URL.
 */
package com.garnerix.base.bean

data class H5SceneDataBean(
    val sceneId: Long, val displayName: String,
    val imgUrl: String?
)

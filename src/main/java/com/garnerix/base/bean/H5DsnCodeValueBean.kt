/*
 * Holds one scene rule entry, where name, image and status can change after creation.
 */
package com.garnerix.base.bean

data class H5DsnCodeValueBean(
    val sceneId: String, val ruleId: Long, var displayName: String, val dsnCodeValue: String,
    var imgUrl: String?, var sceneStatus: Int = 1
)

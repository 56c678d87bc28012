/*
 * Pairs an icon source of any type with a content padding flag.
 */
package com.garnerix.base.bean

data class SceneIcon(
    val source: Any?,
    val isNeedContentPadding: Boolean
)

/*
 * Album entries that also act as section headers for a sectioned list adapter.
 */
package com.garnerix.camera.bean

import com.chad.library.adapter.base.entity.SectionEntity

// 相册条目，id 为 -1 时作为分组头
data class IPCAlbumBean(val id: Long, val name: String, val time: Long, val path: String, val isVideo: Boolean ,val duration: Long) : SectionEntity {
    /**
     * Header rows report type -99 and photo or video rows -100, so the adapter can choose a layout
     * for each row.
     */
    override val itemType: Int
        get() = if (isHeader) -99 else -100

    override val isHeader: Boolean
        get() = id == -1L
}

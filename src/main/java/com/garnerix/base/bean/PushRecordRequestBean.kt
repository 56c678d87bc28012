/*
 * Carries the filter and paging values for one push record query: pageNo and pageSize must be
 * given, while the device, time range, read status and favorite status default to null when unset.
 */
package com.garnerix.base.bean

class PushRecordRequestBean(
    // 设备id
    private val deviceId: String? = null,
    // 结束时间戳
    private val endTime: Long? = null,
    // 消息状态: 0->未读；1->已读
    private val messageStatus: Int? = null,
    // 设备消息收藏状态 0->收藏；1->未收藏
    private val messageFavoritesStatus: Int? = null,
    // 当前页
    private val pageNo: Int,
    // 每页大小
    private val pageSize: Int,
    // 开始时间戳
    private val startTime: Long? = null
) {

    /**
     * The shown code has no accessors for the private values, so this string is the only way it
     * exposes them.
     */
    override fun toString(): String {
        return "PushRecordRequestBean(deviceId=" + deviceId + ", endTime=" + endTime + ", messageStatus=" + messageStatus +
                ", messageFavoritesStatus=" + messageFavoritesStatus + ", pageNo=" + pageNo + ", pageSize=" + pageSize +
                ", startTime=" + startTime + ")"
    }

    /**
     * Compares all seven values; two nulls count as equal, so a filter left unset on both sides
     * matches.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PushRecordRequestBean) return false
        if (this.deviceId != other.deviceId) return false
        if (this.endTime != other.endTime) return false
        if (this.messageStatus != other.messageStatus) return false
        if (this.messageFavoritesStatus != other.messageFavoritesStatus) return false
        if (this.pageNo != other.pageNo) return false
        if (this.pageSize != other.pageSize) return false
        return this.startTime == other.startTime
    }

    /**
     * An unset nullable value adds 0 at its step; the run block only groups the steps and has no
     * other effect.
     */
    override fun hashCode(): Int {
        var result = this.deviceId?.hashCode() ?: 0
        run {
            result = 31 * result + (this.endTime?.hashCode() ?: 0)
            result = 31 * result + (this.messageStatus?.hashCode() ?: 0)
            result = 31 * result + (this.messageFavoritesStatus?.hashCode() ?: 0)
            result = 31 * result + this.pageNo
            result = 31 * result + this.pageSize
            result = 31 * result + (this.startTime?.hashCode() ?: 0)
        }
        return result
    }

}

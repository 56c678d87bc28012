/*
 * Holds one push message record for a multi-item list. getWarningMillis turns the stored warning
 * time into milliseconds. itemType separates fault messages (status -1) from all others. equals
 * and hashCode use every constructor value, including the mutable status, roomName,
 * messageFavoritesStatus and isSelected, so changing any of these also changes equality and the
 * hash.
 */
package com.garnerix.base.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Every parameter has a default, so an instance can be built with no arguments; warningTime,
 * userId and homeId are private and show up outside only through toString, equals and hashCode.
 */
class PushRecordBean(
    // 推送消息标题  例如：门锁已打开
    val title: String = "",
    // 详细话语   例如：三分钟内开锁三次,请及时查看
    val content: String = "",

    // 告警时间
    private val warningTime: Long = 0,

    // deviceId
    val deviceId: String = "",
    // 消息Id
    val messageId: String = "",
    // 消息状态 -1故障消息 0未读 1已读
    var status: Int = 0,

    // 用户id
    private val userId: String = "",
    // 家庭id
    private val homeId: String = "",

    // 家庭名称
    val homeName: String = "",

    // 房间名称
    var roomName: String? = null,

    // 设备消息收藏状态  0-收藏 1-未收藏
    var messageFavoritesStatus: Int = 0,

    // 是否被选中进行删除消息
    var isSelected: Boolean = false
) : MultiItemEntity {

    // 告警时间(秒)，可选加上8小时(28800秒)偏移，转为毫秒
    fun getWarningMillis(needMill: Boolean = true): Long {

        val time = warningTime

        // With needMill true, 28800 is added before the multiply, so warningTime 1000 gives (1000
        // + 28800) * 1000 = 29800000; with needMill false it gives 1000000.
        return (if (needMill) time + 28800 else time) * 1000
    }

    /**
     * Status -1 maps to type 0; any other status, including 0 and 1, maps to type 1.
     */
    override val itemType: Int
        get() =
            // 消息状态 -1故障消息 0未读 1已读
            if (status == -1) 0 else 1

    override fun toString(): String {
        return "PushRecordBean(title=" + this.title + ", content=" + this.content + ", warningTime=" +
                this.warningTime + ", deviceId=" + this.deviceId + ", messageId=" + this.messageId + ", status=" + this.status +
                ", userId=" + this.userId + ", homeId=" + this.homeId + ", homeName=" + this.homeName + ", roomName=" + this.roomName +
                ", messageFavoritesStatus=" + this.messageFavoritesStatus + ", isSelected=" + this.isSelected + ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PushRecordBean) return false
        if (this.title != other.title) return false
        if (this.content != other.content) return false
        if (this.warningTime != other.warningTime) return false
        if (this.deviceId != other.deviceId) return false
        if (this.messageId != other.messageId) return false
        if (this.status != other.status) return false
        if (this.userId != other.userId) return false
        if (this.homeId != other.homeId) return false
        if (this.homeName != other.homeName) return false
        if (this.roomName != other.roomName) return false
        if (this.messageFavoritesStatus != other.messageFavoritesStatus) return false
        return this.isSelected == other.isSelected
    }

    /**
     * Folds each field in with multiplier 31, in the same order that equals checks them; a null
     * roomName adds 0, isSelected adds 1 or 0, and Int overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = this.title.hashCode()
        result = 31 * result + this.content.hashCode()
        run {
            result = 31 * result + this.warningTime.hashCode()
            result = 31 * result + this.deviceId.hashCode()
            result = 31 * result + this.messageId.hashCode()
            result = 31 * result + this.status
            result = 31 * result + this.userId.hashCode()
            result = 31 * result + this.homeId.hashCode()
            result = 31 * result + this.homeName.hashCode()
            result = 31 * result + (this.roomName?.hashCode() ?: 0)
            result = 31 * result + this.messageFavoritesStatus
            result = 31 * result + (if (this.isSelected) 1 else 0)
        }
        return result
    }
}

package com.garnerix.base.bean

interface IGroupDeviceUIBean {
    fun getDeviceId(): String
    fun getDeviceName(): String
    fun getImageUrl(): String?
    fun getOnlineStatus(): OnlineStatusEnum

    /**
     * Null when no update time is known; callers must check before comparing.
     */
    fun getUpdateTime(): Long?
}

/*
 * Lets the page currently shown display or dismiss a push notice banner at its top.
 */
package com.garnerix.base.interfaces

import com.garnerix.base.bean.OriginPushBean

/**
 * 能在页面顶部弹出推送提示的页面；收到推送时由当前页面显示
 */
interface IPushNoticeDelegate {
    /**
     * bean 为空时只刷新已有的提示
     */
    fun showPushNotice(originPushBean: OriginPushBean?)

    fun dismissPushNotice()
}

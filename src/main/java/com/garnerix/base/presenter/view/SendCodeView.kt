package com.garnerix.base.presenter.view

import com.garnerix.base.bean.UserInfo

/**
 * View for the send-code flow; showCodeResult takes its colour as a String, not a colour int.
 */
interface SendCodeView : BaseView {

    /**
     * 显示 发送验证码按钮是否点击
     * @param enable Boolean
     */
    fun setSendCodeEnabled(enable: Boolean)

    /**
     * 显示验证码结果
     * @param text String
     * @param textColor String
     */
    fun showCodeResult(text: String, textColor: String)

    /**
     * 显示提示
     * @param text String
     */
    fun showMessage(text: String)

    /**
     * 显示用户信息
     */
    fun showUserInfo(userInfo : UserInfo)

}

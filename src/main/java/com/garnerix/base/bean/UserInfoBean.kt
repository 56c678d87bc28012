package com.garnerix.base.bean

/**
 * 个人资料：头像与昵称
 */
data class UserInfoBean(
    val headImg: String = "",
    val userName: String = "",
    val phone: String? = null
)

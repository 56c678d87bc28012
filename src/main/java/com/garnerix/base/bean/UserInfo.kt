package com.garnerix.base.bean

/**
 * 登录、注册、改密成功后返回的用户凭证与家庭列表
 */
data class UserInfo(
    val authToken: String,
    val refreshToken: String,
    val phone: String?,
    val homeList: List<HomeListBean>?
)

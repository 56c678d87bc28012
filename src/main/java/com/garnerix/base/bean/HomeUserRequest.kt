/*
 * Request body that ties a phone number, remark and role id to a home.
 */
package com.garnerix.base.bean

data class HomeUserRequest(
    private val homeId: String,
    private val phoneNumber: String,
    private val userNameRemark: String,
    private val userRoleId: String,
)

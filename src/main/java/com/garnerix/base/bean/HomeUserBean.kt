/*
 * Parcelable record for one user in a home; the private role type can be read only through the two
 * role checks below.
 */
package com.garnerix.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class HomeUserBean(
    val headImg: String? = null,
    val phoneNumber: String = "",
    val roleId: String? = null,
    val roleName: String? = null,
    private val roleType: Int? = null,
    val userName: String = "",
    val userNameRemark: String? = null
) : Parcelable {
    fun isRoleTypeOwnerOrMember(): Boolean {
        // A null role type gives false; 0 or 1 gives true, so a value of 2 gives false.
        return roleType?.let {
            it == 0 || it == 1
        } ?: false
    }

    fun isOwnerRole() = roleType == 0
}

/*
 * Describes one role by its id, name and description, and extends Selected.
 */
package com.garnerix.base.bean

data class HomeRoleBean(
    val description: String, val roleId: String, val roleName: String
) : Selected()

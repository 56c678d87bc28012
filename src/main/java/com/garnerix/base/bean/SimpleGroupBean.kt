/*
 * Immutable pair of a group id and a group name, with value equality.
 */
package com.garnerix.base.bean

data class SimpleGroupBean(val groupId: String, val groupName: String)

/*
 * Read-only pair of a name and an optional value for one ability sub-item.
 */
package com.garnerix.base.bean

interface IAbilitySubItem {
    val name: String
    val value: String?
}

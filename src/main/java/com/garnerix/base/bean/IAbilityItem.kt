/*
 * Contract for a named ability entry whose value and default value are both set as nullable
 * strings.
 */
package com.garnerix.base.bean

interface IAbilityItem {
    val icon: String?
    val name: String
    val description: String?

    fun setDefaultValue(value: String?)
    fun setValue(value: String?)
}

/*
 * Marks whether a rule item is a condition or an action.
 */
package com.garnerix.base.bean

enum class RuleItemTypeEnum {
    CONDITION, ACTION
}

/*
 * Names three ability value kinds: value, setup and bit value.
 */
package com.garnerix.base.bean

enum class AbilityValueTypeEnum {
    VALUE,
    SETUP,
    BIT_VALUE
}

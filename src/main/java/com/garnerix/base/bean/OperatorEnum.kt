/*
 * Maps comparison operators to their symbols; the empty companion object lets extensions be
 * declared on OperatorEnum.Companion.
 */
package com.garnerix.base.bean

enum class OperatorEnum(val value: String) {
    EQUAL("=="),
    GREATER(">"),
    LESS("<");

    companion object
}

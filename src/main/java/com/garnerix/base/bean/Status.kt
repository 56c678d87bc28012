/*
 * Three outcome constants, with ordinals WARN 0, SUCCESS 1 and FAIL 2.
 */
package com.garnerix.base.bean

enum class Status {
    WARN, SUCCESS, FAIL
}

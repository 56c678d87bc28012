/*
 * Holds type and param strings, and reading either before assignment throws
 * UninitializedPropertyAccessException.
 */
package com.garnerix.base.bean

class ShowWallBean {
    lateinit var type: String
    lateinit var param: String
}

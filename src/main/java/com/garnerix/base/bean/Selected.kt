/*
 * Base class that holds a mutable selected flag and exposes it again through isSelected.
 */
package com.garnerix.base.bean

/**
 * 考虑发展用 [ISelect] 代替
 * **/
@Deprecated("不建议使用，请使用相关接口，方便扩展", replaceWith = ReplaceWith("ISelect"))
open class Selected(var selected: Boolean = false) {
    // Same flag as selected.
    var isSelected: Boolean
        /**
         * The renamed JVM accessors avoid a setSelected signature clash with the selected
         * property.
         */
        @JvmName("isSelectedFlag") get() = selected
        @JvmName("setSelectedFlag") set(value) {
            selected = value
        }
}

/*
 * Edit-mode constants that carry no data beyond their name and ordinal.
 */
package com.garnerix.base.bean

enum class EditModeEnum {
    START,FINISH,DELETE_ENABLE,DELETE_DISABLE,DELETE,CHOOSE_ALL,
    CANCEL_CHOOSE_ALL,CHOOSE_ALL_SINGLE,CHOOSE_ALL_MODE_ENABLE,CHOOSE_ALL_MODE_DISABLE

}

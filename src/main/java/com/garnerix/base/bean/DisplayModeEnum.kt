/*
 * Display modes, each carrying the Int code that DisplayConfig.displayType stores.
 */
package com.garnerix.base.bean

enum class DisplayModeEnum(val code: Int) {

    SHOW_DEVICE(1),
    SHOW_PURPOSE(2),
    SHOW_ALL(3);

}

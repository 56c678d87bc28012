/*
 * Link device kinds keyed by integer codes; the codes 2, 3 and 6 have no entry.
 */
package com.garnerix.base.bean

enum class LinkDeviceEnum(val code: Int) {
    AYLA(0),
    ALI(1),
    AYLA_POINT(4),
    ALI_POINT(5),
    ONE_KEY(7),
    VIRTUAL_INFRARED(8),
    VIRTUAL_PURPOSE(9),
    DELAY(10),
    GROUP(11),
    TIMER(12),
    ;

    companion object {
        /**
         * An unknown code such as 2 or -1 falls back to AYLA instead of failing, so a caller
         * cannot tell it apart from a real 0.
         */
        fun fromCode(code: Int): LinkDeviceEnum {
            return when (code) {
                0 -> AYLA
                1 -> ALI
                4 -> AYLA_POINT
                5 -> ALI_POINT
                7 -> ONE_KEY
                8 -> VIRTUAL_INFRARED
                9 -> VIRTUAL_PURPOSE
                10 -> DELAY
                11 -> GROUP
                12 -> TIMER
                else -> AYLA
            }
        }
    }
}

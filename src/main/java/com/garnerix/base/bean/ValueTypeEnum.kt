package com.garnerix.base.bean

/**
 * 场景条件/动作右值的数据类型，code 随规则一起上传
 */
enum class ValueTypeEnum(val code: Int) {
    INT(0),
    LONG(1),
    FLOAT(2),
    DOUBLE(3),
    TEXT(4),
    SCENE(5),
    ABILITY(6);

    companion object {
        /**
         * Unknown codes fall back to INT.
         */
        fun fromCode(code: Int?): ValueTypeEnum = values().firstOrNull { it.code == code } ?: INT
    }
}

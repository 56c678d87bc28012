/*
 * Gives rule types codes 1 to 4, each one more than its ordinal.
 */
package com.garnerix.base.bean

//自动化类型
enum class RuleTypeEnum(val code: Int) {
    AUTO_RUN(1),
    ONE_KEY(2),
    HAS_ONE_KEY_ACTION(3),
    H5_CREATE(4);

    // Same as code.
    val value: Int
        get() = code

    companion object
}

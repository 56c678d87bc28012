/*
 * Lists three schedule kinds, each with a private integer code from 1 to 3.
 */
package com.garnerix.base.bean

enum class CronExpressionTypeEnum(private val code: Int) {
    /**
     * 时间段
     */
    TIME_RANGE(1),

    /**
     * 时间点
     */
    TIME_POINT(2),

    /**
     * 跨时间段
     */
    CROSS_TIME_RANGE(3);

    companion object
}

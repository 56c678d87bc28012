/*
 * Pairs an icon source, title and description with a TaskTypeEnum; no field has a default.
 */
package com.garnerix.base.bean

data class TaskTypeBean(
    val iconSource: Int,
    val title: String,
    val desc: String,
    val taskType: TaskTypeEnum
)

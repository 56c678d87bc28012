/*
 * Maps the edge and cloud site types to integer codes 1 and 2.
 */
package com.garnerix.base.bean

enum class GroupSiteTypeEnum(val code: Int) {
    EDGE(1),//边缘
    CLOUD(2),//云端
}

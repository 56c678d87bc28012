/*
 * Compares dotted version strings segment by segment, returning at the first differing segment.
 */
package com.garnerix.base.utils

object FileUtil {

    /**
     * 比较两个点分版本号，如 "1.10.0" 与 "1.9.2"：前者大返回 1，相等返回 0，前者小返回 -1。
     * 段数不同时缺的段按 0 算，不是数字的段也按 0 算。
     */
    fun compare(version1: String, version2: String): Int {
        val v1 = version1.split(".")
        val v2 = version2.split(".")
        for (i in 0 until maxOf(v1.size, v2.size)) {
            // Spaces around a segment are trimmed first, so "1. 2" equals "1.2"; "2a" fails
            // toIntOrNull and counts as 0.
            val a = v1.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val b = v2.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (a != b) {
                return if (a > b) 1 else -1
            }
        }
        return 0
    }
}

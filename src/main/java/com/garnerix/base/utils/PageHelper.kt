package com.garnerix.base.utils

/**
 * 分页请求的页码，从 1 开始；page、pageNo、currentPage 是同一个页码
 */
class PageHelper(val size: Int = 20) {

    var page: Int = 1

    var pageNo: Int
        get() = page
        set(value) {
            page = value
        }

    var currentPage: Int
        get() = page
        set(value) {
            page = value
        }

    fun nextPage() {
        page++
    }

    fun reset() {
        page = 1
    }
}

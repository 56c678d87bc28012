/*
 * Wraps a page payload with paging counters, all private to the class.
 */
package com.garnerix.base.data.protocol

data class BasePage<T> constructor(
    private val currentPage :Int,
    private val pageSize :Int,
    private val totalCount :Int,
    private val totalPages :Int,
    private val pages :T
)

/*
 * Carries one page of MessageItem records along with paging fields such as current, pages, size,
 * total and the sort orders.
 */
package com.garnerix.camera.bean

class PageItem(
    val current: Int,
    val hitCount: Boolean,
    val optimizeCountSql: Boolean,
    val orders: List<Orders>,
    val pages: Int,
    val records: List<MessageItem>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)

/*
 * One page of devices with its paging counters; devices may be null.
 */
package com.garnerix.base.data.protocol

data class BaseDevicePage<T>(val currentPage :Int,val pageSize :Int,val totalCount :Int,val totalPages :Int,val devices : List<T>?)

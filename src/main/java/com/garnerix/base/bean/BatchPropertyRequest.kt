/*
 * Groups several BatchProperty writes into one request object.
 */
package com.garnerix.base.bean

data class BatchPropertyRequest(
    private val propertyList: List<BatchProperty>
)

/*
 * Wraps a nullable list of message id strings, held as a private field.
 */
package com.garnerix.base.bean

data class ExcludeMessageRequest(
    private val excludeMessageIdList: List<String>?
) {
}

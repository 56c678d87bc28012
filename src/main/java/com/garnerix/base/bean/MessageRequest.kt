/*
 * Request body that carries a list of message ids in one private field.
 */
package com.garnerix.base.bean

data class MessageRequest(
    private val messageIdList: List<String>
)

/*
 * Reply with a generic msg payload and an integer result, constructible only within this module.
 */
package com.garnerix.base.data.protocol

data class IPCResp<T> internal constructor(val msg :T,val result :Int)

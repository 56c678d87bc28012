/*
 * Plain keyword and value string pair, used as the element type of IPCMsg.data_list.
 */
package com.garnerix.camera.bean

data class KeyWord(val keyword: String, val value: String)

/*
 * Camera message holding a keyword, a nullable value and a list of KeyWord pairs.
 */
package com.garnerix.camera.bean

data class IPCMsg(val cam_id: Int, val keyword: String, val value: String?, val data_list: List<KeyWord>)

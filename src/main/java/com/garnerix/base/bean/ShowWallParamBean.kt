/*
 * Immutable holder of an id, a room id and a name, compared by reference only.
 */
package com.garnerix.base.bean

class ShowWallParamBean(val id: String, val roomId: String, val name: String)

/*
 * Holds a favorite camera position: index, name, remote and local icon URLs, creation time, list
 * position and a count.
 */
package com.garnerix.camera.bean.favorite

data class IpcPoint(val index: Int,var pointName: String = "收藏位置",var pointIconUrl: String? = null,
                    var localUrl: String? = null,var createTime: String?,var position: Int = -1,var count:Int = 0) {
    
    /**
     * Leaves createTime null, position at -1 and count at 0.
     */
    constructor(index: Int) : this(index, pointIconUrl = null, createTime = null)
    
    constructor(index: Int, localUrl: String?, count: Int) : this(index, localUrl = localUrl, createTime = null, count = count)
    
    override fun toString(): String {
        return "IpcPoint(index=$index, pointName=$pointName, pointIconUrl=$pointIconUrl, localUrl=$localUrl, createTime=$createTime, position=$position, count=$count)"
    }
}

/*
 * Pairs a cuId and device id with an optional string-to-string metadata map, which may be null.
 */
package com.garnerix.camera.bean.favorite

data class MetaData(val cuId:Int, val deviceId: String, val metadata: HashMap<String,String>?) {
    override fun toString(): String {
        return "MetaData(cuId=$cuId, deviceId=$deviceId, metadata=$metadata)"
    }
}

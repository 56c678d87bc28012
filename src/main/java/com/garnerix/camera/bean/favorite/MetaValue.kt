/*
 * Holds one string key with its string value.
 */
package com.garnerix.camera.bean.favorite

data class MetaValue(val key:String,val value:String) {
    override fun toString(): String {
        return "MetaValue(key=$key, value=$value)"
    }
}

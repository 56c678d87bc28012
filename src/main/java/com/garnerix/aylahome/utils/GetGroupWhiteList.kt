/*
 * Returns the group whitelist response from the shared GroupDeviceUtils API.
 */
package com.garnerix.aylahome.utils

class GetGroupWhiteList {
    suspend operator fun invoke(): Any? {
        val api = GroupDeviceUtils.api
        return api.getGroupWhitelist()
    }
}

/*
 * Forwards the group id to the shared API's deleteGroup call.
 */
package com.garnerix.aylahome.utils

suspend fun deleteGroupRequest(
    groupId: String
) = GroupDeviceUtils.api.deleteGroup(
    groupId
)

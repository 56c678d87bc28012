/*
 * Returns the API's detail response for the given group id.
 */
package com.garnerix.aylahome.utils

private suspend fun requestGroupDetail(groupId: String) =
    GroupDeviceUtils.api.getGroupDetail(groupId)

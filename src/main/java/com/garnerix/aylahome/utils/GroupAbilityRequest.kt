/*
 * Returns the API's abilities response for the given group id.
 */
package com.garnerix.aylahome.utils

private suspend fun requestGroupAbilities(groupId: String) =
    GroupDeviceUtils.api.getGroupAbilities(groupId)

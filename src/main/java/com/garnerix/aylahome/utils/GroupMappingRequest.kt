/*
 * Returns the API's group mapping response for a device DSN.
 */
package com.garnerix.aylahome.utils

private suspend fun requestGroupMappings(dsn: String) =
    GroupDeviceUtils.api.getGroupMappingByDsn(dsn)

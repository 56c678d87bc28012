/*
 * Returns the API's product label response for the given template id.
 */
package com.garnerix.aylahome.utils

import com.garnerix.base.data.protocol.BaseResp

private suspend fun requestProductLabel(templateId: String): BaseResp<String> {
    return GroupDeviceUtils.api.getProductLabel(templateId)
}

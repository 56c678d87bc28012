/*
 * Returns the API's product label response for a template id, with non-null data type.
 */
package com.garnerix.aylahome.utils

import com.garnerix.base.data.protocol.BaseResp

private suspend fun requestProductLabelForCreate(templateId: String): BaseResp<String> {
    return GroupDeviceUtils.api.getProductLabel(templateId)
}

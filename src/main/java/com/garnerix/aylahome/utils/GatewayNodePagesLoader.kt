/*
 * Fetches every page of a gateway's node devices for the current home, 100 per page, and gathers
 * them into one list that is emitted once at the end.
 */
package com.garnerix.aylahome.utils

import com.garnerix.base.common.AppData
import com.garnerix.base.ext.touch
import kotlinx.coroutines.flow.FlowCollector

class GatewayNodePagesLoader(
    private val gatewayId: String
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        val nodeDevices = ArrayList<Any?>()
        var pageNum = 1
        var resp = GroupDeviceUtils.api.getDevicePageNodes(gatewayId, AppData.getCurrentHomeId(), pageNum, 100)
        while (true) {
            val devicePage = resp.data
            // If reading a page's devices throws, paging stops and the devices gathered so far are
            // still emitted; a null devices list adds nothing.
            try {
                nodeDevices.addAll(devicePage.devices ?: emptyList())
            } catch (e: Exception) {
                break
            }
            collector.touch(
                "currentPage:${devicePage.currentPage}",
                "totalPages:${devicePage.totalPages}",
                "nodeDevices.size:${nodeDevices.size}"
            )
            // Example: with totalPages 3, pages 1, 2 and 3 are requested, and after page 3
            // currentPage equals totalPages, so the loop ends.
            if (devicePage.currentPage < devicePage.totalPages) {
                pageNum++
                resp = GroupDeviceUtils.api.getDevicePageNodes(gatewayId, AppData.getCurrentHomeId(), pageNum, 100)
            } else {
                break
            }
        }
        collector.emit(nodeDevices)
    }
}

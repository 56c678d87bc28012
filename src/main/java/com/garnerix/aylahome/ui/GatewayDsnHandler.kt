/*
 * Opens DistributeTypeActivity with a gateway identifier and the activity's subNode as extras.
 */
package com.garnerix.aylahome.ui

import com.garnerix.aylahome.ui.ap.DistributeTypeActivity
import com.garnerix.base.ext.IntentExt

internal class GatewayDsnHandler(
    private val activity: AdvancedFunctionActivity
) : (String) -> Unit {
    override fun invoke(gatewayDsn: String) {
        // The receiving screen must read the keys "id" and "data".
        activity.startActivity(IntentExt.createIntent(
            activity,
            DistributeTypeActivity::class.java,
            "id" to gatewayDsn,
            "data" to activity.subNode
        ))
    }
}

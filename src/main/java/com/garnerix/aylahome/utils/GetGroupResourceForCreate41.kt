/*
 * Issues the combo-resource request, passing the pair's first and second values and then both
 * force flags, in that order.
 */
package com.garnerix.aylahome.utils

class GetGroupResourceForCreate41(
    private val pair: Pair<String, String>,
    private val forceOne: Boolean,
    private val forceTwo: Boolean
) {
    suspend operator fun invoke() =
        GroupDeviceUtils.api.getDeviceComboResource(pair.first, pair.second, forceOne, forceTwo)
}

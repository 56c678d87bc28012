/*
 * Fetches the combo resource for an identifier pair and two force flags, wrapping the call in
 * GroupDeviceUtils.request.
 */
package com.garnerix.aylahome.utils

class GetGroupResourceForCreate4(
    private val forceOne: Boolean,
    private val forceTwo: Boolean
) {
    suspend operator fun invoke(pair: Pair<String, String>): Any? {
        return GroupDeviceUtils.request {
            GetGroupResourceForCreate41(pair, forceOne, forceTwo).invoke()
        }
    }
}

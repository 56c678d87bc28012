package com.garnerix.user.common

/**
 * Outcome of a one-click login started with [VerificationLoginHelper.verificationLogin].
 */
interface VerificationLoginCallback {
    /** The one-click login page has opened. */
    fun onSuccess()

    /** The one-click login failed with the SDK's [code] and message. */
    fun onFailure(code: Int, msg: String)

    /** The user closed the one-click login page. */
    fun close()
}

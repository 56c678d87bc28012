/*
 * Carries the phone number for a request to send an SMS code.
 */
package com.garnerix.user.data.protocal

data class SendSmsCodeReq(
    val phone: String
)

/*
 * Pairs a phone number with its SMS code, both as non-null strings.
 */
package com.garnerix.user.data.protocal

data class loginReq(
    val phoneNumber: String,
    val smsCode: String
)

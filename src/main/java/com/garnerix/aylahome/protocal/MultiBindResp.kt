/*
 * Two mutable string lists, failed and success, returned together.
 */
package com.garnerix.aylahome.protocal

data class MultiBindResp(
    var failed: List<String>,
    var success: List<String>
)

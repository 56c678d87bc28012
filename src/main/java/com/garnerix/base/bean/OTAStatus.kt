/*
 * Enumerates update job states and sorts them into succeeded and in-progress groups.
 */
package com.garnerix.base.bean

enum class OTAStatus {
    NULL,
    PENDING,
    CONSENT,
    PROCESSING,
    DOWNLOADED,
    SUCCEED,
    CANCELLED,
    FAILED,
    PARTIAL_FAILED,
    QUEUED,
    WAITING,
    RETRY
    ;

    /**
     * Anything outside SUCCEED, CANCELLED, FAILED and PARTIAL_FAILED counts as in progress, so
     * NULL and RETRY both return true.
     */
    fun isInProgress(): Boolean = !(isSucceeded() || this in arrayOf(
        CANCELLED,
        FAILED,
        PARTIAL_FAILED
    ))

    fun isSucceeded(): Boolean = this == SUCCEED
}

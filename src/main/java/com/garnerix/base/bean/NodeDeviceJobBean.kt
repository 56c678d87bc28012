/*
 * Mutable holder of a job id, its latest version and a status string.
 */
package com.garnerix.base.bean

data class NodeDeviceJobBean(
    var jobId: String,
    var latestVersion: String,
    var status: String
)

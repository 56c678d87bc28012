/*
 * Fetches a node device's OTA image, starts or retries its upgrade and reads the upgrade job's
 * status through NetWork.commonApi, handing each result to the caller's callbacks. requestOtaUrl
 * stores the image whose id checkOtaUpdate, reportOtaProgress and observeOtaStatus send, so it has
 * to run first. The job saved by the two status methods supplies the id that retryUpgrade sends.
 * These two fields are the only state, shared by every method of one instance, and parseStatus
 * turns the job's status text into an OTAStatus.
 */
package com.garnerix.base.common

import androidx.lifecycle.LifecycleOwner
import com.garnerix.base.bean.AylaError
import com.garnerix.base.bean.DeviceImageBean
import com.garnerix.base.bean.NodeDeviceJobBean
import com.garnerix.base.bean.OTAStatus
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.pollRequest
import com.garnerix.base.ext.request
import com.garnerix.base.interfaces.IDeviceOTA

internal class NodeDeviceOTAImpl : IDeviceOTA {

    /**
     * Set only by requestOtaUrl; until then every image-id lookup falls back to an empty string.
     */
    private var deviceImage: DeviceImageBean? = null
    /**
     * Last job read by reportOtaProgress or observeOtaStatus; retryUpgrade reads its jobId from
     * here.
     */
    private var job: NodeDeviceJobBean? = null

    /**
     * Gives the stored image's latestVersion, or an empty string before requestOtaUrl has
     * succeeded.
     */
    override val deviceName: String
        get() = deviceImage?.latestVersion ?: ""


    override fun retryUpgrade(owner: LifecycleOwner, dsn: String, onSuccess: (Any?) -> Unit, onError: (error: AylaError?) -> Unit) {
        request(owner, { NetWork.commonApi.retryNodeOtaUpgrade(dsn, job?.jobId ?: "") }, onSuccess, onError)
    }

    override fun checkOtaUpdate(owner: LifecycleOwner, dsn: String, onSuccess: (Any?) -> Unit, onError: (error: AylaError?) -> Unit) {
        request(owner, { NetWork.commonApi.startNodeOtaUpgrade(dsn, deviceImage?.imageId ?: "") }, onSuccess, onError)
    }

    override fun requestOtaUrl(owner: LifecycleOwner, dsn: String, imageId: String?, onSuccess: (latestVersion: String?) -> Unit, onError: (error: AylaError?) -> Unit) {
        request(owner, { NetWork.commonApi.getNodeOtaImage(dsn, imageId) }, {
            deviceImage = it
            onSuccess(it?.latestVersion)
        }, onError)
    }

    override fun reportOtaProgress(owner: LifecycleOwner, dsn: String, interval: Long, onSuccess: (status: OTAStatus?) -> Unit, onError: (error: AylaError?) -> Unit) {
        owner.pollRequest(
                { NetWork.commonApi.getNodeOtaJob(dsn, deviceImage?.imageId ?: "") },
                {
                    // Each polled job is saved, so a later retryUpgrade uses the id of the most
                    // recently seen job.
                    job = it.data
                    // Negates isInProgress of the parsed status; for example "failed" parses to
                    // FAILED and "in_progress" to PROCESSING before the check.
                    !(job?.status).parseStatus().isInProgress()
                },
                interval = interval,
                onSuccess = {
                    onSuccess((it?.status).parseStatus())
                },
                onFailure = onError
        )
    }

    override fun observeOtaStatus(owner: LifecycleOwner, dsn: String, onSuccess: (status: OTAStatus?) -> Unit, onError: (error: AylaError?) -> Unit) {
        request(
                owner,
                { NetWork.commonApi.getNodeOtaJob(dsn, deviceImage?.imageId ?: "") },
                {
                    job = it
                    onSuccess((it?.status).parseStatus())
                },
                onError
        )
    }

    // Maps the server's job status text to an OTAStatus
    private fun String?.parseStatus(): OTAStatus = when (this) {
        "created" -> OTAStatus.PENDING
        "in_progress" -> OTAStatus.PROCESSING
        "succeed" -> OTAStatus.SUCCEED
        "failed" -> OTAStatus.FAILED
        "canceled" -> OTAStatus.CANCELLED
        else -> OTAStatus.NULL
    }
}

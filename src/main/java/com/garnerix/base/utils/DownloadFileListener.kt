/*
 * Adapts DownloadUtil's listener to two lambdas, passing the saved path on success; progress
 * updates are dropped.
 */
package com.garnerix.base.utils

import com.garnerix.base.myupdate.DownloadUtil

class DownloadFileListener(
    private val onSuccess: (String?) -> Unit,
    private val onFailure: () -> Unit,
) : DownloadUtil.OnDownloadListener {
    override fun onDownloadFailed() {
        onFailure()
    }

    override fun onDownloadSuccess(path: String?) {
        onSuccess(path)
    }

    override fun onDownloadProgress(progress: Int) {
    }
}

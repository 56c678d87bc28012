package com.garnerix.base.utils

import android.content.Context
import com.garnerix.base.myupdate.DownloadUtil

/**
 * Fetches remote configuration files; it holds no configuration state itself.
 */
object ConfigUtil {

    /**
     * 下载配置文件到 saveDir，文件名取 url 的最后一段；回调在下载线程上，失败时不带原因
     */
    fun downloadFile(
        context: Context,
        url: String,
        saveDir: String,
        onSuccess: (String?) -> Unit,
        onFailure: () -> Unit
    ) {
        DownloadUtil.download(url, saveDir, url.substringAfterLast('/'), DownloadFileListener(onSuccess, onFailure))
    }
}

package com.garnerix.base.myupdate

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.AppUtils
import com.garnerix.base.bean.VersionUpgradeBean
import com.garnerix.base.widgets.CommonDialog
import java.io.File

/**
 * 应用自升级：提示新版本，确认后下载安装包并调起安装。isForce 非 0 时为强制升级，
 * 不能取消；从安装界面返回而未安装时退出应用。
 */
object UpgradeUnifiedCode {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun handleUpgrade(activity: Activity, upgradeBean: VersionUpgradeBean) {
        val force = upgradeBean.isForce != 0
        val state = UpgradeState()
        val dialog = CommonDialog(activity)
        dialog.setTitleText("发现新版本 V${upgradeBean.version ?: ""}")
        dialog.setMessage(upgradeBean.versionInfo ?: "")
        dialog.setConfirmText("立即升级")
        dialog.setCancelText("暂不升级")
        dialog.setCancelable(!force)
        if (force) {
            dialog.hideCancelButton()
        }
        dialog.setCancelClickListener { dialog.dismiss() }
        dialog.setConfirmClickListener {
            val path = state.apkPath
            if (path != null) {
                // Already downloaded: a forced upgrade that came back from the installer installs
                // again.
                state.installing = true
                AppUtils.installApp(path)
                return@setConfirmClickListener
            }
            if (state.downloading) return@setConfirmClickListener
            state.downloading = true
            dialog.setConfirmText("正在下载 0%")
            val dir = File(activity.externalCacheDir ?: activity.cacheDir, "upgrade").absolutePath
            DownloadUtil.download(upgradeBean.url ?: "", dir, "app_${upgradeBean.version}.apk",
                object : DownloadUtil.OnDownloadListener {
                    override fun onDownloadSuccess(path: String?) {
                        mainHandler.post {
                            state.downloading = false
                            state.apkPath = path
                            dialog.setConfirmText("立即安装")
                            if (!force) dialog.dismiss()
                            if (path != null) {
                                state.installing = true
                                AppUtils.installApp(path)
                            }
                        }
                    }

                    override fun onDownloadProgress(progress: Int) {
                        mainHandler.post { dialog.setConfirmText("正在下载 $progress%") }
                    }

                    override fun onDownloadFailed() {
                        mainHandler.post {
                            state.downloading = false
                            dialog.setConfirmText("下载失败，点击重试")
                        }
                    }
                })
        }
        if (force && activity is LifecycleOwner) {
            activity.lifecycle.addObserver(LifecycleEventObserver { _: LifecycleOwner, event: Lifecycle.Event ->
                // Back from the installer without the new version installed.
                if (event == Lifecycle.Event.ON_RESUME && state.installing) {
                    AppUtils.exitApp()
                }
            })
        }
        dialog.show()
    }

    private class UpgradeState {
        var downloading = false
        var installing = false
        var apkPath: String? = null
    }
}

/*
 * Shows the upgrade prompt and drives download then install from it, keeping per-prompt state in
 * UpgradeAlarmDialog. Confirm installs an already downloaded APK, ignores taps while a download
 * runs, or starts a download whose callbacks arrive on a background thread and are posted to the
 * main thread before touching the dialog. A forced upgrade keeps the dialog non-cancelable and
 * open after download, so confirm can install again.
 */
package com.garnerix.base.myupdate

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.AppUtils
import com.garnerix.base.bean.VersionUpgradeBean
import upgrade.ui.UpgradeLifecycleObserver
import java.io.File

/**
 * 应用自升级：提示新版本，确认后下载安装包并调起安装。isForce 非 0 时为强制升级，
 * 不能取消；从安装界面返回而未安装时退出应用（UpgradeLifecycleObserver）。
 */
object UpgradeUnifiedCode {

    /**
     * Download callbacks come from OkHttp's thread; every dialog update goes through this
     * main-looper handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun handleUpgrade(activity: Activity, upgradeBean: VersionUpgradeBean) {
        // Any nonzero isForce means forced: it picks the single-button layout and disables
        // cancelling by back press or outside touch.
        val force = upgradeBean.isForce != 0
        val customAlarmDialog = UpgradeAlarmDialog(activity, force)
        customAlarmDialog.setTitleText("发现新版本 V${upgradeBean.version ?: ""}")
        customAlarmDialog.setContentText(upgradeBean.versionInfo ?: "")
        customAlarmDialog.setCancelable(!force)
        customAlarmDialog.callback = object : CustomAlarmDialog.Callback {
            override fun onCancel(dialog: CustomAlarmDialog) {
                dialog.dismiss()
            }

            override fun onConfirm(dialog: CustomAlarmDialog) {
                val path = customAlarmDialog.apkPath
                if (path != null) {
                    // Already downloaded: a forced upgrade that came back from the installer installs
                    // again.
                    customAlarmDialog.installing = true
                    AppUtils.installApp(path)
                    return
                }
                // The downloading flag stops a second tap from starting a parallel download into
                // the same file.
                if (customAlarmDialog.downloading) return
                customAlarmDialog.downloading = true
                customAlarmDialog.setConfirmText("正在下载 0%")
                // External cache is preferred, the internal cache used when externalCacheDir is
                // null; a version of 2.1 saves to upgrade/app_2.1.apk.
                val dir = File(activity.externalCacheDir ?: activity.cacheDir, "upgrade").absolutePath
                DownloadUtil.download(upgradeBean.url ?: "", dir, "app_${upgradeBean.version}.apk",
                    object : DownloadUtil.OnDownloadListener {
                        override fun onDownloadSuccess(path: String?) {
                            mainHandler.post {
                                customAlarmDialog.downloading = false
                                customAlarmDialog.apkPath = path
                                customAlarmDialog.setConfirmText("立即安装")
                                // An optional upgrade closes the prompt now; a forced one stays
                                // open showing the install text, and its next confirm takes the
                                // apkPath branch.
                                if (!force) customAlarmDialog.dismiss()
                                if (path != null) {
                                    customAlarmDialog.installing = true
                                    AppUtils.installApp(path)
                                }
                            }
                        }

                        override fun onDownloadProgress(progress: Int) {
                            mainHandler.post { customAlarmDialog.setConfirmText("正在下载 $progress%") }
                        }

                        // Clearing downloading lets the next confirm tap retry the whole download.
                        override fun onDownloadFailed() {
                            mainHandler.post {
                                customAlarmDialog.downloading = false
                                customAlarmDialog.setConfirmText("下载失败，点击重试")
                            }
                        }
                    })
            }
        }
        // Only an activity that is a LifecycleOwner gets UpgradeLifecycleObserver, which receives
        // this dialog and the bean.
        if (activity is LifecycleOwner) {
            activity.lifecycle.addObserver(UpgradeLifecycleObserver(customAlarmDialog, upgradeBean))
        }
        customAlarmDialog.show()
    }
}

/** The prompt of one handleUpgrade call, with the state of its download and install. */
internal class UpgradeAlarmDialog(activity: Activity, single: Boolean) :
    CustomAlarmDialog(activity, single) {
    var downloading = false
    var installing = false
    var apkPath: String? = null
}

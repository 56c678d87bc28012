package com.garnerix.camera.ui

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.garnerix.base.ext.showToast
import com.garnerix.camera.R
import com.garnerix.camera.bean.MessageItem
import com.garnerix.camera.net.Http
import com.garnerix.camera.ui.base.BaseCameraActivity
import com.garnerix.camera.widget.player.AylaIjkPlayer
import com.blankj.utilcode.util.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * Loads the details of a message, shows them on the alarm player screen and marks
 * the message as read when needed. The given scope is cancelled once the work is done.
 */
class MessageDetailLaunch(
    private val activity: BaseCameraActivity,
    private val callback: (String?) -> Unit,
    private val showLoading: Boolean,
    private val messageId: String,
    private val alarmActivity: AlarmPlayActivity
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // When this check fails, no request is made and the loading dialog is never shown; the
        // callback gets "-1" and the scope is cancelled.
        if (!NetworkUtils.isConnected()) {
            this.activity.networkAvailable = false
            showToast("操作失败，请重试")
            this.callback("-1")
            scope.cancel()
            return
        }
        if (this.showLoading) {
            this.activity.showLoading()
        }

        try {
            val item: MessageItem = Http.messageDetail(this.messageId)
            this.alarmActivity.messageItem = item
            this.alarmActivity.resumePlayback = true
            this.alarmActivity.findViewById<AppCompatTextView>(R.id.tvTitle).text = this.alarmActivity.messageItem?.title
            // resumePlayback was just set to true, so the play button always starts selected.
            this.alarmActivity.findViewById<AppCompatImageView>(R.id.ivPlay).isSelected = this.alarmActivity.resumePlayback
            this.alarmActivity.showLoading()
            this.alarmActivity.findViewById<AylaIjkPlayer>(R.id.ijkPlayer).setDataSource(this.alarmActivity.messageItem?.videoUrl)
            // Only messages whose status is not 2 are passed to readMessage.
            if (item.status != 2) {
                this.alarmActivity.readMessage(item)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val message = e.message
            // Cancellation of the coroutine is not reported as a failed request
            if (message == null || !message.contains("StandaloneCoroutine was cancelled")) {
                val message1 = e.message
                // An exception with a null message passes both checks, so it is reported with a
                // toast and the callback.
                if (message1 == null || !message1.contains("DeferredCoroutine was cancelled")) {
                    showToast("请求失败，请稍后重试")
                    this.callback(e.message)
                }
            }
        } finally {
            // Guarded by the same flag as showLoadingDialog, so the dialog is closed after success
            // or any caught failure.
            if (this.showLoading) {
                this.activity.dismissLoading()
            }

            scope.cancel()
        }
    }
}

/*
 * Shows an in-app banner for the alarm pushes queued in AppData.pushList and opens a device screen
 * for a push the user handles. postNotice moves to the UI thread and calls updateNotice, which
 * inflates the banner into the activity's content frame once, then reuses it to show the first
 * queued push and the total count, or removes it when the queue is empty. removeNotice takes a
 * push out of the shared queue, clears its system notification, reports it in the background and
 * then calls getDeviceInfoForPush, whose response picks a web, camera or advanced screen. Banner
 * creation and adjustForConfiguration both take their margins from computeMargins.
 */
package com.garnerix.base.common

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.MainThread
import cn.jpush.android.api.JPushInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.garnerix.base.R
import com.garnerix.base.bean.H5ControlType
import com.garnerix.base.bean.LocalPushParamBean
import com.garnerix.base.bean.OriginPushBean
import com.garnerix.base.data.api.CommonApiService
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.dpToPxFloat
import com.garnerix.base.ext.requestObservableWithoutLifecycleWithDefaults
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ext.showToast
import com.garnerix.base.ext.touch
import com.garnerix.base.ui.activity.WebViewActivity
import com.garnerix.base.utils.AppUtil
import com.garnerix.base.widgets.NotificationLayout
import com.garnerix.base.widgets.WarningDialog
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import io.reactivex.rxjava3.schedulers.Schedulers

class PushNoticeDelegate constructor(val activity: Activity) {

    /**
     * Created on the first showWarnDialogForPush call and reused afterwards, with only its bean
     * swapped.
     */
    var warningDialog: WarningDialog? = null

    companion object {

        /**
         * 更新界面Notice
         */
        @MainThread
        @JvmStatic
        fun PushNoticeDelegate.updateNotice(bean: OriginPushBean?) {
            // Looking the banner up by id keeps at most one per activity, so later calls only
            // refresh its text.
            val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
            var rootLayout = content.findViewById<View?>(R.id.pn_ll_root)
            if (rootLayout == null) {
                rootLayout = View.inflate(activity, R.layout.view_push_notice, null)!!
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
                )
                // Filled by computeMargins in the order start, top, end, bottom.
                val margins = IntArray(4)
                computeMargins(margins)
                params.marginStart = margins[0]
                params.topMargin = margins[1]
                params.marginEnd = margins[2]
                params.bottomMargin = margins[3]
                val mShapeDrawable = MaterialShapeDrawable().apply {
                    shapeAppearanceModel = ShapeAppearanceModel.builder().setAllCornerSizes(8.dpToPxFloat()).build()
                    fillColor = ColorStateList.valueOf(Color.WHITE)
                }
                rootLayout.background = mShapeDrawable
                val tvMore = rootLayout.findViewById<TextView>(R.id.pn_tv_more)!!
                // The whole queue is cleared before the banner is removed, so later refreshNotice
                // calls find nothing to show.
                tvMore.setDebouncedClick {
                    // 删除全部
                    AppData.pushList.clear()
                    removeNoticeView()
                    // 跳转消息中心
                    ARouter.getInstance().build("/app/notice").navigation()
                }
                content.addView(rootLayout, params)
            }
            // Only the head of the queue is rendered, so the list's order decides which push the
            // banner shows.
            val firstPush = AppData.pushList.firstOrNull()
            if (firstPush != null) {
                // 消息内容
                val messageView = rootLayout.findViewById<TextView>(R.id.pn_tv_message)!!
                // In SpanUtils, setForegroundColor styles the segment appended just before it, so
                // only the prefix is yellow. warningTime is multiplied by 1000 here, and a null
                // warningTime falls back to 0.
                val message = SpanUtils()
                    .append("【报警提醒】")
                    .setForegroundColor(ColorUtils.getColor(R.color.common_yellow))
                    .append(TimeUtils.millis2String((firstPush.warningTime ?: 0L) * 1000, "yyyy-MM-dd HH:mm:ss"))
                    .appendSpace(1)
                    .append(firstPush.content)
                    .append("前往查看>>")
                    .create()
                messageView.text = message
                // 消息总数
                val tvCount = rootLayout.findViewById<TextView>(R.id.pn_tv_count)!!
                // Same SpanUtils rule as above: the yellow colour applies to the count number
                // only.
                val count = SpanUtils()
                    .append("共")
                    .append(AppData.pushList.size.toString())
                    .setForegroundColor(ColorUtils.getColor(R.color.common_yellow))
                    .append("条报警提醒")
                    .create()
                tvCount.text = count
                // 点击提醒 删除该推送
                rootLayout.setDebouncedClick {
                    removeNotice(firstPush)
                    refreshNotice()
                }
                // 清除上一个提醒
                bean?.let { rPush ->
                    removeNotice(rPush)
                }
                // 更多
                val flMore = rootLayout.findViewById<FrameLayout>(R.id.pn_fl_more)!!
                // The more area appears only when two or more pushes are queued.
                val visible = AppData.pushList.size > 1
                flMore.setVisible(visible)
                // 自动取消
                (rootLayout as? NotificationLayout)?.scheduleDismiss()
            } else {
                removeNoticeView()
            }
        }

        /**
         * 弹窗显示第一条推送
         */
        @JvmStatic
        fun PushNoticeDelegate.showWarnDialogForPush() {
            // first() throws on an empty queue; the catch below swallows it, so no dialog appears.
            try {
                val bean = AppData.pushList.first()
                if (warningDialog == null) {
                    // The dialog's callback hands back a push, which is then dismissed and removed
                    // through removeNotice.
                    warningDialog = WarningDialog(activity, bean) {
                        warningDialog?.dismiss()
                        removeNotice(it)
                    }
                }
                // On reuse, the dialog is shown before its bean is replaced and refreshed, so it
                // ends up displaying the current head of the queue.
                warningDialog?.show()
                warningDialog?.also {
                    it.bean = bean
                    it.refreshContent()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 点击消息 删除推送
     */
    fun removeNotice(bean: OriginPushBean) {
        val deviceId = bean.deviceId
        val messageId = bean.messageId
        val notificationId = bean.notificationId
        // Removal matches by equals. Emptying the queue takes the banner off screen.
        AppData.pushList.remove(bean)
        if (AppData.pushList.isEmpty()) {
            removeNoticeView()
        }
        // 取消通知
        JPushInterface.clearNotificationById(activity, notificationId)
        // The request runs on a single background scheduler, and its result is only logged.
        NetWork.getInstance().createService(CommonApiService::class.java).updateMessageRecord(messageId)
            .subscribeOn(Schedulers.single())
            .observeOn(Schedulers.newThread())
            .subscribe {
                touch("updateMessageRecord messageId = $messageId")
            }
        // Every removal, including the one updateNotice makes for its bean argument, ends in this
        // lookup, which may start an activity.
        getDeviceInfoForPush(LocalPushParamBean(deviceId, messageId))
    }

    /**
     * 根据公版推送获取设备基本详情
     */
    fun getDeviceInfoForPush(bean: LocalPushParamBean) {
        requestObservableWithoutLifecycleWithDefaults(
            NetWork.getInstance().retrofit.create(CommonApiService::class.java).getDeviceDetail(bean.deviceId)
        ) {
            // Runs in the response callback and also removes any other queued push that carries
            // the same messageId.
            val removeSuccess = AppData.pushList.removeAll {
                it.messageId == bean.messageId
            }
            touch("removeSuccess = $removeSuccess")
            val data = it.data
            // An H5 device is checked first, so it wins over the camera case.
            val isH5Device = data.hasH5 == 1
            val isCamera = data.isIpCamera
            if (isH5Device) {
                // H5设备
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("flag", H5ControlType.DEVICE)
                intent.putExtra("data", data)
                intent.putExtra("url", AppUtil.buildDeviceUrl(data))
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                activity.startActivity(intent)
            } else if (isCamera) {
                val currentTime = System.currentTimeMillis()
                // Integer division counts whole days since warningTime. For example, 14 elapsed
                // days gives 14, which is over 13, so the video is invalid; 13.9 days gives 13,
                // which is still valid.
                val day = (currentTime - bean.warningTime) / DateUtils.DAY_IN_MILLIS
                // 超过天数，视频失效
                val invalid = bean.warningTime != 0L && day > 13
                if (invalid) {
                    showToast("视频已失效")
                } else {
                    // 摄像头类设备
                    ARouter.getInstance().build("/camera/alarmPlay")
                        .withString("messageId", bean.messageId)
                        .withString("deviceId", data.deviceId2)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation()
                }
            } else {
                // Devices that are neither H5 nor camera go to the advance route, with the device
                // detail passed as a Parcelable.
                ARouter.getInstance().build("/main/advance")
                    .withParcelable("devicesBean", data)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation()
            }
        }
    }

    /**
     * 计算位置
     */
    fun computeMargins(margins: IntArray) {
        // In portrait, the banner has 20dp sides and sits 80dp below the status bar. In landscape,
        // it has 156dp sides and sits directly below the status bar. The bottom margin is 0 in
        // both cases.
        if (ScreenUtils.isPortrait()) {
            margins[0] = 20.dpToPx()
            margins[1] = BarUtils.getStatusBarHeight() + 80.dpToPx()
            margins[2] = 20.dpToPx()
            margins[3] = 0
        } else {
            margins[0] = 156.dpToPx()
            margins[1] = BarUtils.getStatusBarHeight()
            margins[2] = 156.dpToPx()
            margins[3] = 0
        }
    }

    /**
     * 横竖适配
     */
    fun adjustForConfiguration(newConfig: Configuration) {
        val content = activity.findViewById<ViewGroup?>(android.R.id.content)
        // The nullable lookups make this a no-op when no banner is attached.
        val rootLayout: LinearLayout? = content?.findViewById(R.id.pn_ll_root)
        if (rootLayout != null) {
            // The cast holds because updateNotice adds the banner to the content frame with
            // FrameLayout params, which are changed in place here.
            val params = rootLayout.layoutParams as FrameLayout.LayoutParams
            val margins = IntArray(4)
            computeMargins(margins)
            params.marginStart = margins[0]
            params.topMargin = margins[1]
            params.marginEnd = margins[2]
            params.bottomMargin = margins[3]
        }
    }

    /**
     * 强制刷新显示
     */
    fun refreshNotice() {
        // Does nothing on an empty queue; taking the banner down is left to removeNotice and
        // updateNotice.
        if (AppData.pushList.isNotEmpty()) {
            postNotice()
        }
    }

    // 移除通知栏
    fun removeNoticeView() {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val rootLayout: View? = content?.findViewById(R.id.pn_ll_root)
        if (rootLayout != null) {
            content.removeView(rootLayout)
        }
    }

    /**
     * 显示通知栏
     */
    fun postNotice(bean: OriginPushBean? = null) {
        // Lets callers on other threads post safely, since updateNotice must run on the main
        // thread.
        activity.runOnUiThread {
            updateNotice(bean)
        }
    }

}

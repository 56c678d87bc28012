/*
 * Receives JPush callbacks, passes registration, alias and custom-message details to touch, and
 * turns notifications into in-app notices. When a notification arrives, its extras JSON is parsed
 * into an OriginPushBean. The bean is recorded once per messageId in AppData.pushList while a
 * token is stored, and a delegate activity is asked to show a notice. When a notification is
 * opened, the matching recorded entry is flagged. Then either a foreground delegate shows the
 * notice or SplashActivity is launched.
 */
package com.garnerix.base.push

import android.content.ComponentName
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationManagerCompat
import androidx.core.net.toUri

import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.garnerix.base.bean.OriginPushBean
import com.garnerix.base.common.AppData
import com.garnerix.base.ext.touch
import com.garnerix.base.interfaces.IPushNoticeDelegate
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils

import org.json.JSONObject

class AylaJPushMessageReceiver : JPushMessageReceiver() {

    /**
     * True only when the app is in the foreground and at least one listed activity implements
     * IPushNoticeDelegate.
     */
    fun hasDelegateActivity() : Boolean{
        // With the app in the background this returns false, even if a delegate activity is still
        // alive.
        if (AppUtils.isAppForeground()){
            //当前界面包含IPushNoticeDelegate接口的 Activity 就弹出推送提示框
            if( ActivityUtils.getActivityList().any { it is IPushNoticeDelegate}){
                return true
            }
        }
        return false
    }

    // 注册结果
    override fun onRegister(context: Context?, registrationId: String?) {
        super.onRegister(context, registrationId)
        touch("极光推送注册成功，registrationId = $registrationId")
    }

    // 别名
    override fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onAliasOperatorResult(context, jPushMessage)
        touch("极光推送别名：${jPushMessage?.alias}")
    }

    // 自定义消息
    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        super.onMessage(context, customMessage)
        touch(customMessage?.message)
    }

    // 通知消息到达
    override fun onNotifyMessageArrived(context: Context?, msg: NotificationMessage?) {
        super.onNotifyMessageArrived(context, msg)
        msg ?: return

        msg.notificationContent.let { content ->
            msg.notificationExtras.let { extras ->
                val bean: OriginPushBean = GsonUtils.fromJson(extras, OriginPushBean::class.java)
                bean.content = content
                bean.notificationId = msg.notificationId

                // While an in-app delegate can show the notice, the matching tray notification is
                // removed.
                if (hasDelegateActivity()){
                    JPushInterface.clearNotificationById(context, msg.notificationId)
                }

                // If notifications are disabled, the bean is neither recorded nor shown, although
                // the tray entry may already be cleared above.
                if (!NotificationManagerCompat.from(Utils.getApp()).areNotificationsEnabled()) return

                // 仅在已登录时记录推送消息
                if (!AppData.spUtils.getString("token").isNullOrEmpty()) {
                    // Duplicates collapse, so a second delivery with the same messageId leaves
                    // pushList unchanged.
                    if (AppData.pushList.none { it.messageId == bean.messageId }) {
                        AppData.pushList.add(bean)
                    }
                }

                // Only the first delegate in the activity list is used here; the open handler
                // picks the last one.
                ActivityUtils.getActivityList().firstOrNull { it is IPushNoticeDelegate }?.let { activity ->
                    (activity as? IPushNoticeDelegate)?.run {
                        // 在SplashActivity登录和注册页 不显示推送内容
                        // 备注 "SplashActivity" "LoginActivity" 用类的名字 而不用类函数 是防止两个Module之间的互相依赖
                        if ("SplashActivity,LoginActivity".contains(activity.javaClass.simpleName)) return@let
                        // Null is passed on arrival, while the open handler passes the parsed
                        // bean.
                        this.showPushNotice(null)
                        // Only the camera's live view dismisses the notice right after showing it.
                        if (activity.javaClass.simpleName == "CameraControlActivity"){
                            this.dismissPushNotice()
                        }
                    }
                }
            }
        }
    }

    // 点击通知消息
    override fun onNotifyMessageOpened(context: Context?, msg: NotificationMessage?) {
        super.onNotifyMessageOpened(context, msg)
        touch("点击通知消息：$msg")

        msg?.let { message ->
            message.notificationContent.let { content ->
                message.notificationExtras.let { extras ->
                    val bean: OriginPushBean = GsonUtils.fromJson(extras, OriginPushBean::class.java)
                    bean.content = content
                    bean.notificationId = message.notificationId

                    // This parsed bean is never added to the list. Only the newest recorded entry
                    // with the same notificationId is flagged, and nothing happens if none was
                    // recorded, for example when no token was stored.
                    AppData.pushList.lastOrNull { it.notificationId == bean.notificationId }?.let {
                        it.isFromNotification = true
                    }

                    touch("ActivityList is ${ActivityUtils.getActivityList()}")

                    //在应用前台的时候 直接 在前台弹出推送提示 不启动打开应用
                    val delegate = ActivityUtils.getActivityList().lastOrNull {
                        it is IPushNoticeDelegate
                    } as? IPushNoticeDelegate
                    // In the foreground with a delegate, nothing is launched, and the notice
                    // appears only while a token is stored.
                    if (hasDelegateActivity()){
                        delegate?.run {
                            val token = AppData.spUtils.getString("token")
                            if (!token.isNullOrEmpty()){
                                this.showPushNotice(bean)
                            }
                        }

                    }else{
                        // NEW_TASK allows the start from a non-activity context, and the JSON
                        // holding n_content and n_extras travels as the data URI.
                        Intent().apply {
                            component = ComponentName(AppUtils.getAppPackageName(),
                                "com.garnerix.user.ui.SplashActivity")
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK

                            data = JSONObject().apply {
                                put("n_content", content)
                                put("n_extras", extras)
                            }.toString().toUri()
                        }.run {
                            ActivityUtils.startActivity(this)
                        }
                    }
                }

            }



        }
    }
}

/*
 * Handles clicks for four different screens, chosen by the action code passed at construction; the
 * stored activity is cast to the screen type that code expects, so a mismatched pair throws
 * ClassCastException on click. The nickname and room branches validate input, build a JSON body
 * and send it through requestObservableWithDefaults with a screen-specific callback. The SMS
 * branch stops the verify button's countdown and closes the screen. Any other code runs logout: it
 * shows a loading dialog, clears notifications and passes LogoutCallback on, either to the
 * alias-removal request or straight away.
 */
package com.garnerix.user.ui

import android.view.View
import androidx.core.app.NotificationManagerCompat
import app.callback3.CallbackDispatcher
import app.push.CapturedEventHandler
import cn.jpush.android.api.JPushInterface
import com.garnerix.base.common.AppData
import com.garnerix.base.common.CommonUtils
import com.garnerix.base.ext.requestObservableWithDefaults
import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.ProgressLoading
import com.garnerix.base.widgets.component.input.InputView
import com.garnerix.base.widgets.component.item.SingleItemView
import com.garnerix.user.R
import com.garnerix.user.common.LoginHelper
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonObject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class MultiActionClickListener(
    activity: BaseActivity,
    private val action: Int
) : View.OnClickListener {

    /**
     * Kept as Any so that each branch casts it to the one screen type it works with.
     */
    private val target: Any = activity

    override fun onClick(v: View) {
        when (action) {
            ActionType.SAVE_NICKNAME -> (target as ModifyNicknameActivity).let { activity ->
                val name = activity.findViewById<InputView>(R.id.input_name).text

                // Both checks show the same toast; the second one also rejects names made only of
                // whitespace, such as "  ".
                if (name.isEmpty()) {
                    "请输入昵称".showToast()
                } else if (name.isBlank()) {
                    "请输入昵称".showToast()
                } else {
                    val user = JsonObject().apply {
                        addProperty("userName", name)
                        addProperty("headImg", activity.url)
                    }
                    activity.api.updateMyUserInfo(CommonUtils.json2Body(user)).requestObservableWithDefaults(activity,
                        SaveNicknameCallback(name, activity)
                    )
                }
            }

            ActionType.SAVE_ROOM_SETTINGS -> (target as RoomSettingActivity).let { activity ->
                val name = activity.findViewById<SingleItemView>(R.id.item_name).content

                if (name.isEmpty()) {
                    "请输入房间名称".showToast()
                } else {
                    val roomName = name.toString()

                    val room = JsonObject().apply {
                        // This is null when roomBean is null, while the path argument below falls
                        // back to 0L in that case.
                        addProperty("id", activity.roomBean?.id)
                        addProperty("roomName", roomName)
                        addProperty("roomIcon", activity.roomBackgroundPath)
                    }

                    activity.apiService.updateRoom(activity.roomBean?.id ?: 0L, CommonUtils.json2Body(room)).requestObservableWithDefaults(
                        activity,
                        UpdateRoomCallback(activity)
                    )
                }
            }

            ActionType.COMPLETE_SMS_CODE -> (target as SendSmsCodeActivity).let { activity ->
                val btn = activity.findViewById<com.garnerix.user.widget.VerifyButton>(R.id.mVerifyCodeBtn)

                // Removing the pending countdown task before finishing stops it from running again
                // on the button's handler after the screen closes.
                btn.handler.removeCallbacks(btn.countDownTask)

                activity.finish()
            }

            else -> (target as SettingActivity).let { activity ->
                val loading = ProgressLoading.create(activity)
                loading.showIfNotShowing()

                val loginApi = LoginHelper()

                val callback = LogoutCallback(activity, loading)

                // Clears JPush's notifications, then every notification this app has posted.
                JPushInterface.clearAllNotifications(Utils.getApp())
                NotificationManagerCompat.from(Utils.getApp()).cancelAll()

                // A null or empty stored alias skips the server request below.
                val pushAlias = AppData.spUtils.getString("push_alias")

                // The alias removal request is only made when an alias was stored; without one the
                // logout goes on at once. Its result and errors are both delivered on the main thread.
                if (!pushAlias.isNullOrEmpty()) {
                    loginApi.api.deleteUserPushInfo(pushAlias)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(CapturedEventHandler(loginApi, pushAlias, callback), CallbackDispatcher(callback, 22))
                } else callback()
            }
        }
    }

    /**
     * Only these three codes have their own branch; any other value, such as 3, selects the logout
     * branch.
     */
    object ActionType {
        const val SAVE_NICKNAME = 0
        const val SAVE_ROOM_SETTINGS = 1
        const val COMPLETE_SMS_CODE = 2
    }
}

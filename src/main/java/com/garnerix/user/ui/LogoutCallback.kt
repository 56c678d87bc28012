package com.garnerix.user.ui

import android.content.Intent
import app.ui.listeners.SettingItemListener
import com.alibaba.android.arouter.launcher.ARouter
import com.garnerix.base.widgets.ProgressLoading
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Runs once the push alias is removed (or its removal failed): tells the server to log out,
 * closes the loading dialog and opens the login page in a fresh task. The server's answer is only
 * logged, and LoginActivity clears the stored session when it opens.
 */
class LogoutCallback(
    private val activity: SettingActivity,
    private val loading: ProgressLoading
) : () -> Unit {

    override fun invoke() {
        activity.api.logout()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SettingItemListener(activity), { })
        loading.dismissIfShowing()
        ARouter.getInstance().build("/user/login")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .navigation(activity)
    }
}

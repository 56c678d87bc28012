/*
 * Opens the advance page route for a result with request code 999. It passes the device bean, the
 * delegate's service key (null when there is no delegate) and whether the user is a manager.
 */
package com.garnerix.camera.ui

import com.alibaba.android.arouter.launcher.ARouter
import com.garnerix.base.bean.DeviceBean

class ToAdvancePageAction(
    private val bean: DeviceBean?,
    private val activity: CameraControlActivity
) : (Boolean) -> Unit {
    override fun invoke(isManager: Boolean) {
        ARouter.getInstance().build("/main/advance")
            .withParcelable("devicesBean", bean)
            .withString("ServiceKey", activity.cameraDelegate?.getServiceKey())
            .withBoolean("isManager", isManager)
            .navigation(activity, 999)
    }
}

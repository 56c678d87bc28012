/*
 * Routes a list item to its control page according to the item's runtime type. A DeviceBean goes
 * to the camera page, the wall switch page, a web page, or a native page reached through ARouter.
 * A GroupBean and a LightingManagement each open the web view with their own flag and route. Any
 * other type is ignored and nothing opens.
 */
@file:JvmName("AppExtKt")

package com.garnerix.aylahome.utils

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.garnerix.aylahome.ui.lightSwitch.LightSwitchActivity
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.GroupBean
import com.garnerix.base.bean.H5ControlType
import com.garnerix.base.bean.LightingManagement
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ui.activity.WebViewActivity
import com.garnerix.base.utils.AppUtil
import com.garnerix.camera.ui.CameraControlActivity

/**
 * 根据数据类型跳转到对应页面
 */
fun startBeanPage(context: Context, bean: Any) {
    // Device checks run in order: camera, wall switch, the H5 flag, and then the native page. A
    // device marked both as a camera and as a wall switch therefore opens the camera page.
    if (bean is DeviceBean) {
        if (bean.isIpCamera) {
            context.startActivity(
                IntentExt.createIntent(
                    context,
                    CameraControlActivity::class.java,
                    arrayOf("data" to bean)
                )
            )
            return
        } else if (bean.isWallSwitch) {
            context.startActivity(IntentExt.createIntent(context, LightSwitchActivity::class.java, arrayOf("data" to bean)))
        } else if (bean.hasH5 == 1) {//H5
            context.startActivity(IntentExt.createIntent(
                context,
                WebViewActivity::class.java,
                arrayOf(
                    "flag" to H5ControlType.DEVICE,
                    "url" to AppUtil.buildDeviceUrl(bean),
                    "data" to bean
                )
            ))
        } else {//原生页面
            // The native route is reached through ARouter without this context, and the bean is
            // passed under "devicesBean" rather than "data".
            ARouter.getInstance().build("/main/advance")
                .withParcelable("devicesBean", bean)
                .navigation()
        }
        return
    } else if (bean is GroupBean) {//分组
        // The group page URL is built from a base string passed through replace, with the group
        // lighting route appended after it.
        context.startActivity(IntentExt.createIntent(
            context,
            WebViewActivity::class.java,
            arrayOf(
                "flag" to H5ControlType.GROUP,
                "url" to "https://web-h5.example".replace("web-h5", "webx-h5") + "/#/group/lights/lightingEquipment",
                "data" to bean
            )
        ))
        return
    } else if (bean is LightingManagement) {//私人节律
        // The biorhythm page is built the same way as the group page, with its own flag and route.
        context.startActivity(IntentExt.createIntent(
            context,
            WebViewActivity::class.java,
            arrayOf(
                "flag" to H5ControlType.BIORHYTHM,
                "url" to "https://web-h5.example".replace("web-h5", "webx-h5") + "/#/bioRhythm",
                "data" to bean
            )
        ))
        return
    }
}

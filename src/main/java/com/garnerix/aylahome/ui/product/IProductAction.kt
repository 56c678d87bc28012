/*
 * Routes a chosen product to the right binding screen after checking that the current user may add
 * devices to the home. checkAddPermission looks up the user's role in the current home and, for an
 * owner or member, calls openSubNode. openSubNode branches on the product's factory-and-type value
 * and on the cached device lists in AppData. Both are interface defaults, so every implementing
 * activity gets them; checkAddPermission is a member extension and can only be called from inside
 * an implementer.
 */
package com.garnerix.aylahome.ui.product

import com.garnerix.aylahome.ui.ChooseHongyanGetwayActivity
import com.garnerix.aylahome.ui.ap.DistributeTypeActivity
import com.garnerix.aylahome.ui.ayla.GatewaySelectActivity
import com.garnerix.base.bean.DeviceFactoryAndType
import com.garnerix.base.bean.DeviceSourceType
import com.garnerix.base.bean.GatewayType
import com.garnerix.base.bean.SubNode
import com.garnerix.base.common.AppData
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.requestWithDefaults
import com.garnerix.base.ext.showCustomToastWithDefaults
import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.FastClickUtils
import com.garnerix.camera.ui.activities.ScanQRCodeActivity

interface IProductAction {

    fun openSubNode(activity: BaseActivity, subNode: SubNode) {
        //双击处理
        if (FastClickUtils.isFastClick()) {
            return
        }
        // Null device caches count as empty, so the checks below show the bind-a-gateway toast
        // instead of failing.
        val aliGwDevices = AppData.gatewayDevices ?: emptyList()
        val subdevice = AppData.standaloneDevices ?: emptyList()
        when (subNode.deviceFactoryAndType) {
            DeviceFactoryAndType.ALI_GATEWAY -> {
                activity.startActivity(
                    IntentExt.createIntent(
                        activity,
                        ChooseHongyanGetwayActivity::class.java, extra = arrayOf("data" to subNode)
                    )
                )
            }

            DeviceFactoryAndType.AYLA_GATEWAY -> {
                activity.startActivity(
                    IntentExt.createIntent(
                        activity,
                        DistributeTypeActivity::class.java, extra = arrayOf("data" to subNode)
                    )
                )
            }

            DeviceFactoryAndType.AYLA_DEVICE -> {
                // At least one entry in AppData.standaloneDevices is required before gateway
                // selection opens.
                if (subdevice.isEmpty()) {
                    showCustomToastWithDefaults("请先绑定网关")
                    return
                }
                activity.startActivity(
                    IntentExt.createIntent(
                        activity,
                        GatewaySelectActivity::class.java, extra = arrayOf("data" to subNode)
                    )
                )
            }

            DeviceFactoryAndType.ALI_DEVICE -> {
                // Only ALI-sourced nodes can bind here; any other node gets the same toast as an
                // unknown type.
                if (subNode.deviceSourceType != DeviceSourceType.ALI) {
                    showCustomToastWithDefaults("该设备无法绑定，请检查网络或设备状态后重试")
                    return
                }
                // For nodes that fit both gateway kinds, existing nested devices send the user to
                // GatewaySelectActivity without checking the Ali gateway list. Only when there are
                // no nested devices is an Ali gateway required.
                if (subNode.gatewayType == GatewayType.AYLA_ALI_BOTH) {
                    //若既能绑庭院网关，又能绑定子设备，若有子设备，选子设备，无则绑网关
                    if (AppData.nestedDevices.isNullOrEmpty().not()) {
                        activity.startActivity(
                            IntentExt.createIntent(
                                activity,
                                GatewaySelectActivity::class.java, extra = arrayOf("data" to subNode)
                            )
                        )
                    } else {
                        if (aliGwDevices.isEmpty()) {
                            showCustomToastWithDefaults("请先绑定网关")
                            return
                        }
                        activity.startActivity(
                            IntentExt.createIntent(
                                activity,
                                ChooseHongyanGetwayActivity::class.java,
                                extra = arrayOf("data" to subNode)
                            )
                        )
                    }
                } else {
                    if (aliGwDevices.isEmpty()) {
                        showCustomToastWithDefaults("请先绑定网关")
                        return
                    }
                    activity.startActivity(
                        IntentExt.createIntent(
                            activity,
                            ChooseHongyanGetwayActivity::class.java,
                            extra = arrayOf("data" to subNode)
                        )
                    )
                }
            }

            DeviceFactoryAndType.AYLA_WIFI_DEVICE -> {
                // IPC devices go to QR scanning under the "itemBean" key, while the other screens
                // receive the node under "data".
                if (subNode.isIpcDevice()) {
                    activity.startActivity(
                        IntentExt.createIntent(
                            activity,
                            ScanQRCodeActivity::class.java, extra = arrayOf("itemBean" to subNode)
                        )
                    )
                } else
                    activity.startActivity(
                        IntentExt.createIntent(
                            activity,
                            DistributeTypeActivity::class.java, extra = arrayOf("data" to subNode)
                        )
                    )
            }

            else -> {
                showCustomToastWithDefaults("该设备无法绑定，请检查网络或设备状态后重试")
            }
        }
    }

    fun BaseActivity.checkAddPermission(subNode: SubNode) {
        // An empty home id stops here with a toast, before any request is made.
        if (AppData.currentHomeId.isEmpty()) {
            showToast("家庭已被删除")
            return
        }

        requestWithDefaults({
            NetWork.apiService().getHomeMemberList(AppData.currentHomeId)
        }, { memberList ->
            val selfPhoneNumber: String? = AppData.spUtils.getString("key_sp_phone")
            val selfData = memberList?.firstOrNull { bean -> bean.phoneNumber == selfPhoneNumber }
            if (selfData != null && selfData.isRoleTypeOwnerOrMember()) {
                // openSubNode repeats the fast-click check after the request returns.
                openSubNode(this@checkAddPermission, subNode)
            } else {
                // This is a single-button notice whose confirm button only dismisses it; nothing
                // is opened.
                val dialog = CommonDialog(this@checkAddPermission)
                dialog.hideCancelButton()
                dialog.setTitleText("提示")
                dialog.setMessage("您没有添加设备权限，请联系家庭主人/管理员")
                dialog.setConfirmText("我知道了")
                dialog.setConfirmClickListener { dialog.dismiss() }
                dialog.show()
            }
        })
    }
}

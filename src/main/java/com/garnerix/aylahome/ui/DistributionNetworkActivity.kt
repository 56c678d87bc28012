/*
 * Runs the last binding step of device onboarding. It picks a binding route from the device kind
 * and configuration mode, shows a timed percentage animation, and opens a success, replacement or
 * failure screen. onPostSetup chooses the route. It either binds through the presenter directly,
 * asks for an auth code whose arrival in onNodeAuthCode or onGatewayAuthCode starts a NodeHelper
 * or GatewayHelper bind, or wraps the bind in checkDeviceBindStatus. Presenter results come back
 * through showBindSuccess, showMultiBindResult, error and onMultiBindFailed, and both failure
 * screens use request code 1004 so that onActivityResult can retry or close.
 */
package com.garnerix.aylahome.ui

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import pelvitix.top.lib_device_add.GatewayHelper
import pelvitix.top.lib_device_add.NodeHelper
import pelvitix.top.lib_device_add.exceptions.AlreadyBoundException
import pelvitix.top.lib_device_add.exceptions.AuthErrorException
import com.garnerix.aylahome.R
import com.garnerix.aylahome.mvp.presenter.DistributionNetworkPresenter
import com.garnerix.aylahome.mvp.view.DistributionNetworkView
import com.garnerix.aylahome.protocal.BindA6DeviceRequest
import com.garnerix.aylahome.protocal.BindGetwayReq
import com.garnerix.aylahome.protocal.BindSuccessReq
import com.garnerix.aylahome.protocal.DeviceBindCheck
import com.garnerix.aylahome.protocal.MultiBindResult
import com.garnerix.aylahome.ui.common.MultiDeviceBindSuccessActivity
import com.garnerix.aylahome.ui.wifi.WiFiAddFailActivity
import com.garnerix.base.bean.DeviceFactoryAndType
import com.garnerix.base.bean.GatewayType
import com.garnerix.base.bean.SubNode
import com.garnerix.base.common.AppData
import com.garnerix.base.common.BaseApplication
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.touch
import com.garnerix.base.ui.activity.BasicMvpActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.libpag.PAGFile
import org.libpag.PAGView
import java.math.RoundingMode

class DistributionNetworkActivity : BasicMvpActivity<DistributionNetworkView, DistributionNetworkPresenter>(),
    DistributionNetworkView, DeviceBindCheck {

    /**
     * Kept only for the node flow so that onDestroy can stop a running bind. The gateway helper in
     * onGatewayAuthCode is not stored.
     */
    var nodeHelper: NodeHelper? = null
    /**
     * wifiName and wifiPassword are both checked in error(): only when both are non-empty does a
     * failure go to the Wi-Fi failure screen. They are also passed to the Zigbee-with-gateway
     * bind.
     */
    var wifiName = ""
    var wifiPassword = ""
    lateinit var subNodeBean: SubNode
    /**
     * The id of the device being added. It is used for the owner lookup in AppData.deviceList and
     * as the bind id in most branches.
     */
    var deviceId = ""
    /**
     * Set only in onNodeAuthCode and onGatewayAuthCode. Reading it before either has run throws.
     */
    lateinit var authCode: String
    var configMode: String = "" //配置模式
    var setupToken = ""  //AP 配网绑定时使用的 token
    /**
     * Holds the single running progress animation, so that a new call to startProgressRotation or
     * a successful node bind can cancel it.
     */
    private var progressJob: Job? = null

    override fun getLayoutId() = R.layout.basic_distribution_network_activity

    override fun initView(savedInstanceState: Bundle?) {
        // Every extra falls back to an empty value, so a missing extra turns into an empty string
        // rather than a null. Later code compares or sends these empty strings.
        configMode = intent.getStringExtra("config_mode") ?: ""
        setupToken = intent.getStringExtra("setup_token") ?: ""
        wifiName = intent.getStringExtra("name") ?: ""
        wifiPassword = intent.getStringExtra("password") ?: ""
        deviceId = intent.getStringExtra("id") ?: ""
        // With no "data" extra, an empty SubNode is used. Its deviceFactoryAndType then decides
        // which branch onPostSetup takes, possibly the empty else branch.
        subNodeBean = intent.getParcelableExtra<SubNode>("data") ?: SubNode()
        findViewById<PAGView>(R.id.pagView).apply {
            // 加载 PAG 素材
            composition = PAGFile.Load(assets, "set_net.pag")
            // 无限循环播放
            repeatCount = -1
        }.apply {
            play()
        }
    }


    /**
     * 绑定设备
     * 以及根据历史记录判断是单个绑定还是多个绑定
     */
    fun bindDevice(cloudValue: String) {
        // The list of ids passed in from a multi-device discovery. A null or empty list means a
        // single-device bind.
        val historyMultiBindList = intent.getStringArrayListExtra("multi_device_ids")
        // The owner id comes from the cached device entry whose deviceId2 matches deviceId. It is
        // 0 when the cache is null or has no match.
        val ownershipId = AppData.deviceList?.find { it.deviceId2 == deviceId }?.cuId ?: 0
        if (historyMultiBindList == null || historyMultiBindList.isEmpty()) {
            presenter.bindAylaNodeDevice(
                deviceId,
                ownershipId,
                AppData.currentHomeId,
                cloudValue,
                subNodeBean.productName,
                subNodeBean.pid
            )
        } else {  //从发现多个设备过来的
            presenter.multiBindNodeDevice(ownershipId, cloudValue, subNodeBean, historyMultiBindList)
        }
    }

    //网关绑定成功
    override fun showBindSuccess(bindSuccessReq: BindSuccessReq) {
        // Presenter results may arrive off the main thread, so the navigation and the failure
        // screen are run on the UI thread.
        runOnUiThread {
            // An empty device id counts as a failed bind.
            if (bindSuccessReq.deviceId.isNotEmpty()) {
                // If AdvancedFunctionActivity is already in the back stack, the bind counts as a
                // replacement. That screen is opened with the new id and this one stays open.
                if (ActivityUtils.isActivityExistsInStack(AdvancedFunctionActivity::class.java)) {
                    startActivity(
                        IntentExt.createIntent(
                            this,
                            AdvancedFunctionActivity::class.java,
                            "deviceId" to bindSuccessReq.deviceId
                        )
                    )
                } else {
                    // Otherwise the single success is wrapped in the multi-bind result shape so
                    // that one result screen serves both cases. The id is passed as both lists and
                    // the third list is empty.
                    startActivity(
                        IntentExt.createIntent(
                            this,
                            MultiDeviceBindSuccessActivity::class.java,
                            "pid" to subNodeBean.pid,
                            "id" to deviceId,
                            "data" to presenter.buildMultiBindResult(listOf(bindSuccessReq.deviceId), listOf(bindSuccessReq.deviceId), emptyList(), subNodeBean)
                        )
                    )
                    finish()
                }
            } else {  //代表绑定失败
                openAddFailPage()
            }
        }
    }

    /**
     * Opens the general failure screen with code 1004, optionally showing a message. Its result is
     * handled in onActivityResult.
     */
    fun openAddFailPage(name: String = "") {
        startActivityForResult(
            IntentExt.createIntent(
                this, DeviceAddFailActivity::class.java, "name" to name
            ), 1004
        )
    }

    /**
     * 多个设备绑定成功
     */
    override fun showMultiBindResult(result: MultiBindResult) {
        // Same replacement-or-success split as showBindSuccess. In the replacement case the id is
        // the first successful device, and it is null when result.success is null or empty.
        if (ActivityUtils.isActivityExistsInStack(AdvancedFunctionActivity::class.java)) {
            startActivity(
                IntentExt.createIntent(
                    this,
                    AdvancedFunctionActivity::class.java,
                    "deviceId" to result.success?.firstOrNull()?.deviceId
                )
            )
        } else {
            startActivity(
                IntentExt.createIntent(
                    this,
                    MultiDeviceBindSuccessActivity::class.java,
                    "pid" to subNodeBean.pid,
                    "id" to deviceId,
                    "data" to result
                )
            )
            finish()
        }
    }

    /**
     * 进度倒计时
     */
    override fun showProgress(percent: Int) {
        touch("progress ============ $percent")
        findViewById<TextView>(R.id.tv_percent).text = "$percent%"
    }

    /**
     * Animates the label from 0% to percent over about maxProgressTimeMs. A non-positive argument
     * does nothing.
     */
    fun startProgressRotation(percent: Int, maxProgressTimeMs: Long) {
        if (percent <= 0 || maxProgressTimeMs <= 0) {
            return
        }
        // 在生命周期作用域内按固定间隔逐步更新进度
        progressJob?.cancel()
        // lifecycleScope cancels this job when the activity is destroyed, so the loop never
        // touches views after that.
        progressJob = lifecycleScope.launch {
            val totalTimesMs = maxProgressTimeMs.toBigDecimal()
            val totalPercent = percent.toBigDecimal()
            // The per-step delay is the total time divided by percent, rounded half-up to two
            // decimals and then truncated by toLong. For example, 2000 / 80 gives 25 ms and 8000 /
            // 60 gives 133.33, which becomes 133 ms.
            val doneDelay =
                ((totalTimesMs.divide(totalPercent, 2, RoundingMode.HALF_UP)).toLong())
            // The range includes both ends, so there are percent + 1 steps. With 80 and 2000 that
            // is 81 × 25 = 2025 ms, slightly longer than asked.
            for (progress in 0..percent) {  //0-percent
                findViewById<TextView>(R.id.tv_percent).text = "$progress%"
                delay(doneDelay)
            }
        }

    }

    /**
     * 绑定或查询云錯誤
     * 有wifi信息时进入wifi添加失败页面
     */
    override fun error(error: String) {
        // Both failure screens use request code 1004, so either one can trigger a retry or a close
        // through onActivityResult.
        if (wifiName.isNotEmpty() && wifiPassword.isNotEmpty()) {
            startActivityForResult(
                IntentExt.createIntent(
                    this, WiFiAddFailActivity::class.java, "name" to error
                ), 1004
            )
        } else {
            openAddFailPage(error)
        }
    }

    /**
     * Stores the code and starts a node bind. The success path first goes through
     * checkDeviceBindStatus with source 1, and the bind or replacement runs only inside its
     * callback.
     */
    override fun onNodeAuthCode(authCode: String) {
        this.authCode = authCode
        nodeHelper = NodeHelper(object : NodeHelper.BindCallback {
            override fun onSuccess(subIotId: String, act: String?, bindKey: String?) {
                checkDeviceBindStatus(this@DistributionNetworkActivity, 1, subIotId, subNodeBean.pid) {
                    //绑定成功后，更新进度
                    runOnUiThread {
                        // Stops the animation and forces the label to 100%, so it does not keep
                        // counting after success.
                        progressJob?.cancel()
                        findViewById<TextView>(R.id.tv_percent).text = "100%"
                    }

                    if (ActivityUtils.isActivityExistsInStack(
                            AdvancedFunctionActivity::class.java
                        )
                    ) {
                        this@DistributionNetworkActivity.touch("NodeHelper", "进行设备替换：${subIotId}")
                        startActivity(
                            IntentExt.createIntent(
                                this@DistributionNetworkActivity,
                                AdvancedFunctionActivity::class.java,
                                "deviceId" to subIotId
                            )
                        )
                    } else {
                        this@DistributionNetworkActivity.touch("NodeHelper", "绑定接口了...")
                        // Binds under the current home with scope type 2. The nickname is the
                        // product name followed by the new id.
                        presenter.bindDeviceWithDSNMothed(
                            subIotId,
                            subNodeBean.source,
                            AppData.currentHomeId,
                            2,
                            subNodeBean.getCloudValue(),
                            subNodeBean.productName,
                            "${subNodeBean.productName} ${subIotId}",
                            subNodeBean.pid
                        )
                    }
                }
            }

            // Asks the presenter to remove existing relations for the device. It returns true
            // whether or not the removal throws.
            override fun isUnbindRelation(
                console_err: String?, tuya_err: String?, text: String?
            ): Boolean {
                return try {
                    presenter.removeDeviceAllReleation(
                        tuya_err, text
                    )
                    true
                } catch (e: Exception) {
                    e.printStackTrace()
                    true
                }
            }

            //绑定失败
            override fun onFailure(e: Exception?) {
                runOnUiThread {
                    // A null exception or message gives an empty message on the failure screen.
                    openAddFailPage(e?.message ?: "")
                }
            }

        }).also {
            // The node bind starts right after the callback is built. The helper is kept in
            // nodeHelper so that it can be stopped.
            it.startBind(authCode, deviceId, subNodeBean.getCloudValue(), 100)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1004 comes from either failure screen. RESULT_OK reruns the whole setup
        // dispatch, RESULT_CANCELED closes this screen, and any other code is ignored.
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            onPostSetup()
        } else if (requestCode == 1004 && resultCode == RESULT_CANCELED) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a node bind that may still be running so that its callbacks do not fire after the
        // screen is gone.
        nodeHelper?.stopBind()
    }

    override fun onMultiBindFailed(errorMsg: String) {
        // A multi-bind failure always opens the multi-device failure screen and closes this one,
        // with no retry through 1004.
        startActivity(
            IntentExt.createIntent(
                this, MultiDeviceAddFailActivity::class.java
            )
        )
        finish()
    }

    /**
     * 进入高级功能页面
     */
    override fun openAdvancedFunction(id: String?) {
        startActivity(
            IntentExt.createIntent(
                this, AdvancedFunctionActivity::class.java, "deviceId" to id
            )
        )
    }

    override fun onGatewayAuthCode(authCode: String) {
        this.authCode = authCode
        // Starts a gateway bind with the new auth code. The bind itself begins with the startBind
        // call chained on the helper.
        GatewayHelper.BindHelper(application as BaseApplication,
            object : GatewayHelper.BindCallback {
                override fun onBindSuccess(
                    s: String?, extra: String?, extra2: String?
                ) {
                    touch("HongYanGateWay_iotId", s)
                    // A missing or empty gateway id counts as failure. Otherwise the bind goes
                    // through checkDeviceBindStatus with source 1, as in the node flow.
                    if (s.isNullOrEmpty()) {
                        openAddFailPage()
                    } else {
                        checkDeviceBindStatus(this@DistributionNetworkActivity, 1, s, subNodeBean.pid) {
                            LogUtils.d("NodeHelper", "绑定接口了。。。。")
                            presenter.bindDeviceWithDSNMothed(
                                s,
                                subNodeBean.source,
                                AppData.currentHomeId,
                                2,
                                subNodeBean.getCloudValue(),
                                subNodeBean.productName,
                                "${subNodeBean.productName} ${s}",
                                subNodeBean.pid
                            )
                        }
                    }
                }

                override fun onFailure(e: Exception) {
                    // Only AlreadyBoundException shows a specific message. Every other failure
                    // opens the screen with no message, and only the auth-error branch is posted
                    // to the UI thread.
                    if (e is AlreadyBoundException) {//已经被绑定
                        openAddFailPage("设备已被他人占用，请先解绑后重试。")
                    } else if (e is AuthErrorException) { //认证失败
                        runOnUiThread {
                            openAddFailPage()
                        }
                    } else {
                        openAddFailPage()
                    }
                }

            }).startBind(authCode, subNodeBean.getCloudValue(), subNodeBean.productName, 60)
    }

    /**
     * Chooses the binding route. An IPC device is handled first; otherwise the choice depends on
     * deviceFactoryAndType. This also runs again as a retry after a failure screen returns
     * RESULT_OK.
     */
    override fun onPostSetup() {
        if (subNodeBean.isIpcDevice()) {
            startProgressRotation(80, 2000)
            // For IPC devices only the first space-separated token of the cloud value is sent. For
            // example, "a b" becomes "a".
            presenter.bindDeviceWithDSNMothed(
                deviceId,
                subNodeBean.source,
                AppData.currentHomeId,
                2,
                subNodeBean.getCloudValue().split(" ")[0],
                subNodeBean.productName,
                "${subNodeBean.productName} ${deviceId}",   //设备名称
                subNodeBean.pid
            )
        } else {
            when (subNodeBean.deviceFactoryAndType) {
                DeviceFactoryAndType.ALI_GATEWAY -> {
                    startProgressRotation(80, 2000)
                    // The gateway bind starts later, when the presenter delivers the code to
                    // onGatewayAuthCode.
                    presenter.getGetwayAuthCode(AppData.currentHomeId)
                }

                DeviceFactoryAndType.ALI_DEVICE -> {
                    // A device whose cached entry marks it as gateway family binds at once with
                    // the AYLA_ALI_BOTH cloud value. Otherwise a node auth code is requested, and
                    // onNodeAuthCode continues from there. If the entry is missing, the device is
                    // treated as not gateway family.
                    val isGateWayFamily = AppData.deviceList?.firstOrNull {
                        it.deviceId2 == deviceId
                    }?.isGatewayFamily ?: false
                    if (isGateWayFamily) {
                        bindDevice(
                            subNodeBean.getCloudValue(
                                GatewayType.AYLA_ALI_BOTH
                            )
                        )
                    } else {
                        presenter.getNoteDeviceAuthCode(AppData.currentHomeId)
                    }
                    startProgressRotation(60, 8000)

                }

                DeviceFactoryAndType.AYLA_GATEWAY -> {
                    startProgressRotation(60, 3000)
                    // This branch passes subNodeBean.source, not 1, into checkDeviceBindStatus.
                    // One of three binds then runs inside its callback, depending on configMode.
                    checkDeviceBindStatus(
                        this@DistributionNetworkActivity,
                        subNodeBean.source, deviceId, subNodeBean.pid
                    ) {
                        if (configMode == "ap_config_mode") {    //单独AP泛数据形式
                            // AP mode binds with the setupToken read from the intent, and both the
                            // name and nickname are the product name.
                            presenter.bindWithSetupToken(
                                BindGetwayReq(
                                    deviceId,
                                    subNodeBean.source,
                                    AppData.currentHomeId,
                                    2,
                                    subNodeBean.getCloudValue(),
                                    subNodeBean.productName,
                                    subNodeBean.productName,
                                    subNodeBean.pid
                                ),
                                setupToken
                            )
                        } else if (configMode == "a6_config_mode") {   //A6配网专用泛数据
                            // If the intent has no extras, this branch sends nothing. The
                            // animation started above keeps running anyway.
                            val params = intent.extras
                            if (params != null) {
                                val deviceInfo = mapOf(
                                    "deviceId" to params.getString("deviceId", ""),
                                    "cuId" to subNodeBean.source,
                                    "scopeId" to AppData.currentHomeId,
                                    "scopeType" to 2,
                                    "deviceCategory" to subNodeBean.getCloudValue(),
                                    "deviceName" to subNodeBean.productName,
                                    "nickName" to subNodeBean.productName,
                                    "pid" to subNodeBean.pid
                                )
                                val regToken = params.getString("regToken", "")
                                val tempToken = params.getString("tempToken", "")
                                // This local deviceId from the extras hides the field of the same
                                // name, so the A6 request uses the extras value.
                                val deviceId = params.getString("deviceId", "")
                                presenter.loginAndBindA6Device(
                                    BindA6DeviceRequest(
                                        deviceInfo, deviceId, regToken, tempToken
                                    )
                                )
                            }

                        } else {
                            presenter.bindDeviceWithDSNMothed(
                                deviceId,
                                subNodeBean.source,
                                AppData.currentHomeId,
                                2,
                                subNodeBean.getCloudValue(),
                                subNodeBean.productName,
                                "${subNodeBean.productName}",
                                subNodeBean.pid
                            )
                        }
                    }


                }

                DeviceFactoryAndType.AYLA_WIFI_DEVICE,
                DeviceFactoryAndType.ALI_WIFI_DEVICE -> {
                    // For Wi-Fi devices no bind-status check is made: AP mode uses the setup
                    // token, and any other mode binds with the stored Wi-Fi name and password.
                    startProgressRotation(60, 5000)
                    if (configMode == "ap_config_mode") {    //单独AP泛数据形式
                        presenter.bindWithSetupToken(
                            BindGetwayReq(
                                deviceId,
                                subNodeBean.source,
                                AppData.currentHomeId,
                                2,
                                subNodeBean.getCloudValue(),
                                subNodeBean.productName,
                                "${subNodeBean.productName}",
                                subNodeBean.pid
                            ),
                            setupToken
                        )
                    } else {
                        presenter.bindZigBeeNodeWithGatewayDSN(
                            wifiName,
                            wifiPassword,
                            subNodeBean.source,
                            AppData.currentHomeId,
                            subNodeBean.getCloudValue(),
                            subNodeBean.productName,
                            subNodeBean.pid
                        )
                    }
                }

                DeviceFactoryAndType.AYLA_DEVICE -> {
                    startProgressRotation(60, 3000)
                    // A plain device goes through bindDevice, which chooses a single bind or a
                    // multi bind from the multi_device_ids extra.
                    bindDevice(subNodeBean.getCloudValue())
                }

                else -> {}

            }
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
    }

}

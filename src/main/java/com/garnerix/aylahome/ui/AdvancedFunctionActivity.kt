/*
 * Activity that shows a device's advanced settings as a list of rows and applies the changes made
 * from those rows or from the screens they open. It reads the device and options from the launch
 * intent and builds the rows in a fixed order, because the room row and the section headers are
 * found by position. It then loads the room, the group whitelist, product info, the display config
 * and the device's platform status. Results from child screens go back to the server through
 * `api`, and the matching rows are updated. On back, the device and `eventCode` are returned to
 * the caller. `onPostSetup` reads `adapter.data[1]`, so it relies on `initView` having filled the
 * list first.
 */
package com.garnerix.aylahome.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.garnerix.aylahome.MainActivity
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.DeviceFunctionAdapter
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.aylahome.mvp.presenter.AdvancedFunctionPresenter
import com.garnerix.aylahome.mvp.view.AdvancedFunctionView
import com.garnerix.aylahome.ui.group.GroupDeviceManagerActivity
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.DeviceFactoryAndType
import com.garnerix.base.bean.DeviceUseBean
import com.garnerix.base.bean.DisplayConfig
import com.garnerix.base.bean.PurposeComboBean
import com.garnerix.base.bean.ReplaceDeviceRequest
import com.garnerix.base.bean.RoomBean
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.bean.SubNode
import com.garnerix.base.common.AppData
import com.garnerix.base.common.CommonUtils
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.request
import com.garnerix.base.ext.requestCombine
import com.garnerix.base.ext.requestObservable
import com.garnerix.base.ext.requestWithDefaults
import com.garnerix.base.ext.requestWithoutToast
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ext.showCustomToast
import com.garnerix.base.ext.showToast
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.ui.activity.BasicMvpActivity
import com.garnerix.base.utils.AppUtil
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.ProgressLoading
import com.garnerix.base.widgets.stateview.StateLayout
import com.garnerix.camera.constants.CommonData
import com.garnerix.camera.ui.activities.DeviceConfigActivity
import com.garnerix.user.bean.DeviceFunctionBean
import com.garnerix.user.ui.home.DeviceManageActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import io.reactivex.rxjava3.core.Observable
import app.actions.AdvancedFunctionClickListener

/**
 * 设备高级功能
 */
@SuppressLint("NotifyDataSetChanged")
@Route(path = "/main/advance")
class AdvancedFunctionActivity : BasicMvpActivity<AdvancedFunctionView, AdvancedFunctionPresenter>(),
    AdvancedFunctionView {

    /**
     * Device passed in under "devicesBean". When it is an ABP node, `getCurrentDevice` sends room,
     * rename, group and replace operations to `subDevice` instead.
     */
    var device: DeviceBean? = null
    var serviceKey: String? = null
    /**
     * Only set in the IP camera branch of `onPostSetup`, and read by `checkOnline`, so for other
     * devices it stays false.
     */
    var online = false
    var isManager = false
    /**
     * Set when the platform lookup fails with the removed-device code; after that `loadGroupInfo`
     * no longer appends the group row.
     */
    private var deviceRemoved = false
    var subDevice: DeviceBean? = null
    var connectedWifiSsid: String? = null
    var displayConfig: DisplayConfig? = null
    internal var purposeList: List<PurposeComboBean>? = null
    /**
     * Set from the "key" list in `onNewIntent`; when true for an ABP node, back opens
     * `MainActivity` instead of returning a result.
     */
    private var purposeSelected = false
    internal var subNode: SubNode? = null
    internal val adapter = DeviceFunctionAdapter()
    /**
     * Lazy so that the same instance added in `initView` can later be passed to
     * `removeItemDecoration`, which only removes that exact object.
     */
    private val itemDecoration by lazy {
        DeviceFunctionItemDecoration()
    }
    internal val api = NetWork.instance.createService(CommonApi::class.java)
    /**
     * Stays -1 unless result 1008 arrives with RESULT_OK; it is sent back as "event" in
     * `onBackPressed`.
     */
    private var eventCode = -1
    /**
     * Product ids that may create groups, replaced in full each time `loadGroupInfo` gets its
     * response.
     */
    private val groupWhiteList = ArrayList<String>()
    internal var defaultType = 1
    /**
     * Replaced by the "home_id" extra when present; `checkRole` compares it with the app's current
     * home.
     */
    internal var homeId = AppData.currentHomeId

    /**
     * For a non-ABP device the room arrives through the presenter into `showRoom`. For an ABP node
     * two `DeviceLoadMapper` steps are chained and the room is written straight into the room row.
     */
    override fun onPostSetup() {
        if (device?.isAbpNode != true) {
            presenter.getDeviceRoom(device?.deviceId2 ?: "")

            loadGroupInfo()
        } else {
            // Returning here skips the display config and platform requests, so the state layout
            // stays on the loading view set in `initView`.
            if (device?.deviceId2.isNullOrEmpty()) {
                showToast("设备deviceId信息缺失")
                return
            }

            // `device` is non-null here because a null device makes the deviceId check above
            // return.
            val observableRoom = Observable.just(device!!)
                .flatMap { DeviceLoadMapper(this, 0).apply(it) as Observable<Any> }
                .flatMap { DeviceLoadMapper(this, 1).apply(it) as Observable<BaseResp<RoomBean>> }

            requestObservable(observableRoom, this, {
                val room = it.data
                if (room != null) {
                    subDevice?.roomName = room.roomName
                    // Index 1 is the room row because `buildFunctionList` always adds name, room
                    // and details first.
                    val item = adapter.data[1] as DeviceFunctionBean
                    item.id = room.id
                    item.value = room.roomName
                }
                // Runs even when no room came back, refreshing the name and room rows (positions 0
                // and 1).
                adapter.notifyItemRangeChanged(0, 2)
            }, { })
        }

        val deviceBean = device
        if (deviceBean != null) {
            // For IP cameras only managers see the remove button.
            if (deviceBean.isIpCamera) {
                val tvDelete = findViewById<TextView>(R.id.btn_remove)
                tvDelete.setVisible(isManager)
                lifecycleScope.launch(Dispatchers.Main) {
                    online = deviceBean.isOnline
                    fetchDeviceWifi(this, null, deviceBean)
                }
            }
            // A failed fetch leaves `displayConfig` null, so `saveDisplayConfig` later creates a
            // config instead of updating one.
            if (deviceBean.isSwitchDevice || deviceBean.isGateway || deviceBean.isSceneDevice) {
                requestWithoutToast(api.getDisplayConfig(deviceBean.deviceId2),
                    this, { displayConfig = it.data }, { displayConfig = null })
            }
            // Both outcomes end on the content view; only the error path with code 280404 also
            // rebuilds the screen.
            request(this, { api.getDevicePlatform(deviceBean.deviceId2) }, {
                findViewById<StateLayout>(R.id.stateLayout).showContent()
            }, { e ->
                e.apply {
                    // 设备已退网
                    if (getErrorCode() == 280404) {
                        deviceRemoved = true
                        // The rows and the decoration are removed together so that the section
                        // titles are not drawn over an empty list.
                        adapter.setNewData(null)
                        findViewById<RecyclerView>(R.id.rv_functions)
                            .removeItemDecoration(itemDecoration)

                        // The guard keeps a second run from stacking another device-info header.
                        if (!adapter.hasHeaderLayout()) {
                            val deviceInfoView = LayoutInflater.from(this@AdvancedFunctionActivity)
                                .inflate(R.layout.lib_home_item_device_info, null, false)
                            deviceInfoView.findViewById<ImageView>(R.id.iv_logo)
                                .setImageResource(R.drawable.lib_home_device_offline_gateway)
                            deviceInfoView.findViewById<TextView>(R.id.tv_device_name).text = "设备已退网"
                            deviceInfoView.setPadding(
                                0,
                                40.dpToPx(),
                                0, 20.dpToPx()
                            )
                            adapter.addHeaderView(deviceInfoView)
                        }

                        // Both action buttons get the enabled blue style and 20 dp margins on the
                        // left, top and right.
                        findViewById<TextView>(R.id.btn_replace)
                            .setBackgroundResource(R.drawable.lib_common_btn_blue_bg_enable)

                        findViewById<TextView>(R.id.btn_remove)
                            .setBackgroundResource(R.drawable.lib_common_btn_blue_bg_enable)

                        (findViewById<TextView>(R.id.btn_replace).layoutParams as LinearLayout.LayoutParams)
                            .apply {
                                setMargins(20.dpToPx(), 20.dpToPx(), 20.dpToPx(), 0)
                            }
                        (findViewById<TextView>(R.id.btn_remove).layoutParams as LinearLayout.LayoutParams)
                            .apply {
                                setMargins(20.dpToPx(), 20.dpToPx(), 20.dpToPx(), 0)
                            }
                    }
                }
                findViewById<StateLayout>(R.id.stateLayout).showContent()
            })
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<StateLayout>(R.id.stateLayout).showLoading()

        // Only the presence of "multi_bind" matters, not its value; when present, both remove and
        // replace are hidden.
        intent.extras?.apply {
            device = getParcelable("devicesBean")
            serviceKey = getString("ServiceKey")
            isManager = getBoolean("isManager", false)
            homeId = getString("home_id") ?: AppData.currentHomeId

            findViewById<TextView>(R.id.btn_remove).setVisible(!containsKey("multi_bind"))
            findViewById<TextView>(R.id.btn_replace).setVisible(!containsKey("multi_bind"))
        }
        findViewById<TextView>(R.id.btn_remove).setOnClickListener(ActivityActionClickListener(this, 0))

        findViewById<RecyclerView>(R.id.rv_functions).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_functions).addItemDecoration(itemDecoration)
        findViewById<RecyclerView>(R.id.rv_functions).adapter = adapter

        // With no device in the extras the list is empty, and `onPostSetup` then only shows the
        // content view.
        adapter.setNewData(buildFunctionList())
        adapter.setOnItemClickListener(AdvancedFunctionHandler(this))
        // Debounced. The string returned by `replaceNeedInfo` goes to `GatewayDsnHandler`, with
        // null turned into an empty string.
        findViewById<TextView>(R.id.btn_replace).setDebouncedClick {
            getCurrentDevice()?.apply {
                request(this@AdvancedFunctionActivity, { replaceNeedInfo() },
                    { GatewayDsnHandler(this@AdvancedFunctionActivity)(it.orEmpty()) }, ReplaceErrorHandler)
            }
        }
    }

    /**
     * True if either the main device's or the sub-device's pid is in the whitelist; a null device
     * counts as not listed.
     */
    fun isInWhiteList(): Boolean {
        return (device?.let {
            groupWhiteList.contains(it.pid)
        } ?: false) || (subDevice?.let {
            groupWhiteList.contains(it.pid)
        } ?: false)
    }

    /**
     * Row order is a contract. Index 0 is the name, 1 the room, 2 the details, and index 3 starts
     * the "功能设置" section drawn by the item decoration. For example, a gateway gives name, room,
     * details, key config and display mode: five rows, with the second header above key config.
     * The name falls back from nickname to deviceName2 to "未知".
     */
    private fun buildFunctionList(): ArrayList<DeviceFunctionBean> {
        val functionList = ArrayList<DeviceFunctionBean>()
        device?.let {
            functionList.add(
                DeviceFunctionBean("设备名称", (it.nickname ?: it.deviceName2
                ?: "未知"))
            )
            functionList.add(
                DeviceFunctionBean("设备房间", "未知")
            )
            functionList.add(
                DeviceFunctionBean("设备详情", "")
            )
            if (it.isSwitchDevice || it.isGateway || it.isAbpNode) {
                functionList.add(
                    DeviceFunctionBean("按键配置", "")
                )
            }
            if (it.isSwitchDevice || it.isGateway || it.isAbpNode || it.isSceneDevice) {
                functionList.add(
                    DeviceFunctionBean("展示方式", "")
                )
            }
            if (it.isSwitchModule) {
                functionList.add(
                    DeviceFunctionBean("开关名称", "")
                )
            }
            if (it.isPirDevice) {
                functionList.add(
                    DeviceFunctionBean("告警设置", "")
                )
            }
            // The four camera rows are added only for managers.
            if (it.isIpCamera && isManager) {
                functionList.add(DeviceFunctionBean("移动侦测设置", ""))
                functionList.add(
                    DeviceFunctionBean("画面与声音", "")
                )
                functionList.add(
                    DeviceFunctionBean("WiFi网络", "")
                )
                functionList.add(
                    DeviceFunctionBean("内存卡格式化", "")
                )
            }
        }
        return functionList
    }

    /**
     * Returns at once when there is no current device, for example an ABP node whose `subDevice`
     * is still null. `requestCombine` delivers both responses together as a pair.
     */
    internal fun loadGroupInfo() {
        val currentDevice = getCurrentDevice() ?: return
        requestCombine({ api.getGroupWhitelist() },
            { fetchProductInfo(currentDevice) },
            {
                val (whiteList, productInfo) = it
                groupWhiteList.clear()
                groupWhiteList.addAll(whiteList ?: emptyList())
                // The group row is appended after all other rows, so it never shifts the fixed
                // indices 0 to 3.
                if (!currentDevice.isSwitchDevice && isInWhiteList() && !deviceRemoved) {
                    adapter.addData(DeviceFunctionBean("创建编组", ""))
                }

                subNode = productInfo
                val deviceFactoryAndType = productInfo?.deviceFactoryAndType
                // Replace is hidden when the device is not replaceable, is a wall switch, or its
                // product is one of the two WiFi factory types; otherwise it is shown.
                if (!currentDevice.isReplaceable ||
                    currentDevice.isWallSwitch ||
                    deviceFactoryAndType == DeviceFactoryAndType.ALI_WIFI_DEVICE ||
                    deviceFactoryAndType == DeviceFactoryAndType.AYLA_WIFI_DEVICE
                ) {
                    findViewById<TextView>(R.id.btn_replace).setVisible(false)
                } else {
                    findViewById<TextView>(R.id.btn_replace).setVisible(true)
                }
            })
    }

    fun getCurrentDevice(): DeviceBean? =
        if (device?.isAbpNode == true) subDevice else device

    /**
     * The comparison is emitted on IO, and any exception becomes false. `callback` runs in the
     * lifecycleScope coroutine, which uses the main dispatcher by default.
     */
    fun checkRole(callback: ((Boolean) -> Unit)?) {
        lifecycleScope.launch {
            flow { emit(AppData.currentHomeId) }.map { it == homeId }.flowOn(Dispatchers.IO)
                .catch { emit(false) }.collect { callback?.invoke(it) }
        }
    }

    fun startGroupDeviceManager(groupCount: Int) {
        val currentDevice = getCurrentDevice()
        startActivity(IntentExt.createIntent(this, GroupDeviceManagerActivity::class.java,
            "device" to currentDevice, "count" to groupCount))
    }

    /**
     * Writes pid and deviceId2 into shared `CommonData` fields before starting the config screen,
     * which is launched with resetDevice = true. The string template turns a null id into the text
     * "null".
     */
    fun startDeviceConfig() {
        CommonData.deviceToken = device?.pid
        CommonData.dsn = "${device?.deviceId2}"
        startActivity(
            IntentExt.createIntent(this, DeviceConfigActivity::class.java, "resetDevice" to true)
        )
    }

    /**
     * Shows the offline toast as a side effect and returns false when the device is not online.
     */
    fun checkOnline(): Boolean {
        return if (online) true else {
            showCustomToast("设备已离线", null)
            false
        }
    }

    /**
     * If `DeviceManageActivity` is still in the back stack, finishing returns to it; otherwise
     * `MainActivity` is started.
     */
    override fun onDeviceRemoved() {
        if (ActivityUtils.isActivityExistsInStack(DeviceManageActivity::class.java))
            finish()
        else
            startActivity(IntentExt.createIntent(this, MainActivity::class.java))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 选择房间
        if (requestCode == 1005
            && resultCode == Activity.RESULT_OK
        ) {
            val room = data?.getSerializableExtra("data") as? RoomBean
            if (room != null) {
                // Sends a body of the form {"deviceIds":[id],"roomId":room.id}, with an empty id
                // when there is no current device.
                val resultJsonObject = JsonObject()
                val deviceIds = JsonArray()
                deviceIds.add(getCurrentDevice()?.deviceId2 ?: "")
                resultJsonObject.add("deviceIds", deviceIds)
                resultJsonObject.addProperty("roomId", room.id)
                val body = CommonUtils.json2Body(resultJsonObject)
                requestWithDefaults(api.addDevicesForRoom(body), this, AddDeviceToRoomCallback(this, room))
            }
        // 修改设备名称
        } else if (requestCode == 1006
            && resultCode == Activity.RESULT_OK
        ) {
            data?.getStringExtra("name")?.let { name ->
                val body = JsonObject()
                body.addProperty("nickName", name)
                requestWithDefaults(api.deviceRename(getCurrentDevice()?.deviceId2 ?: "", CommonUtils.json2Body(body)), this,
                    DeviceRenameCallback(this, name))
            }
        // 设备用途
        } else if (requestCode == 1007
            && resultCode == Activity.RESULT_OK
        ) {
            // A non-empty "id" replaces the device pid; the purpose name goes into the row with
            // that title, if such a row exists.
            val purpose = data?.getSerializableExtra("data") as? DeviceUseBean
            val id = data?.getStringExtra("id") ?: ""
            if (purpose != null) {
                if (id.isNotEmpty()) device?.pid = id
                device?.purposeName = purpose.purposeName
                adapter.data.find { (it as DeviceFunctionBean).title == "设备用途" }?.apply {
                    value = purpose.purposeName
                }
                adapter.notifyDataSetChanged()
            }
        } else if (requestCode == 1008
            && resultCode == Activity.RESULT_OK
        ) {
            // Only stored here, to be reported through `onBackPressed`.
            eventCode = requestCode
        } else if (requestCode == 1011
            && resultCode == Activity.RESULT_OK
        ) {
            // Reloads the sub-device's combo list into `purposeList`.
            val deviceId = subDevice?.deviceId2
            if (!deviceId.isNullOrEmpty()) {
                requestWithDefaults(api.getSubDeviceComboInfo(subDevice!!.deviceId2), this,
                    { purposeList = it.data })
            }
        } else {
            // Any other result, including a cancelled 1008, resets the code. Trace: 1008 OK sets
            // 8→1008; a later 1005 OK leaves it at 1008; a later cancelled 1005 falls through to
            // here and sets -1.
            eventCode = -1
        }
    }

    /**
     * Returns the current `device`, possibly changed in `onActivityResult`, together with
     * `eventCode`, so the caller can refresh.
     */
    override fun onBackPressed() {
        if (device?.isAbpNode == true && purposeSelected) {
            startActivity(IntentExt.createIntent(this, MainActivity::class.java))
        } else if (device != null) {
            val intent = Intent()
            intent.putExtra("data", device)
            intent.putExtra("event", eventCode)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stored so that later `intent` reads see the new extras.
        setIntent(intent)
        intent?.apply {
            extras?.apply {
                // A new device rebuilds the rows but does not reload the room or group info.
                val bean = getParcelable<DeviceBean>("devicesBean")
                if (bean != null) {
                    device = bean
                    adapter.setNewData(buildFunctionList())
                }
            }
        }
        // A "deviceId" extra starts a replacement of the current device with that id. The dialog
        // cannot be cancelled, and on success it closes and the screen finishes.
        intent?.getStringExtra("deviceId")?.apply {
            getCurrentDevice()?.let {
                val requestBean = ReplaceDeviceRequest(
                    it.cuId, this, it.pid, null, it.deviceId2, AppData.currentHomeId, "2", null
                )
                val loading = ProgressLoading.create(this@AdvancedFunctionActivity,
                    "替换设备中", false)
                loading.showIfNotShowing()
                request(this@AdvancedFunctionActivity, { api.replaceDevice(requestBean) },
                    {
                        loading.dismiss()
                        finish()
                    }, ReplaceDeviceErrorCallback(loading))
            }
        }
        // True when any entry has a non-empty name and a pid that parses to `defaultType`; a
        // missing list leaves the flag unchanged.
        intent?.getParcelableArrayListExtra<PurposeComboBean>("key")?.let { list ->
            this.purposeSelected = list.find {
                it?.name.isNullOrEmpty().not() && AppUtil.parsePropertyValue(it.pid) == defaultType
            } != null
        }
    }

    override fun getLayoutId() = R.layout.activity_advanced_function

    /**
     * Finds the row by title instead of by index, so it also works after rows are appended.
     */
    override fun showRoom(room: RoomBean?) {
        if (room == null) return
        val item = adapter.data.find { (it as DeviceFunctionBean).title == "设备房间" }
            as DeviceFunctionBean?
        item?.id = room.id
        item?.value = room.roomName
        adapter.notifyDataSetChanged()
    }

    /**
     * Adds a 36 dp gap above adapter positions 0 and 3 and draws the two section titles in those
     * gaps in 14 sp grey text.
     */
    class DeviceFunctionItemDecoration : RecyclerView.ItemDecoration() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = SizeUtils.sp2px(14f).toFloat()
            color = Color.parseColor("#A0A7B6")
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val pos = parent.getChildAdapterPosition(view)
            if (pos == DEFAULT_INDEX
                || pos == DEFAULT_INDEX + 3
            ) {
                outRect.top = 36.dpToPx()
            }
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // Null when that row is not laid out, for example when it is scrolled off, so its
            // title is skipped.
            val firstChild = parent.findViewHolderForAdapterPosition(DEFAULT_INDEX)?.itemView
            firstChild?.apply {
                // The baseline centers the text in the space above the first child: top / 2 minus
                // the midpoint of the font ascent and descent.
                c.drawText("设备信息", 20.dpToPx().toFloat(),
                    this.top / 2f - (paint.fontMetrics.bottom + paint.fontMetrics.top) / 2,
                    paint)
            }

            val lastChild = parent.findViewHolderForAdapterPosition(DEFAULT_INDEX + 3)?.itemView
            lastChild?.apply {
                // Centers the title 18 dp above row 3, the middle of its 36 dp gap. For example,
                // with a top of 400 px and 18 dp = 54 px, the baseline is 346 px minus the
                // font-metrics midpoint.
                c.drawText("功能设置", 20.dpToPx().toFloat(),
                    this.top - 18.dpToPx() - (paint.fontMetrics.bottom + paint.fontMetrics.top) / 2,
                    paint)
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Updates when the loaded config already has a display type and creates one otherwise;
         * both send the same JSON body built from the current device and home.
         */
        @JvmStatic
        fun AdvancedFunctionActivity.saveDisplayConfig(type: Int) {
            val deviceId = getCurrentDevice()?.deviceId2 ?: ""
            val displayConfig = DisplayConfig(deviceId, 1, type, AppData.currentHomeId)
            if (this.displayConfig?.displayType != null) {
                requestWithDefaults(api.updateDisplayConfig(GsonUtils.toJson(displayConfig).toJsonRequestBody()),
                    this, UpdateDisplayConfigCallback(this, displayConfig))
            } else {
                requestWithDefaults(api.saveDisplayConfig(GsonUtils.toJson(displayConfig).toJsonRequestBody()),
                    this, CreateDisplayConfigCallback(this, displayConfig))
            }
        }

        @JvmStatic
        fun AdvancedFunctionActivity.showFormatSdDialog() {
            val formatDialog = CommonDialog(this).apply {
                setMessage("内存卡格式化将会删除内存卡中所有文件，确认格式化吗？")
                setConfirmTextWithColor("确认",
                    getColor(R.color.lib_theme_alert_text_color))
                setCancelClickListener(DialogButtonListener(this, 3))
                setConfirmClickListener(AdvancedFunctionClickListener(this, this@showFormatSdDialog, 2))
            }
            formatDialog.show()
        }
    }
}

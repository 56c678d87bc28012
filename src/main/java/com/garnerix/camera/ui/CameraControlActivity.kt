/*
 * Shows one camera's live picture and drives its controls through a CameraControlDelegate built on
 * the surface view, which is also published as CameraControlDelegate.instance while this screen
 * owns it. fetchData calls startPreview, which shows the loading view and calls startPlay.
 * startPlay arms a loading timeout before any request runs. getProperties reads the device's keys
 * and checks online state, link count and sleep before calling openCamera. The delegate reports
 * back through onResult, which sets the state to PLAY and builds the PTZ and favorite tabs. The
 * state, the loading flags and the selected state of the volume, talk and sleep icons are shared
 * by these steps and by the helper listeners, and several actions first require the picture to be
 * playing. onDestroy stops recording and talk before it releases the delegate.
 */
package com.garnerix.camera.ui

import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.camera.listeners.CameraControlObserver
import com.garnerix.base.common.AppData
import com.garnerix.base.ext.IntentExt
import com.garnerix.camera.adapter.AlarmRecordAdapter
import com.garnerix.camera.viewmodels.CameraViewModel
import android.view.SurfaceView
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ext.showToast
import com.garnerix.base.widgets.CircleProgressBar
import com.garnerix.base.widgets.CircleProgressDialog
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.camera.R
import com.garnerix.camera.bean.CLARITY
import com.garnerix.camera.bean.IPCMsg
import com.garnerix.camera.bean.STATE
import kotlinx.coroutines.launch
import com.garnerix.camera.bean.favorite.IpcPoint
import com.garnerix.camera.constants.CommonData
import com.garnerix.camera.interfaces.IPCameraCallback
import com.garnerix.camera.net.Http
import com.garnerix.camera.ui.base.BaseCameraActivity
import com.garnerix.camera.ui.fragment.CloudControlFragment
import com.garnerix.camera.ui.fragment.FavoriteFragment
import com.garnerix.camera.utils.FileUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import android.animation.Animator
import app.callback3.MultiListener
import app.click.ClickHandler
import org.json.JSONObject
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import app.camera.listeners.CameraControlClickListener
import app.camera.listeners.CameraControlRunnable
import app.camera.listeners.CameraOrientationListener
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.widgets.RockerView
import com.garnerix.camera.utils.GravitySensorManager
import com.garnerix.camera.widget.CameraConstraintLayout
import com.garnerix.base.common.AliOSSUtil
import com.garnerix.camera.ui.dialog.AddFavoriteDialog
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import rx.applySchedulers

/**
 * 摄像机实时画面与控制：连接并播放、截图、录像、对讲、声音、云台控制与收藏位置、内存卡格式化。
 * 设备取自 "data"（DeviceBean）；配网成功页不带参数启动时，取刚绑定的设备（CommonData）。
 */
class CameraControlActivity : BaseCameraActivity(), IPCameraCallback,
    CloudControlFragment.OnCloudListener, FavoriteFragment.OnCloudListener {

    /**
     * Action ids that the delegate passes to onResult; only these three are handled there.
     */
    companion object {
        // ZTCamera 回调：打开摄像头成功 / 失败
        private const val OPEN_SUCCESS = 20
        private const val OPEN_FAILED = 21
        // 截图已写入
        private const val SNAPSHOT_SAVED = 27

        /**
         * 内存卡格式化确认框的确定键（ClickHandler kind 22）
         */
        @JvmStatic
        fun onConfirmClick(dialog: CommonDialog, activity: CameraControlActivity, view: View) {
            // The confirmation is closed first, so the progress dialog that formatStorage opens is
            // the only one on screen.
            dialog.dismiss()
            activity.formatStorage()
        }
    }

    /**
     * Null when the screen is started without "data"; deviceId, pid and the title then fall back
     * to the just-bound device in CommonData.
     */
    var deviceBean: DeviceBean? = null
    var deviceId: String = ""
    var pid: String = ""
    /**
     * Stays null until getProperties has run; onResume relaunches the connection check only once
     * it is set.
     */
    var serviceKey: String? = null
    /**
     * Filled by getDeviceInfo even when the device is offline; it is later passed to
     * FavoriteFragment and written into each saved preset point.
     */
    var cuId: Int? = null
    /**
     * Passed to FavoriteFragment when the tab pages are created.
     */
    var isManager = true

    val viewModel: CameraViewModel by viewModels()

    /** 最近的告警记录 */
    private val alarmAdapter = AlarmRecordAdapter()
    /**
     * Gives outside helpers, such as the alarm observer, access to the private alarm adapter.
     */
    fun messageAdapter(): AlarmRecordAdapter = alarmAdapter
    var observedFlag = false

    /**
     * Created in initView and released in onDestroy; most calls go through ?. so they do nothing
     * before it exists.
     */
    var cameraDelegate: CameraControlDelegate? = null
    /**
     * Set by onAddPoint to the snapshot taken for a new favorite point.
     */
    var imagePath: String? = null
    /**
     * Cleared when the delegate reports SNAPSHOT_SAVED.
     */
    var snapshotInProgress = false
    var videoPath: String = ""
    /**
     * Set only when a tap turns recording from off to on, so the time marks the start of the
     * current recording.
     */
    var lastRecordStart = 0L
    /** 对讲开始时画面声音开着：对讲时关掉，结束后恢复 */
    var talkOnPlayback = false
    /**
     * Written by updateState and sleepStateChanged; updateSleepMode reads it to decide whether to
     * reconnect.
     */
    var state = STATE.ONLINE
    /** 休眠请求进行中 */
    var dormant = false

    /**
     * Both views are assigned in initView before showCloudPanel(-1) uses them.
     */
    lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2
    private lateinit var tvTips: TextView

    override fun getLayoutId(): Int = R.layout.activity_camera_control

    override fun initView(savedInstanceState: Bundle?) {
        // The device fields are read before the delegate is built, because the delegate is
        // constructed with deviceId.
        deviceBean = intent.getParcelableExtra("data")
        deviceId = deviceBean?.deviceId ?: CommonData.dsn
        pid = deviceBean?.pid ?: CommonData.subNode?.pid ?: ""
        // The title uses the nickname if it is non-empty, else the device name, else the product
        // name. For example, nickname "" and deviceName "Cam" gives "Cam".
        findViewById<NPHeaderBar>(R.id.header_bar).setTitle(
            deviceBean?.nickname?.takeIf { it.isNotEmpty() } ?: deviceBean?.deviceName
                ?: CommonData.subNode?.productName ?: ""
        )

        tvTips = findViewById(R.id.tvTips)
        tabLayout = findViewById(R.id.tabLayout)
        viewPager = findViewById(R.id.viewPager)
        tabLayout.addOnTabSelectedListener(CloudLayoutTabListener())

        val surfaceView = findViewById<SurfaceView>(R.id.surfaceView)
        // The new delegate replaces any earlier static instance; onDestroy clears the static only
        // if it still points to this screen's delegate.
        cameraDelegate = CameraControlDelegate(deviceId, this, surfaceView)
        CameraControlDelegate.instance = cameraDelegate

        // A tap on the tip text retries the connection, for example after "连接失败，点击重试" is shown.
        tvTips.setDebouncedClick { startPlay() }
        findViewById<View>(R.id.ivSnapshot).setDebouncedClick { snapshot() }
        findViewById<View>(R.id.ivRecord).setDebouncedClick { toggleRecord() }
        findViewById<View>(R.id.ivTalk).setDebouncedClick { toggleTalk() }
        findViewById<View>(R.id.ivSleep).setDebouncedClick { toggleSleep() }
        findViewById<View>(R.id.ivVolume).setDebouncedClick { toggleVolume() }
        findViewById<View>(R.id.ivCloud).setDebouncedClick { if (checkPlaying()) showCloudPanel(0) }
        // The panel starts hidden; its adapter is still null here, so no page is selected.
        showCloudPanel(-1)

        // 最近告警：点击播放，查看全部进入告警记录
        findViewById<RecyclerView>(R.id.rvAlarm).adapter = alarmAdapter
        // Alarm item taps go to the same orientationListener object that also receives the gravity
        // sensor readings.
        alarmAdapter.setOnItemClickListener(orientationListener)
        viewModel.alarmList.observe(this, CameraControlObserver(this, 0))
        findViewById<View>(R.id.tvAlarmAll).setDebouncedClick(InitAlarmAction(this))
        findViewById<View>(R.id.tvWatchVideo).setDebouncedClick {
            if (!checkPlaying()) return@setDebouncedClick
            // The memory card status check runs only while the picture is playing.
            lifecycleScope.launch { GetSDCardStatusLauncher(this@CameraControlActivity, {}, true, this@CameraControlActivity).run(this) }
        }
        findViewById<View>(R.id.to_photo_album).setDebouncedClick {
            startActivity(IntentExt.createIntent(this, IPCAlbumActivity::class.java))
        }
        findViewById<NPHeaderBar>(R.id.header_bar).rightView.setOnClickListener {
            // The header's right button first asks for the user's role in the current home; the
            // callback receives the device to open the advanced page.
            viewModel.requestRole(lifecycleScope, AppData.getCurrentHomeId(), ToAdvancePageAction(deviceBean, this))
        }
        initLandControls()
    }

    /**
     * The alarm list and the camera connection start together; neither waits for the other.
     */
    override fun fetchData() {
        viewModel.requestAlarm(deviceId)
        startPreview()
    }

    /** 打开摄像头时是否带声音（startPlay 的 isAudio） */
    private var playAudio = true

    /**
     * 读取设备属性里的 serviceKey/sessionKey，设备在线且连接数未满时打开摄像头
     */
    fun startPlay(isAudio: Boolean = true) {
        // waitForPicture arms the timeout before the coroutine starts, so a request that never
        // returns still ends in the timeout.
        showTips("连接中…")
        playAudio = isAudio
        waitForPicture()
        lifecycleScope.launch { launchDeviceProperties(this, { showTips("连接失败，点击重试") }, false) }
    }

    /**
     * 设备属性：serviceKey/sessionKey 交给摄像头，设备在线、连接数未满且未休眠时打开摄像头（open）
     */
    suspend fun getProperties(open: Boolean) {
        // The keys are handed to the delegate before the online check, so they are set even when
        // the device turns out to be offline or asleep.
        val properties = Http.getDevProperties(deviceId)
        serviceKey = properties.firstOrNull { it.propertyName == "ipc_service_key" }?.propertyValue
        val sessionKey = properties.firstOrNull { it.propertyName == "ipc_session_key" }?.propertyValue
        cameraDelegate?.setServiceAndSessionKey(serviceKey.toString(), sessionKey.toString())
        // A null link count means the device is offline; the tips show it and the camera is not
        // opened.
        val linkCount = fetchProperties()
        if (linkCount == null) {
            updateState(STATE.OFFLINE)
            showTips("设备已离线")
            return
        }
        // The limit is four streams: with 4 links open the request stops here, with 3 it goes on.
        if (linkCount >= 4) {
            showTips("最多支持4路同时播放")
            return
        }
        // "1" means the device is asleep; updateState(SLEEP) then stops the picture and selects
        // the sleep icons.
        if (SleepStatusTask(this@CameraControlActivity).run() == "1") {
            updateState(STATE.SLEEP)
            return
        }
        // With open false the method only refreshes the keys and the state, and does not start
        // playback.
        if (open) cameraDelegate?.openCamera(playAudio, CLARITY.STANDARD.ordinal, true)
    }

    /**
     * 设备在线时返回其连接数，离线时为 null
     */
    suspend fun getDeviceInfo(serviceKey: String?): Int? {
        // cuId is stored before the status check, so it is kept even for an offline device.
        val deviceInfo = Http.getDeviceInfo(deviceId)
        cuId = deviceInfo.cuId
        // An offline device returns null before the link query is made.
        if (deviceInfo.deviceStatus != "ONLINE") return null
        return Http.getLinkInfo(serviceKey, deviceId)
    }

    /**
     * 查询内存卡状态：0 无卡，1 正常，2 需格式化，3 格式化中，4 已满
     */
    suspend fun querySDCardStatus(): IPCMsg {
        // Sends a get request with keyword sdcard_status for camera 0 through the device parameter
        // API, using the current serviceKey.
        val json = JSONObject().apply {
            put("method", "get")
            put("keyword", "sdcard_status")
            put("cam_id", 0)
        }
        return Http.getIPCParams(serviceKey, deviceId, json.toString())
    }

    /**
     * 查询休眠状态："1" 休眠，"0" 未休眠
     */
    suspend fun fetchSleepStatus(): String? {
        val json = JSONObject().apply {
            put("method", "get")
            put("keyword", "device_dormancy_status")
            put("cam_id", 0)
        }
        return Http.getIPCParams(serviceKey, deviceId, json.toString()).value
    }

    /**
     * 休眠时停止画面并显示休眠；出画面、休眠、离线时加载结束（超时由 delayedTask 显示重新加载）
     */
    fun updateState(state: STATE) {
        // Any state except TIMEOUT ends the loading view; after a TIMEOUT the overlay stays so
        // delayedTask can offer a reload.
        this.state = state
        if (state != STATE.TIMEOUT) loadingEnded()
        if (state == STATE.SLEEP) {
            findViewById<AppCompatImageView>(R.id.ivSleep).isSelected = true
            findViewById<AppCompatImageView>(R.id.ivSleepLand).isSelected = true
            // release(false) stops the picture when the device sleeps; onDestroy is the only
            // caller that passes true.
            cameraDelegate?.release(false)
            showTips("设备已休眠")
        }
    }

    /**
     * 唤醒后重新连接
     */
    fun sleepStateChanged(awake: Boolean) {
        // The state is reset to ONLINE even when awake is false, but only an awake device is
        // reconnected.
        state = STATE.ONLINE
        if (awake) startPlay()
    }

    fun updateSleepMode(sleeping: Boolean) {
        // A wake-up only reconnects when the screen was in SLEEP; for example, sleeping false
        // while the state is PLAY does nothing.
        if (sleeping) updateState(STATE.SLEEP) else if (state == STATE.SLEEP) sleepStateChanged(true)
    }

    /**
     * 休眠键：已休眠时唤醒，否则让设备休眠
     */
    fun toggleSleep() {
        // The sleep icon's selected flag stands for the current sleep state: selected sends "0" to
        // wake, unselected sends "1" to sleep.
        val sleeping = findViewById<AppCompatImageView>(R.id.ivSleep).isSelected
        dormant = !sleeping
        lifecycleScope.launch { setDormancy(this@CameraControlActivity, {}, true, this@CameraControlActivity, if (sleeping) "0" else "1") }
    }

    override fun onResume() {
        super.onResume()
        // 回到页面时设备若已被唤醒，重新连接
        if (serviceKey != null) lifecycleScope.launch { OnResumeLauncher(this@CameraControlActivity, {}, false, this@CameraControlActivity).run(this) }
    }

    override fun onResult(actionId: Int, resultStr: String?, resultCode: Int?) {
        when (actionId) {
            OPEN_SUCCESS -> {
                updateState(STATE.PLAY)
                tvTips.setVisible(false)
                // After a successful open the sound icon is shown as on, and the PTZ tabs are
                // built if they do not exist yet.
                findViewById<AppCompatImageView>(R.id.ivVolume).isSelected = true
                setupCloudTabs()
            }
            OPEN_FAILED -> showTips("连接失败，点击重试")
            SNAPSHOT_SAVED -> snapshotInProgress = false
        }
    }

    private fun showTips(text: String) {
        tvTips.text = text
        tvTips.setVisible(true)
    }

    /**
     * isMonitoring() != true also covers a null delegate, so callers may rely on a non-null
     * delegate after this returns true.
     */
    private fun checkPlaying(): Boolean {
        if (cameraDelegate?.isMonitoring() != true) {
            showToast("请在播放状态下执行此操作")
            return false
        }
        return true
    }

    fun snapshot() {
        if (!checkPlaying()) return
        // The toast appears right after the capture call, before the delegate reports
        // SNAPSHOT_SAVED.
        SnapshotCapture(this, cameraDelegate ?: return)()
        showToast("截图已保存")
    }

    fun toggleRecord() {
        val delegate = cameraDelegate ?: return
        if (!checkPlaying()) return
        // The recording state is read before the toggle, so lastRecordStart changes only on an
        // off-to-on change.
        val recording = delegate.isRecording()
        RecordToggle(delegate, this)()
        if (!recording && delegate.isRecording()) lastRecordStart = System.currentTimeMillis()
    }

    fun stopRecord() {
        cameraDelegate?.stopRecord()
        showToast("录像已保存")
    }

    fun toggleTalk() {
        TalkToggle(this)()
        // The icon follows the delegate's talking state after the toggle instead of being flipped,
        // so it stays right if the toggle did nothing.
        findViewById<AppCompatImageView>(R.id.ivTalk).isSelected = cameraDelegate?.isTalking() == true
    }

    /**
     * 对讲时关掉画面的声音
     */
    fun startTalkPlayback() {
        // The picture's sound is turned off for talk and the sound icon is deselected to match.
        cameraDelegate?.endAudio()
        findViewById<AppCompatImageView>(R.id.ivVolume).isSelected = false
    }

    fun stopTalk() {
        cameraDelegate?.stopTalk()
        // Sound is turned back on only if talkOnPlayback records that it was on when talk began.
        if (talkOnPlayback) {
            cameraDelegate?.startAudio()
            findViewById<AppCompatImageView>(R.id.ivVolume).isSelected = true
        }
    }

    fun toggleVolume() {
        val delegate = cameraDelegate ?: return
        if (!checkPlaying()) return
        val ivVolume = findViewById<AppCompatImageView>(R.id.ivVolume)
        // The sound icon's selected flag stands for sound on: selected ends audio, unselected
        // starts it, then the flag flips.
        if (ivVolume.isSelected) delegate.endAudio() else delegate.startAudio()
        ivVolume.isSelected = !ivVolume.isSelected
    }

    /**
     * 云台控制（第 0 页）与收藏位置（第 1 页）；-1 收起
     */
    private fun showCloudPanel(page: Int) {
        // Page 0 is PTZ control, 1 is favorites, and any negative value hides both views.
        tabLayout.setVisible(page >= 0)
        viewPager.setVisible(page >= 0)
        // Before the first successful open there is no adapter, so the views are shown but no page
        // is selected.
        if (page >= 0 && viewPager.adapter != null) viewPager.currentItem = page
    }

    private var tabMediator: TabLayoutMediator? = null

    private fun setupCloudTabs() {
        // Tabs are built once per adapter; getDevicePoint clears the adapter to force a rebuild.
        if (viewPager.adapter != null) return
        val activity = this
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 2

            override fun createFragment(position: Int): Fragment =
                if (position == 0) CloudControlFragment(true, activity)
                else FavoriteFragment(isManager, cuId, deviceId, activity).also { favoriteFragment = it }
        }
        // Any earlier mediator is detached before a new one is attached to the new adapter.
        tabMediator?.detach()
        tabMediator = TabLayoutMediator(
            tabLayout, viewPager,
            MultiListener(this, listOf(R.drawable.ic_cloud_location, R.drawable.ic_favorite_location), 0)
        ).apply { attach() }
    }

    override fun onPtzCommand(cmdCode: Int, cmdState: Boolean) {
        // 方向已由云台控制页直接发给摄像机
    }

    override fun onFavoriteClick() {
        showCloudPanel(1)
    }

    override fun onDismiss() {
        showCloudPanel(-1)
    }

    /**
     * 收藏位置：添加时截图并找空位，编辑时改名
     */
    override fun onAddPoint(point: IpcPoint) {
        if (!checkPlaying()) return
        // An index of -1 marks a new point; any other index is an existing point, which only gets
        // the rename dialog.
        if (point.index != -1) {
            showIpc(point)
            return
        }
        // The snapshot is taken before the preset list loads, so the image shows the view at the
        // moment of adding.
        imagePath = cameraDelegate?.snapShot(null)
        lifecycleScope.launch { launchPreList(this, {}, true) }
    }

    /**
     * 点击已有收藏位置：转到该预置点
     */
    override fun onPointSelected(index: Int) {
        cameraDelegate?.preGo(index)
    }

    // ---- 收藏位置：命名框、上传截图、存预置点与元数据
    val devId: String get() = deviceId
    /**
     * Created on first use.
     */
    val ossUtil: AliOSSUtil by lazy(CameraControlActivityAliOSSUtilLambda)
    lateinit var favoriteFragment: FavoriteFragment

    /**
     * The member has the same name as the extension, so it calls the fully qualified function; an
     * unqualified call would call this member again.
     */
    fun showToast(message: String) = com.garnerix.base.ext.showToast(message)

    /**
     * 收藏位置命名框：新位置带截图，改名时带图片地址
     */
    fun showIpc(point: IpcPoint) {
        AddFavoriteDialog(this, point, ShowFavoriteDialogCallback(point), FavoriteDialogConfirm(this)).show()
    }

    fun uploadImageTask(point: IpcPoint, activity: CameraControlActivity, dialog: AddFavoriteDialog) {
        UploadImageTask(point, activity, dialog).run()
    }

    /**
     * 没有新截图（改名）：只存元数据
     */
    fun addFavorite(dialog: AddFavoriteDialog, point: IpcPoint, add: Boolean) = savePoint(dialog, point, add)

    /**
     * 收藏位置存为设备元数据 PresetPoint_<index>，结果交给列表
     */
    fun savePoint(dialog: AddFavoriteDialog, point: IpcPoint, add: Boolean) {
        // The point is saved as a JSON string under a key built from its index; for example, index
        // 2 gives key "PresetPoint_2".
        val value = JSONObject().put("index", point.index).put("pointName", point.pointName)
            .put("pointIconUrl", point.pointIconUrl).put("createTime", point.createTime)
        val body = JSONArray().put(JSONObject().put("cuId", cuId).put("deviceId", deviceId)
            .put("key", "PresetPoint_${point.index}").put("value", value.toString()))
        // A batch of one metadata entry is sent; the callback gets the dialog, the add flag and
        // the point to finish the dialog and the list.
        Http.api().saveOrUpdateDeviceMetadataBatch(body.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
            .applySchedulers().subscribe(SaveOrUpdateMetadataBatchCallback(dialog, this, add, point))
    }

    /**
     * 重新读取设备的收藏位置：云台与收藏页重新建立（标签随之重连），列表随之重新加载
     */
    fun getDevicePoint() {
        // Does nothing before the tabs exist. Otherwise it drops the adapter so that
        // setupCloudTabs builds new pages and a new mediator.
        if (viewPager.adapter == null) return
        viewPager.adapter = null
        setupCloudTabs()
    }

    fun showMessage(message: String) {
        showToast(message)
    }

    /**
     * 内存卡需要格式化时的确认框
     */
    fun showFormatConfirm() {
        val dialog = CommonDialog(this)
        dialog.setMessage("内存卡需要格式化后才能使用，是否格式化？")
        dialog.setConfirmClickListener(ClickHandler(dialog, this, 22))
        dialog.show()
    }

    /**
     * 格式化内存卡，进度框走完后提示结果
     */
    fun formatStorage() {
        val dialog = CircleProgressDialog(this)
        dialog.message = "内存卡格式化中，请稍候…"
        // The progress dialog cannot be dismissed by the user while the card is formatted.
        dialog.setCancelable(false)
        dialog.show()
        // The progress animates to 100 over 10000 ms; the listener acts when the animation ends.
        dialog.startProgress(100, 10000L, StorageFormatAnimatorListener(dialog, this))
        // If the format request fails, the lambda closes the progress dialog.
        lifecycleScope.launch { setStorageFormat(this@CameraControlActivity, { dialog.dismiss() }, false, this@CameraControlActivity, dialog) }
    }

    // 横屏控制与画面加载超时：CameraOrientationListener、CameraControlRunnable、CameraControlClickListener、
    // LandShakeListener、LandAngleChangeListener、HideLandCloudControls、LoadingReloadListener
    /** 加载超过此时长仍无画面即超时，提供重新加载 */
    private val loadingTimeout = 30_000L
    /** 横屏云台控制显示后自动隐藏的延时 */
    private val hideDelay = 5_000L
    var snapshotWidth = 0
    var snapshotHeight = 0
    /**
     * Set by waitForPicture and cleared by loadingEnded.
     */
    var isLoading = false
    /**
     * Set by startStream and cleared by loadingEnded.
     */
    var isPushStreaming = false
    /** 加载超时 */
    val delayedTask = CameraControlRunnable(this, 3)
    /**
     * Runs hideRunnable on the main thread for the landscape auto-hide.
     */
    val handler = Handler(Looper.getMainLooper())
    /** 隐藏横屏云台控制 */
    val hideRunnable = CameraControlRunnable(this, 4)
    var landTipView: View? = null
    var overlayView: View? = null
    /** 摄像头已连接，只需重新拉流 */
    val hasStream: Boolean get() = cameraDelegate?.isCameraOpen() == true
    private val orientationListener = CameraOrientationListener(this)
    /**
     * Created on first register, with orientationListener receiving each orientation reading.
     */
    private val gravitySensor by lazy { GravitySensorManager(this, orientationListener) }

    private fun initLandControls() {
        val stateLayout = findViewById<CameraConstraintLayout>(R.id.stateLayout)
        stateLayout.setOnReloadListener(LoadingReloadListener(this))
        // The runnable is posted so it runs after the snapshot view has been laid out.
        findViewById<View>(R.id.ivSnapshotDisplay).post(CameraControlRunnable(this, 0))
        findViewById<View>(R.id.ivGoBackLand).setOnClickListener(CameraControlClickListener(this, 0))
        findViewById<View>(R.id.tvScale).setOnClickListener(CameraControlClickListener(this, 1))
        findViewById<RockerView>(R.id.rockerView).shakeListener = LandShakeListener(this)
        findViewById<RockerView>(R.id.rockerView).setOnAngleChangeListener(LandAngleChangeListener(this))
        landTipView = findViewById(R.id.tvLandTip)
        gravitySensor.register()
    }

    /**
     * Stops the sensor and removes pending hide and timeout callbacks so none run after the screen
     * is destroyed.
     */
    private fun releaseLandControls() {
        gravitySensor.unregister()
        handler.removeCallbacks(hideRunnable)
        findViewById<View>(R.id.stateLayout).removeCallbacks(delayedTask)
    }

    /**
     * 显示加载并连接摄像头
     */
    fun startPreview() {
        findViewById<CameraConstraintLayout>(R.id.stateLayout).showLoading(findViewById(R.id.surfaceView), true)
        startPlay()
    }

    /**
     * 摄像头已连接时重新拉流
     */
    fun startStream(isAudio: Boolean) {
        // Reuses an open connection; if the delegate is already monitoring, updateState(PLAY) ends
        // the loading view at once.
        isPushStreaming = true
        waitForPicture()
        cameraDelegate?.camera?.startPushStreaming(isAudio)
        if (cameraDelegate?.isMonitoring() == true) updateState(STATE.PLAY)
    }

    /** 开始等画面：超时后 delayedTask 放弃 */
    private fun waitForPicture() {
        // The old timeout is removed before a new one is posted, so repeated calls leave one
        // timer. For example, calls at 0 s and 10 s give a single timeout at 40 s.
        isLoading = true
        val stateLayout = findViewById<View>(R.id.stateLayout)
        stateLayout.removeCallbacks(delayedTask)
        stateLayout.postDelayed(delayedTask, loadingTimeout)
    }

    /**
     * Both loading flags are cleared and the pending timeout is removed before the content view is
     * shown.
     */
    private fun loadingEnded() {
        isLoading = false
        isPushStreaming = false
        findViewById<CameraConstraintLayout>(R.id.stateLayout).run {
            removeCallbacks(delayedTask)
            showContent()
        }
    }

    /**
     * 横屏：画面铺满，显示横屏控制与云台摇杆，摇杆过一会儿自动隐藏；竖屏：恢复
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val land = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        findViewById<View>(R.id.header_bar).setVisible(!land)
        findViewById<View>(R.id.stateLayout).run {
            // In landscape the picture fills the screen; in portrait it goes back to 220 dp.
            layoutParams.height = if (land) ViewGroup.LayoutParams.MATCH_PARENT else 220.dpToPx()
            requestLayout()
        }
        findViewById<Group>(R.id.groupLandIds).setVisible(land)
        findViewById<Group>(R.id.groupPortIds).setVisible(!land)
        if (land) {
            landTipView?.setVisible(true)
            findViewById<Group>(R.id.cloudLandIds).setVisible(true)
            // The hide timer is restarted, so the landscape PTZ controls hide 5 seconds after the
            // latest rotation.
            handler.removeCallbacks(hideRunnable)
            handler.postDelayed(hideRunnable, hideDelay)
        } else {
            HideLandCloudControls(this)()
        }
    }

    override fun onDestroy() {
        releaseLandControls()
        // Recording and talk are stopped before release so neither is left open on a released
        // delegate.
        cameraDelegate?.let {
            if (it.isRecording()) it.stopRecord()
            if (it.isTalking()) it.stopTalk()
            it.release(true)
        }
        if (CameraControlDelegate.instance == cameraDelegate) CameraControlDelegate.instance = null
        super.onDestroy()
    }
}

/*
 * Runs end-to-end tests for the IP camera. They cover adding it by QR code or by hand, the live
 * page's controls, setting pages that write plans into the camera's params, recordings, alarm
 * clips and saved positions. Each result is checked against the server's "cameras", "devices",
 * "messages" and metadata records. start ages the seeded alarm records into today and launches the
 * app; cameraPage opens the camera DSN-IPC-0002 from the device list and waits for a picture. post
 * sends JSON to the server's camera paths, changing the camera's state under the app. Reflection
 * reads private fields for the scanner callback, the generated QR text and the wheel's row height.
 * MediaStoreOfFolders is registered as the MediaStore authority in the tests that need the album,
 * so the album lists files written under the public "aylahome" folders.
 */
package com.garnerix.camera

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import com.garnerix.aylahome.MainActivity
import com.garnerix.aylahome.ui.product.DeviceAddCategoryActivity
import com.garnerix.base.widgets.component.input.InputView
import com.garnerix.camera.ui.AlarmPlayActivity
import com.garnerix.camera.ui.CameraControlActivity
import com.garnerix.camera.ui.DetectionPlanActivity
import com.garnerix.camera.ui.MotionDetectionActivity
import com.garnerix.camera.ui.PictureSettingsActivity
import com.garnerix.camera.ui.SleepPlanActivity
import com.garnerix.camera.ui.IPCAlbumActivity
import com.garnerix.camera.ui.ImagePreviewActivity
import com.garnerix.camera.ui.NewAlarmRecordActivity
import com.garnerix.camera.ui.OffLineHelpActivity
import com.garnerix.camera.ui.StorageVideoActivity
import com.garnerix.camera.ui.VideoPlaybackActivity
import com.garnerix.camera.ui.activities.CameraSettingActivity
import com.garnerix.camera.ui.activities.ProduceQRCodeActivity
import com.garnerix.camera.ui.activities.ScanQRCodeActivity
import com.garnerix.camera.ui.activities.ScanResultActivity
import com.garnerix.camera.ui.activities.SetNetSuccessActivity
import com.garnerix.start.AppDriver
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.garnerix.base.common.AliOSSUtil
import org.robolectric.annotation.Config
import com.huawei.hms.hmsscankit.OnResultCallback
import com.huawei.hms.ml.scan.HmsScan
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.TimeZone

/**
 * Jobs J11g, J12 and J13: the IP camera added by QR code, its live page, its alarm records; the
 * camera cloud and the camera (the P2P stand-in) are the stand-in server's.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraJobTest {

    /**
     * Runs before each test, so every launch has a stored login and the phone on home Wi-Fi.
     */
    @Before
    fun signedInOnHomeWifi() {
        AppDriver.loggedIn()
        AppDriver.onHomeWifi()
    }

    /** The app on the main screen. */
    private fun start(): AppDriver = recordsOfToday(AppDriver()).launch().until("main screen") { top is MainActivity }

    /** The page lists one day's alarm records; the seeded ones, so many minutes old, are kept within today, which a run just after midnight would miss. */
    private fun recordsOfToday(app: AppDriver): AppDriver {
        // Minutes since midnight. At 00:20 this is 20, so a record seeded with ageMinutes 90
        // becomes 20 and is dated today at 00:00.
        val minutes = java.time.LocalTime.now().toSecondOfDay() / 60L
        // Only records that carry ageMinutes are changed, and minOf leaves younger ones as they
        // are. This runs before launch, so the app never sees the old ages.
        for (m in app.server.list("messages").map { it.asJsonObject }) m.get("ageMinutes")?.let { m.addProperty("ageMinutes", minOf(it.asLong, minutes)) }
        return app
    }

    private fun click(app: AppDriver, id: Int) {
        app.click(app.top.findViewById<View>(id))
    }

    /** The camera's QR label held up to the scanner. */
    private fun scan(app: AppDriver, code: String) {
        // The scanner's preview shows on the screen.
        app.until("scanner") { top is ScanQRCodeActivity && (top as ScanQRCodeActivity).remoteView?.let { it.isShown && it.height > 0 } == true }
        // Reaches the private onResultCallback of the preview view, the same way the gateway scan
        // does, and hands it one HmsScan of code.
        val scanner = app.top as ScanQRCodeActivity
        val field = scanner.remoteView!!.javaClass.getDeclaredField("onResultCallback").apply { isAccessible = true }
        (field.get(scanner.remoteView) as OnResultCallback).onResult(arrayOf(HmsScan(code)))
        app.settle()
    }

    /** The camera reads the QR code on the phone's screen: it joins the Wi-Fi with the setup token. */
    private fun cameraReads(app: AppDriver, uid: String) {
        // Reads the private qrContent of the QR page: three Base64 fields joined by commas.
        val qr = ProduceQRCodeActivity::class.java.getDeclaredField("qrContent").apply { isAccessible = true }
            .get(app.top) as String
        // Each field is decoded with NO_WRAP. The password "home,12345" holds a comma yet decodes
        // whole, because it is encoded before the fields are joined.
        val (ssid, password, token) = qr.split(",").map { String(Base64.decode(it, Base64.NO_WRAP)) }
        assertEquals("home,12345", password)
        // Posting ssid and token to the camera's setup path plays the camera joining the network.
        post(app, "standin/camera/$uid/setup", JsonObject().apply { addProperty("ssid", ssid); addProperty("token", token) })
    }

    private fun post(app: AppDriver, path: String, body: JsonObject) {
        val c = URL(app.server.url() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write(body.toString().toByteArray()) }
        // Reading the body completes the request; a non-2xx answer throws here and fails the test.
        c.inputStream.readBytes()
    }

    /**
     * The !! fails the test when the server has no camera with that uid.
     */
    private fun camera(app: AppDriver, uid: String) = app.server.find("cameras", "uid", uid)!!

    /** From the start, 添加设备 → 摄像机 → 智能摄像机: the camera's scanner. */
    private fun scanner(): AppDriver {
        val app = start()
        click(app, com.garnerix.aylahome.R.id.iv_add_devices)
        app.until("catalogue") { top is DeviceAddCategoryActivity && texts().contains("摄像机") }
        app.tap("摄像机")
        // 智能摄像机 opens the camera's own QR scanner.
        return app.tap("智能摄像机")
    }

    /** The camera's QR code scanned. */
    private fun scanCamera(code: String): AppDriver = scanner().also { scan(it, code) }

    @Test
    fun cameraIsAddedByQrCodeAndNamed() {
        // The label has three comma-separated parts; the found screen must show the first one as
        // its DSN.
        val app = scanCamera("QRKEY0000000001,QRDSN001,WFIPC-A000001")
        app.until("camera found") { top is ScanResultActivity && texts().contains("DSN: QRKEY0000000001") }
        click(app, R.id.btn_next)
        app.until("reset guide") { texts().any { it.contains("复位键") } }
        click(app, R.id.btn_next)
        app.until("Wi-Fi step") { top.findViewById<View>(R.id.iv_pwd) != null }
        // A password with a comma tests that the QR fields are split correctly.
        app.top.findViewById<InputView>(R.id.iv_pwd).setText("home,12345")
        click(app, R.id.btn_next)
        app.until("QR code for the camera") { top is ProduceQRCodeActivity }
        cameraReads(app, "QRKEY0000000001")
        click(app, R.id.btn_next)
        app.until("naming step") { top is CameraSettingActivity && texts().contains("卧室") }
        app.top.findViewById<InputView>(R.id.iv_name).setText("门口摄像机")
        // The room picked here, 卧室, is room 202 on the server, as the last check shows.
        app.tap("卧室")
        click(app, R.id.btn_next)
        app.until("added") { top is SetNetSuccessActivity }
        val device = app.server.find("devices", "deviceId", "QRKEY0000000001")!!
        assertEquals("门口摄像机", device.get("nickName").asString)
        assertEquals("202", device.get("roomId").asString)
    }

    @Test
    fun wrongDsnCodeIsNotSupported() {
        // This label differs from the accepted one only in its middle part, and the app refuses it
        // without adding a device.
        val app = scanCamera("QRKEY0000000001,QRDSN999,WFIPC-A000001")
        app.until("refused") { top is ScanResultActivity && texts().contains("暂不支持添加该设备") }
        assertNull(app.server.find("devices", "deviceId", "QRKEY0000000001"))
    }

    @Test
    fun cameraIsEnteredByHand() {
        val app = scanner().until("scanner") { top is ScanQRCodeActivity }.tap("手动输入")
        // type finds each field by its label, so the order of fields does not matter.
        app.type("型号前缀", "WFIPC").type("型号", "A000001").type("验证码", "QRDSN001").type("DSN", "QRKEY0000000001")
        app.tap("下一步").until("camera found") { top is ScanResultActivity && texts().contains("DSN: QRKEY0000000001") }
    }

    /** On the camera's page, 设置 → [row] (the screen tall enough for the settings' list). */
    private fun AppDriver.setting(row: String): AppDriver = tap("设置").until("settings") { texts().contains(row) }.tap(row)

    /** Drags the wheel [id] of the open picker until [item] is in its middle, and lifts the finger there. */
    private fun AppDriver.scroll(id: Int, item: String): AppDriver {
        val wheel = dialog!!.findViewById<com.aigestudio.wheelpicker.WheelPicker>(id)
        // The wheel's private itemHeight gives the height of one row in pixels.
        val row = com.aigestudio.wheelpicker.WheelPicker::class.java.getDeclaredField("itemHeight").apply { isAccessible = true }.getInt(wheel)
        // Target y is the centre minus the index difference times the row height. With a 40 px
        // row, current index 8 and the item at 10, y = h/2 − 80, so the finger moves up two rows.
        val y = wheel.height / 2f - (wheel.data.indexOf(item) - wheel.currentItemPosition) * row
        val down = android.os.SystemClock.uptimeMillis()
        // The finger goes down at the centre, moves to y twice and lifts there, with events 500 ms
        // apart.
        listOf(MotionEvent.ACTION_DOWN to wheel.height / 2f, MotionEvent.ACTION_MOVE to y, MotionEvent.ACTION_MOVE to y, MotionEvent.ACTION_UP to y)
            .forEachIndexed { i, (action, at) -> wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 500L, action, wheel.width / 2f, at, 0)) }
        return settle()
    }

    /** The time row [row], its wheels scrolled to [hour]:[minute], 完成. */
    private fun AppDriver.pickTime(row: String, hour: String, minute: String): AppDriver =
        tap(row).scroll(R.id.wheelHourView, hour).scroll(R.id.wheelMinuteView, minute).tap("完成")

    @Test
    @Config(qualifiers = "h2000dp")
    fun motionDetectionOpensAndIsSwitchedOff() {
        val app = cameraPage().setting("移动侦测设置").until("its values") { texts().containsAll(listOf("3分钟", "未设置")) }
        // tapId takes the id's name; the wait ends when the camera's motion_detection param reads
        // "0".
        app.tapId("switch_button").until("off on the camera") { camera(this, "DSN-IPC-0002").getAsJsonObject("params").get("motion_detection").asString == "0" }
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun detectionPlanIsSavedAndShownAgain() {
        val app = cameraPage().setting("移动侦测设置").until("plan row") { texts().contains("未设置") }.tap("侦测时间")
        // The title keeps its word on one line beside the week's days.
        val repeat = app.top.findViewById<com.garnerix.base.widgets.component.item.MultiItemView>(R.id.miv_repeat).titleTextView
        // The title's first line ends at the text's end, so it fits on one line.
        assertTrue(repeat.width > 0 && repeat.layout.getLineEnd(0) == repeat.text.length)
        app.pickTime("开始时间", "08", "30").pickTime("结束时间", "10", "00")
        app.tap("重复周期").tap("工作日").tap("确定").tapId("iv_left")
        // The picked days and times come back as one summary on the motion page.
        app.until("saved") { top is MotionDetectionActivity }.until("shown") { texts().contains("工作日（08:30-10:00）") }
        app.top.onBackPressed()
        app.settle().tap("移动侦测设置").until("shown again") { top is MotionDetectionActivity && texts().contains("工作日（08:30-10:00）") }
        // The saved days are read back as they were picked.
        app.tap("侦测时间").until("its days") { top is DetectionPlanActivity && texts().contains("工作日") }
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun detectionPlanLeftAtItsDefaultsIsSavedAsShown() {
        val zone = TimeZone.getDefault()
        // The default time zone is set to UTC for the test and restored in finally, even if a
        // check fails.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            val app = cameraPage().setting("移动侦测设置").until("plan row") { texts().contains("未设置") }.tap("侦测时间")
            app.until("defaults") { top is DetectionPlanActivity && texts().containsAll(listOf("00:00", "23:59")) }.tapId("iv_left")
            app.until("saved") { top is MotionDetectionActivity }
            val plan = camera(app, "DSN-IPC-0002").getAsJsonObject("params").getAsJsonObject("scheduled_motion_detect").getAsJsonArray("value_list")[0].asJsonObject
            // The untouched defaults are saved as repeat 127 from 00:00 to 23:59.
            assertEquals(listOf(127, "00:00", "23:59"), listOf(plan.get("repeat").asInt, plan.get("startTime").asString, plan.get("endTime").asString))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun pictureSettingsShowTheCamerasValues() {
        val app = cameraPage()
        // The params are changed before the settings open, so the page reads the new values.
        camera(app, "DSN-IPC-0002").getAsJsonObject("params").run { addProperty("ipc_install_direction", "1"); addProperty("infrared_vision", "2") }
        app.setting("画面与声音").until("its values") { top is PictureSettingsActivity && texts().containsAll(listOf("翻转", "自动", "未设置")) }
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun sleepPlanIsSavedAndShownOnReturn() {
        val app = cameraPage().setting("画面与声音").until("plan row") { texts().contains("未设置") }.tap("休眠计划")
        app.pickTime("开始时间", "22", "00").tap("结束时间").scroll(R.id.wheelHourView, "07")
        // An end hour of 07 is earlier than the 22:00 start, so the picker marks it 次日.
        assertTrue(app.texts().contains("次日"))
        app.scroll(R.id.wheelMinuteView, "00").tap("完成").tap("重复周期").tap("每天").tap("确定").tapId("switch_button")
        app.until("saved") { top is PictureSettingsActivity }.until("shown") { texts().contains("每天（22:00-07:00）") }
        val plan = camera(app, "DSN-IPC-0002").getAsJsonObject("params").getAsJsonObject("scheduled_dormancy_plan").getAsJsonArray("value_list")[0].asJsonObject
        // The camera's first dormancy plan holds repeat 127, 22:00 and 07:00.
        assertEquals(listOf(127, "22:00", "07:00"), listOf(plan.get("repeat").asInt, plan.get("startTime").asString, plan.get("endTime").asString))
        // Opened again, the saved plan stays on its page and can be changed.
        app.tap("休眠计划").until("plan shown") { top is SleepPlanActivity && texts().containsAll(listOf("22:00", "07:00", "每天")) }
        // Only the end hour changes; back saves it again.
        app.tap("结束时间").scroll(R.id.wheelHourView, "06").tap("完成").tapId("iv_left")
        app.until("changed") { top is PictureSettingsActivity }.until("shown") { texts().contains("每天（22:00-06:00）") }
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun sleepPlanSwitchedOnFirstIsSavedOnBack() {
        val app = cameraPage().setting("画面与声音").until("plan row") { texts().contains("未设置") }.tap("休眠计划")
        // Switched on before its days are set, the plan stays open to be set up.
        app.tapId("switch_button")
        // Switching on with no days set keeps the plan page open.
        assertTrue(app.top is SleepPlanActivity)
        app.pickTime("开始时间", "22", "00").tap("结束时间").scroll(R.id.wheelHourView, "07").scroll(R.id.wheelMinuteView, "00").tap("完成")
        app.tap("重复周期").tap("每天").tap("确定").tapId("iv_left")
        app.until("saved") { top is PictureSettingsActivity }.until("shown") { texts().contains("每天（22:00-07:00）") }
        val plan = camera(app, "DSN-IPC-0002").getAsJsonObject("params").getAsJsonObject("scheduled_dormancy_plan").getAsJsonArray("value_list")[0].asJsonObject
        // Saved on back, the plan is switched on, with status 1.
        assertEquals(1, plan.get("status").asInt)
    }

    /** Opens the bedroom camera's page from the device list and waits for its picture. */
    private fun cameraPage(app: AppDriver = start()): AppDriver {
        app.until("device list") { texts().contains("客厅摄像机") }
        app.tap("客厅摄像机")
        return app.until("live picture") {
            // The picture counts as shown once tvTips is hidden and surfaceView has a background.
            top is CameraControlActivity && !top.findViewById<View>(R.id.tvTips).isShown &&
                top.findViewById<View>(R.id.surfaceView).background != null
        }
    }

    @Test
    fun livePagePtzPresetAndSnapshot() {
        val app = cameraPage()
        val page = app.top as CameraControlActivity
        assertTrue(page.cameraDelegate!!.isMonitoring())
        page.cameraDelegate!!.right()
        // One right() moves the camera's pan to 10, and one up() moves its tilt to 10.
        assertEquals(10, camera(app, "DSN-IPC-0002").get("pan").asInt)
        page.cameraDelegate!!.up()
        assertEquals(10, camera(app, "DSN-IPC-0002").get("tilt").asInt)
        click(app, R.id.ivSnapshot)
        // The snapshot's file exists and is not empty.
        assertTrue(File(page.imagePath!!).length() > 0)
        // The album lists the media store's "aylahome" bucket; the photo opens from it.
        Robolectric.setupContentProvider(MediaStoreOfFolders::class.java, MediaStore.AUTHORITY)
        click(app, R.id.to_photo_album)
        // Rows from the provider have ids from 1, so an id above 0 means the album has listed a
        // file.
        app.until("album") { top is IPCAlbumActivity && (top as IPCAlbumActivity).albumAdapter.data.any { it.id > 0 } }
        (app.top as IPCAlbumActivity).albumAdapter.run { app.click(recyclerView.findViewHolderForAdapterPosition(data.indexOfFirst { it.id > 0 })!!.itemView) }
        app.until("photo opened") { top is ImagePreviewActivity }
    }

    @Test
    fun talkThenSleepAndWake() {
        val app = cameraPage()
        // Talk and sleep each change the camera's record at once, with no wait.
        click(app, R.id.ivTalk)
        assertTrue(camera(app, "DSN-IPC-0002").get("talking").asBoolean)
        click(app, R.id.ivSleep)
        assertEquals("1", camera(app, "DSN-IPC-0002").getAsJsonObject("params").get("device_dormancy_status").asString)
        // The sleep button shows as selected while the camera sleeps.
        assertTrue(app.top.findViewById<View>(R.id.ivSleep).isSelected)
        // The button takes one tap a second.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100))
        click(app, R.id.ivSleep)
        // The second tap wakes the camera, and the page plays again.
        app.until("awake and playing") { (top as CameraControlActivity).cameraDelegate!!.isMonitoring() }
        assertEquals("0", camera(app, "DSN-IPC-0002").getAsJsonObject("params").get("device_dormancy_status").asString)
    }

    /** Opens the day's recordings; the card's first one of the day ends at 00:06, which a run just after midnight waits for. */
    private fun watchRecordings(app: AppDriver) {
        // Time from now to 00:06:05. LocalTime does not wrap, so this is positive only from 00:00
        // to 00:06:05; at 00:02:00 the test sleeps 4 min 5 s of real time.
        val wait = java.time.Duration.between(java.time.LocalTime.now(), java.time.LocalTime.of(0, 6, 5))
        // Any other time of day gives a negative wait, so nothing sleeps.
        if (!wait.isNegative && wait.toMinutes() < 10) Thread.sleep(wait.toMillis())
        click(app, R.id.tvWatchVideo)
    }

    @Test
    fun daysRecordingsListAndOnePlaysThenOffline() {
        val app = cameraPage()
        watchRecordings(app)
        app.until("recordings of today") { top is StorageVideoActivity && texts().contains("00:01:00 ~ 00:06:00") }
        app.tap("00:01:00 ~ 00:06:00")
        app.until("playing") {
            // The play button shows as selected while the recording plays.
            top is VideoPlaybackActivity && top.findViewById<View>(R.id.iv_Play).isSelected
        }
        // The provider is needed again, because this test never opened the album.
        Robolectric.setupContentProvider(MediaStoreOfFolders::class.java, MediaStore.AUTHORITY)
        click(app, R.id.ivSnapshot)
        assertTrue(File((app.top as VideoPlaybackActivity).imagePath!!).length() > 0)
        // The camera leaves the Wi-Fi: the recording opened again shows the error view, whose reload opens the offline help.
        post(app, "standin/camera/DSN-IPC-0002/setup", JsonObject().apply { addProperty("ssid", "") })
        app.top.onBackPressed()
        app.tap("00:01:00 ~ 00:06:00")
        // The ?. treats a page without error_retry as not ready.
        app.until("error view") { top is VideoPlaybackActivity && top.findViewById<View>(com.garnerix.base.R.id.error_retry)?.isShown == true }
        click(app, com.garnerix.base.R.id.error_retry)
        app.until("offline help") { top is OffLineHelpActivity }
    }

    @Test
    fun recordingOpenedFiveTimesStillPlays() {
        val app = cameraPage()
        watchRecordings(app)
        app.until("recordings of today") { top is StorageVideoActivity && texts().contains("00:01:00 ~ 00:06:00") }
        // Opens and closes the same recording five times; each opening must reach play.
        repeat(5) {
            app.tap("00:01:00 ~ 00:06:00").until("playing") { top is VideoPlaybackActivity && top.findViewById<View>(R.id.iv_Play).isSelected }
            app.top.onBackPressed()
            app.until("list again") { top is StorageVideoActivity }
        }
    }

    @Test
    fun alarmRecordOpensItsClip() {
        val app = cameraPage()
        click(app, R.id.tvAlarmAll)
        app.until("alarm records") { top is NewAlarmRecordActivity && texts().contains("人形侦测告警") }
        // The platform player under the app's player knows the clip the camera uploaded.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
            org.robolectric.shadows.util.DataSource.toDataSource(app.server.url() + "standin/camera/clip/622.mp4"),
            org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(15000, 0))
        app.tap("人形侦测告警")
        // The system creates the player's drawing surface, and the clip starts on it.
        val surface = app.until("player surface") { top is AlarmPlayActivity && views().any { it is android.view.SurfaceView } }
            .views().filterIsInstance<android.view.SurfaceView>().first()
        // Calls surfaceCreated on each callback registered with the fake holder; toList copies the
        // callbacks first.
        shadowOf(surface).fakeSurfaceHolder.callbacks.toList().forEach { it.surfaceCreated(surface.holder) }
        app.until("clip playing") { (top as AlarmPlayActivity).state == AlarmPlayActivity.STATE.PLAYING }
        // The record is passed to the page as the "data" extra.
        val item = app.top.intent.getParcelableExtra<com.garnerix.camera.bean.MessageItem>("data")!!
        assertEquals("622", item.messageId)
        // 下载: the clip's bytes into the album's folder; a second tap finds it there; the album lists it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        Robolectric.setupContentProvider(MediaStoreOfFolders::class.java, MediaStore.AUTHORITY)
        click(app, R.id.tv_download)
        // The download is expected at DCIM/aylahome/<warningTime>.mp4.
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "aylahome/${item.warningTime()}.mp4")
        // Waits until the file has bytes and no dialog is open.
        app.until("clip saved") { saved.length() > 0 && dialog == null }
        // The saved bytes equal the clip fetched from the record's videoUrl.
        assertArrayEquals(URL(item.videoUrl).readBytes(), saved.readBytes())
        // Lets 1.1 s of looper time pass before the second tap, as for the sleep button.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100))
        click(app, R.id.tv_download)
        // The second download finds the file and only shows a toast.
        app.until("already saved") { toastTexts().contains("视频已保存到本地相册") }
        // Two backs lead to the camera page, where the album opens.
        repeat(2) { app.top.onBackPressed() }
        click(app, R.id.to_photo_album)
        app.until("album lists the clip") { top is IPCAlbumActivity && (top as IPCAlbumActivity).albumAdapter.data.any { it.isVideo } }
    }

    @Test
    fun alarmRecordIsDeleted() {
        val app = cameraPage()
        click(app, R.id.tvAlarmAll)
        app.until("alarm records") { top is NewAlarmRecordActivity && texts().contains("人形侦测告警") }
        // iv_right_end is tapped before the record, and then tvDelete deletes it.
        app.tapId("iv_right_end")
        app.tap("人形侦测告警")
        click(app, R.id.tvDelete)
        app.click(app.dialog!!.findViewById<View>(com.garnerix.base.R.id.tv_confirm))
        // The record leaves the server first; the list then drops it but keeps the other alarm.
        app.until("deleted") { server.find("messages", "messageId", "622") == null }
        app.until("list without it") { !texts().contains("人形侦测告警") && texts().contains("移动侦测告警") }
    }

    @Test
    fun landscapeJoystickMovesCameraThenHides() {
        // An accelerometer is registered and auto-rotate is turned on before the page opens, so
        // the page can listen for turns.
        val sensors = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.hardware.SensorManager::class.java)
        val accelerometer = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensors).addSensor(accelerometer)
        android.provider.Settings.System.putInt(org.robolectric.RuntimeEnvironment.getApplication().contentResolver,
            android.provider.Settings.System.ACCELEROMETER_ROTATION, 1)
        val app = cameraPage()
        val page = app.top as CameraControlActivity
        // The phone is turned on its side while playing: the page lets it rotate, and the screen turns.
        shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
            .setSensor(accelerometer).setValues(floatArrayOf(9.8f, 0f, 0f)).build())
        // A sideways reading makes the page allow any orientation the user permits.
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_FULL_USER, page.requestedOrientation)
        // Robolectric does not rotate by itself, so the qualifiers change to landscape and
        // onConfigurationChanged is called with the new configuration.
        org.robolectric.RuntimeEnvironment.setQualifiers("+land")
        page.onConfigurationChanged(org.robolectric.RuntimeEnvironment.getApplication().resources.configuration)
        val joystick = page.findViewById<com.garnerix.base.widgets.RockerView>(R.id.rockerView)
        assertTrue(joystick.isShown && page.findViewById<View>(R.id.ivGoBackLand).isShown)
        assertTrue(!page.findViewById<View>(R.id.header_bar).isShown)
        // Drives the joystick's listener directly: start, right, finish.
        joystick.shakeListener!!.run {
            onStart()
            direction(com.garnerix.base.widgets.RockerView.Direction.DIRECTION_RIGHT)
            onFinish()
        }
        // The joystick moves the camera the same 10 as the right button.
        assertEquals(10, camera(app, "DSN-IPC-0002").get("pan").asInt)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5))
        // After 5 seconds without use, the joystick hides.
        assertTrue(!joystick.isShown)
    }

    @Test
    fun loadingTimeoutOffersReload() {
        val app = start()
        // The camera's address takes the connection and stays silent.
        val silent = java.net.ServerSocket(0, 5, java.net.InetAddress.getLoopbackAddress())
        val held = java.util.concurrent.CopyOnWriteArrayList<java.net.Socket>()
        kotlin.concurrent.thread(isDaemon = true) { runCatching { while (true) held += silent.accept() } }
        // ddnsHost is pointed at that socket before the page opens.
        System.setProperty("garnerix.ddnsHost", "http://127.0.0.1:${silent.localPort}/")
        app.until("device list") { texts().contains("客厅摄像机") }
        app.tap("客厅摄像机")
        app.until("connecting") { top is CameraControlActivity && (top as CameraControlActivity).isLoading }
        // 30 seconds of looper time put the page into TIMEOUT.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30))
        assertEquals(com.garnerix.camera.bean.STATE.TIMEOUT, (app.top as CameraControlActivity).state)
        // The camera answers again; its first call ends, and the page's reload starts the picture.
        System.setProperty("garnerix.ddnsHost", app.server.url())
        silent.close()
        held.forEach { it.close() }
        // The page shows the failure text and 重试 before the reload.
        app.until("first call ended") { texts().contains("连接失败，点击重试") && texts().contains("重试") }
        app.tap("重试")
        app.until("live picture again") {
            (top as CameraControlActivity).state == com.garnerix.camera.bean.STATE.PLAY && !top.findViewById<View>(R.id.tvTips).isShown
        }
        // After the reload, the camera counts 1 link.
        assertEquals(1, camera(app, "DSN-IPC-0002").get("p2pNum").asInt)
    }

    /** The favourites panel: 云台 opens the tabs, 收藏位置 selects its tab and is drawn dark, 云台控制 light. */
    private fun favourites(app: AppDriver): CameraControlActivity {
        click(app, R.id.ivCloud)
        val page = app.top as CameraControlActivity
        // Tab 1 is selected by clicking its view, as a user would.
        app.click(page.tabLayout.getTabAt(1)!!.view)
        val title = { i: Int -> page.tabLayout.getTabAt(i)!!.customView!!.findViewById<android.widget.TextView>(R.id.tvTitle).currentTextColor }
        // The unselected title is drawn light and the selected one dark.
        assertEquals(android.graphics.Color.parseColor("#ADB2C0"), title(0))
        assertEquals(android.graphics.Color.parseColor("#4E565F"), title(1))
        return page
    }

    @Test
    fun cloudPanelIsRebuiltWithTheScreen() {
        val app = cameraPage()
        click(app, R.id.ivCloud)
        // The system saves the page and builds it again from that state, as after a process restore.
        val state = android.os.Bundle()
        // Saves the page's state through instrumentation, then builds a new CameraControlActivity
        // from that bundle and the same intent.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(app.top, state)
        val rebuilt = Robolectric.buildActivity(CameraControlActivity::class.java, app.top.intent).setup(state).get()
        // The rebuilt page holds a CloudControlFragment again.
        assertTrue(rebuilt.supportFragmentManager.fragments.any { it is com.garnerix.camera.ui.fragment.CloudControlFragment })
    }

    /** The first position of the favourites' grid. */
    private fun favourite(app: AppDriver): View = app.top.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvFavorite).getChildAt(0)

    @Test
    @Config(qualifiers = "h2000dp")
    fun favouritePositionIsAddedTurnedToAndDeleted() {
        val uid = "DSN-IPC-0002"
        val app = cameraPage()
        favourites(app)
        app.until("add button") { texts().contains("添加") }
        app.tap("添加")
        app.until("name dialog") { dialog?.findViewById<View>(R.id.nameEdit) != null }
        // The name field offers 收藏位置1.
        assertEquals("收藏位置1", app.dialog!!.findViewById<android.widget.EditText>(R.id.nameEdit).text.toString())
        // A lone space is not taken; a name is cut at 32 bytes (16 Chinese characters).
        app.type("nameEdit", " ")
        // A lone space is refused and leaves the field empty.
        assertEquals("", app.dialog!!.findViewById<android.widget.EditText>(R.id.nameEdit).text.toString())
        // Three repeats of eight characters are typed (24 characters); the field keeps two repeats
        // (16 characters).
        app.type("nameEdit", "门口摄像机的位置".repeat(3))
        val name = "门口摄像机的位置".repeat(2)
        // Without a network nothing is saved.
        shadowOf(app.top.getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        app.tap("确定")
        assertTrue(app.toastTexts().contains("操作失败，请重试"))
        AppDriver.onHomeWifi()
        // The pan is read before saving. The camera is later moved 40 away, and tapping the
        // favourite must bring it back.
        val pan = camera(app, uid).get("pan").asInt
        app.tap("确定")
        app.until("saved and listed") { texts().contains(name) }
        val meta = app.server.find("deviceMetadata", "deviceId", uid)!!.getAsJsonObject("metadata")
        // The preset's pointIconUrl lives in metadata PresetPoint_1. Its part after
        // AliOSSUtil.endpoint must be a key in the server's ossObjects; the URL is the failure
        // message.
        val url = JsonParser.parseString(meta.get("PresetPoint_1").asString).asJsonObject.get("pointIconUrl").asString
        assertTrue(url, app.server.data.getAsJsonObject("ossObjects").has(url.substringAfter(AliOSSUtil.endpoint)))
        assertTrue(camera(app, uid).getAsJsonObject("presets").has("1"))
        // Opened again, the page lists it with its picture; a tap turns the camera back there.
        cameraPage(app.restart())
        favourites(app)
        app.until("listed with its picture") {
            // The cover counts as loaded once it holds a RoundedBitmapDrawable.
            texts().contains(name) && favourite(this).findViewById<android.widget.ImageView>(R.id.ivCover).drawable is androidx.core.graphics.drawable.RoundedBitmapDrawable
        }
        post(app, "standin/camera/$uid/state", JsonObject().apply { addProperty("pan", pan + 40) })
        app.click(favourite(app).findViewById<View>(R.id.ivCover))
        // Tapping the cover turns the camera back to the saved pan.
        assertEquals(pan, camera(app, uid).get("pan").asInt)
        // Deleted in edit mode: the preset and its metadata go.
        app.tap("编辑")
        app.click(favourite(app).findViewById<View>(R.id.ivDelete))
        app.click(app.dialog!!.findViewById<View>(com.garnerix.base.R.id.tv_confirm))
        app.until("deleted") { !texts().contains(name) }
        // In edit mode, delete removes both the metadata entry and the camera's preset 1.
        assertTrue(!meta.has("PresetPoint_1") && !camera(app, uid).getAsJsonObject("presets").has("1"))
    }

    @Test
    fun linkCountIsCheckedOnOpening() {
        val app = cameraPage()
        watchRecordings(app)
        app.until("recordings of today") { top is StorageVideoActivity && texts().contains("00:01:00 ~ 00:06:00") }
        // Five phones watch the camera: a recording does not start.
        post(app, "standin/camera/DSN-IPC-0002/state", JsonObject().apply { addProperty("p2pNum", 5) })
        app.tap("00:01:00 ~ 00:06:00")
        app.until("refused") { top is VideoPlaybackActivity && toastTexts().contains("最多支持4路同时播放并保持暂停不播放状态") }
        assertTrue(!app.top.findViewById<View>(R.id.iv_Play).isSelected)
        // Four: the live page opens without its picture.
        post(app, "standin/camera/DSN-IPC-0002/state", JsonObject().apply { addProperty("p2pNum", 4) })
        app.restart().until("device list") { texts().contains("客厅摄像机") }.tap("客厅摄像机")
        app.until("refused") { top is CameraControlActivity && texts().contains("最多支持4路同时播放") }
        assertTrue(!(app.top as CameraControlActivity).cameraDelegate!!.isMonitoring())
    }
}

/** The device's media store for the album: each non-empty file of the public folders, as MediaStore.Files rows. */
class MediaStoreOfFolders : ContentProvider() {
    /**
     * Collects the files in the "aylahome" folder under Pictures, Movies and DCIM. A missing
     * folder lists as empty, empty files are dropped, and the result is sorted by name, so an
     * index means the same file in query and openFile.
     */
    private fun files() = listOf(Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DCIM)
        .flatMap { File(Environment.getExternalStoragePublicDirectory(it), "aylahome").listFiles()?.toList().orEmpty() }
        .filter { it.length() > 0 }.sortedBy { it.name }

    /**
     * Ignores selection, arguments and sort. Each row's seven values must match the caller's
     * projection in order and number, or addRow throws.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
        MatrixCursor(projection).apply {
            files().forEachIndexed { i, f ->
                val video = f.name.endsWith(".mp4")
                // Ids start at 1, the type follows the .mp4 ending, and the time is lastModified
                // in seconds.
                addRow(arrayOf(i + 1L, f.name, if (video) "video/mp4" else "image/jpeg", f.path, f.lastModified() / 1000, 0L, "aylahome"))
            }
        }

    /**
     * A "path" parameter (from insert) opens that file in the requested mode. Otherwise the last
     * segment is the 1-based id, so …/7 opens files()[6] read-only.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = uri.getQueryParameter("path")
        ?.let { ParcelFileDescriptor.open(File(it), ParcelFileDescriptor.parseMode(mode)) }
        ?: ParcelFileDescriptor.open(files()[uri.lastPathSegment!!.toInt() - 1], ParcelFileDescriptor.MODE_READ_ONLY)

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    /** A new row's file, as from Android 10: its display name in its relative path. */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = uri.buildUpon().appendQueryParameter("path",
        File(Environment.getExternalStoragePublicDirectory(values!!.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)),
            values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).path).build()
    /**
     * Delete and update change nothing and report 0 rows.
     */
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

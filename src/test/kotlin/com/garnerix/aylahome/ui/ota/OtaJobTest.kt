package com.garnerix.aylahome.ui.ota

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.garnerix.aylahome.R
import com.garnerix.aylahome.MainActivity
import com.garnerix.base.widgets.SwipeLayout
import com.garnerix.start.AppDriver
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Job J16 (firmware upgrades) and the app's own update, from a start with a stored token. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OtaJobTest {

    @Before
    fun loggedIn() = AppDriver.loggedIn(null)

    private fun AppDriver.device(dsn: String) = server.find("devices", "deviceId", dsn)

    /** Drags the row showing [text] to the left with a finger, which uncovers its menu. */
    private fun AppDriver.swipeLeft(text: String): AppDriver {
        var row = views().first { it is TextView && it.isShown && it.text.toString() == text }
        while (row !is SwipeLayout) row = row.parent as View
        val down = SystemClock.uptimeMillis()
        val y = row.height / 2f
        listOf(MotionEvent.ACTION_DOWN to row.width - 20f, MotionEvent.ACTION_MOVE to row.width * 0.6f, MotionEvent.ACTION_MOVE to 20f, MotionEvent.ACTION_UP to 20f)
            .forEachIndexed { i, (action, x) -> row.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50L, action, x, y, 0)) }
        return settle()
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun deviceUpgradeShowsProgressThenSuccess() {
        // A tall screen shows the whole device list.
        val app = AppDriver().launch().until("main screen") { top is MainActivity && texts().contains("筒灯") }
        app.tap("筒灯").tap("设备详情").until("version row") { texts().contains("1.0.2") }
        app.tap("设备版本")
        assertEquals(CheckOTAVersionActivity::class.java, app.top.javaClass)
        assertTrue(app.texts().containsAll(listOf("发现新版本", "最新版本：1.0.5")))
        app.tap("立即升级")
        assertEquals(OTAProcessingActivity::class.java, app.top.javaClass)
        // The progress screen polls the job every 30 seconds; the second poll ends it.
        app.until("result", 45_000) { top is OTAResultActivity }
        assertTrue(app.top.intent.getBooleanExtra("flag", false))
        assertEquals("1.0.5", app.device("DSN-DOWN-0001")!!.get("firmwareVersion").asString)
    }

    @Test
    fun batchUpgradeRetriesAndDeletesTheFailedJob() {
        val app = AppDriver().launch().until("main screen") { top is MainActivity }
        app.tapTab(2).tap("固件升级").until("upgradable list") { texts().contains("全选") }
        app.tap("全选")
        app.tap("升级").until("jobs running") { texts().any { it.startsWith("3个设备升级中") } }
        app.tap(app.texts().first { it.startsWith("3个设备升级中") })
        assertEquals(BatchUpgradeManageActivity::class.java, app.top.javaClass)
        // Second poll: two devices have the new firmware, the colour lamp (seeded to fail) has not.
        app.until("failed job") { texts().contains("重试") }
        assertEquals("1.0.5", app.device("DSN-LAMP-0001")!!.get("firmwareVersion").asString)
        assertEquals("1.0.2", app.device("DSN-CLAMP-0001")!!.get("firmwareVersion").asString)
        app.tap("重试")
        assertEquals(1, app.server.list("batchOtaJobs")[0].asJsonObject.get("status").asInt)
        // The lamp fails again: back and in again, its row is swiped aside to show its delete.
        app.top.onBackPressed()
        app.settle().tap(app.texts().first { it.contains("个设备升级中") })
        app.until("failed again") { top is BatchUpgradeManageActivity && texts().contains("重试") }.swipeLeft("彩光灯带").tap("删除")
        assertEquals(0, app.server.list("batchOtaJobs").size())
    }

    @Test
    fun newerAppVersionIsOfferedAndDownloaded() {
        val app = AppDriver()
        app.server.list("appVersions").add(JsonParser.parseString(
            """{"id": 2, "name": "智能家居", "version": "1.1.0", "versionCode": 2, "isForce": 0, "size": 65536,
               "versionInfo": "优化设备控制", "file": "app-1.1.0.apk"}"""))
        app.launch().until("update prompt") { dialog != null && texts().contains("发现新版本 V1.1.0") }
        app.tap("立即升级").until("installer") { outside.any { it.action == Intent.ACTION_VIEW } }
        val apk = File(app.top.externalCacheDir ?: app.top.cacheDir, "upgrade/app_1.1.0.apk")
        assertEquals(65536L, apk.length())
    }
}

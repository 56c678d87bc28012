/*
 * Drives the app under Robolectric, from a logged-in state, through the device list, device panels
 * and device settings pages, and checks both what the screens show and what the in-process server
 * stores. Most tests start from home(), then tap rows by their text, and each step is gated by an
 * until condition on the top activity and its texts. H5 panels are driven without running their
 * script: bridge calls the web view's "_nativeBridge" interface by reflection, and lastScript
 * reads back the JavaScript the app evaluated in reply. Server state is read through device(id)
 * and the server's need and find lookups, and some tests write server records directly before the
 * UI reads them.
 */
package com.garnerix.aylahome.ui

import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.SPUtils
import com.garnerix.aylahome.MainActivity
import com.garnerix.aylahome.R
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.garnerix.aylahome.ui.lightSwitch.LightSwitchActivity
import com.garnerix.aylahome.ui.lightSwitch.SwitchSettingActivity
import com.garnerix.aylahome.ui.switch_.SwitchKeySettingActivity
import com.garnerix.aylahome.ui.switch_.SwitchKeyUsageActivity
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.common.AppData
import com.garnerix.base.ui.activity.WebViewActivity
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.component.input.InputView
import com.garnerix.base.widgets.webview.CommonWebView
import com.garnerix.camera.constants.CommonData
import com.garnerix.camera.ui.CameraControlActivity
import com.garnerix.camera.ui.activities.DeviceConfigActivity
import com.garnerix.start.AppDriver
import com.google.gson.JsonObject
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL

/** Jobs J5, J7 and J8: the 设备 page, a device's H5 panel and its native page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2000dp")
class DeviceJobTest {

    /**
     * Runs before every test, so each AppDriver made in a test begins with a logged-in session.
     */
    @Before
    fun loggedIn() = AppDriver.loggedIn()

    /**
     * Returns the server's "devices" record whose "deviceId" equals id, so tests can read
     * nickName, roomId and properties after UI actions.
     */
    private fun AppDriver.device(id: String) = server.need("devices", "deviceId", id)

    /**
     * The wait ends once MainActivity is on top and "吸顶灯" is among its texts, so a test starting
     * from home() can tap device rows at once.
     */
    private fun AppDriver.home() = launch().until("设备 page") { top is MainActivity && texts().contains("吸顶灯") }

    /** Calls the panel's native bridge as the page's script does: "namespace.method", argument JSON. */
    private fun AppDriver.bridge(method: String, arg: Any = JSONObject()): String? {
        // Takes the first CommonWebView under the top window's decor view, so the panel must be
        // the top activity when bridge is called.
        val web = views(top.window.decorView).filterIsInstance<CommonWebView>().first()
        // The system WebView is taken as the CommonWebView's child at index 0, and its Robolectric
        // shadow is where the app registered its JavaScript interfaces.
        val system = web.getChildAt(0) as android.webkit.WebView
        val bridge = shadowOf(system).getJavascriptInterface("_nativeBridge")
        // call is found by reflection with three String parameters: the method name, the argument
        // JSON text and a callback id.
        val call = bridge.javaClass.getMethod("call", String::class.java, String::class.java, String::class.java)
        call.isAccessible = true
        // arg.toString() gives the JSON text, so the default empty JSONObject sends "{}". "cb1" is
        // a fixed callback id, and the result is whatever call returns, possibly null.
        val out = call.invoke(bridge, method, arg.toString(), "cb1") as String?
        settle()
        return out
    }

    private fun AppDriver.lastScript(): String {
        val web = views(top.window.decorView).filterIsInstance<CommonWebView>().first()
        // Yields "" when no script was evaluated, so a contains check on the result fails instead
        // of throwing.
        return shadowOf(web.getChildAt(0) as android.webkit.WebView).lastEvaluatedJavascript ?: ""
    }


    /** Taps the header's button by its word; the page closes and its result goes back to the page below. */
    private fun AppDriver.saveHeader(word: String = "保存"): AppDriver {
        // The page is captured before the tap because, once the tap takes effect, top may already
        // be the page below.
        val page = top
        // The wait ends when the captured page is finishing, not when the page below shows, so
        // callers chain their own until for that page.
        return tap(word).until("saved") { page.isFinishing }
    }

    @Test
    fun j5_devicePageOpensEachKindOnItsPage() {
        val app = AppDriver().home()
        assertTrue(app.texts().containsAll(listOf("彩光灯带", "墙壁开关二路", "人体传感器", "客厅灯组")))
        app.tap("吸顶灯").until("lamp panel") { top is WebViewActivity }
        // The lamp's WebViewActivity must carry a parcelable DeviceBean under "data" with the
        // lamp's deviceId.
        assertEquals("DSN-LAMP-0001", app.top.intent.getParcelableExtra<DeviceBean>("data")!!.deviceId)
        // Pressing back on the panel and finishing the switch page both return to MainActivity, so
        // the next row can be tapped.
        app.top.onBackPressed()
        app.tap("墙壁开关二路").until("switch panel") { top is LightSwitchActivity }
        app.top.finish()
        app.tap("人体传感器").until("sensor page") { top is AdvancedFunctionActivity && texts().contains("告警设置") }
    }

    @Test
    fun j7_panelBridgeAnswersThePage() {
        val app = AppDriver().home().tap("吸顶灯").until("lamp panel") { top is WebViewActivity }
        // The page says it is ready: the app hands it the session and the device.
        app.bridge("miya.h5.dataShare.ready")
        // With the empty argument, the app should answer by evaluating a script that holds
        // "miya.native.dataShare.init", the token and the device id.
        val init = app.lastScript()
        assertTrue(init, init.contains("miya.native.dataShare.init") && init.contains("seed-token") && init.contains("DSN-LAMP-0001"))
        // The page switches the lamp off with that token, then asks the app to refresh its list.
        val put = URL(app.server.url() + "api/v1/miya/device/DSN-LAMP-0001/property").openConnection() as HttpURLConnection
        put.requestMethod = "PUT"
        put.doOutput = true
        put.setRequestProperty("Authorization", "seed-token")
        put.setRequestProperty("Content-Type", "application/json")
        put.outputStream.write("""{"propertyCode":"power","propertyValue":"0"}""".toByteArray())
        // Success is read from "code":0 in the body and then confirmed by the stored power
        // property becoming "0".
        assertTrue(put.inputStream.readBytes().decodeToString().contains("\"code\":0"))
        assertEquals("0", app.device("DSN-LAMP-0001").getAsJsonObject("properties").get("power").asString)
        // The list is cleared first, so the wait below passes only if the refresh bridge call
        // loads the list again.
        AppData.deviceList = null
        app.bridge("miya.h5.event.refreshDeviceList")
        app.until("device list refreshed") { AppData.deviceList?.any { it.deviceId == "DSN-LAMP-0001" } == true }
        // A new token from the page is kept; dispatch shows the guide; "more" opens the device page.
        app.bridge("miya.h5.dataShare.token", JSONObject().put("state", "seed-token"))
        // The token is read from SPUtils' "Kotlin_mall" store under the key "token".
        assertEquals("seed-token", SPUtils.getInstance("Kotlin_mall").getString("token"))
        app.bridge("miya.h5.dispatch", JSONObject().put("type", "bioRhythm/guide"))
        // The dispatch of type "bioRhythm/guide" must leave a dialog open, and it is dismissed so
        // the following bridge call reaches the panel.
        assertTrue(app.dialog != null)
        app.dialog!!.dismiss()
        app.bridge("miya.h5.webview.navigationTo", JSONObject().put("state", "more"))
        app.until("device page") { top is AdvancedFunctionActivity && texts().contains("设备名称") }
    }

    @Test
    fun j8_devicePageRenamesAndMovesTheDevice() {
        // "厨房" is the sensor's room before the move further down.
        val app = AppDriver().home().tap("人体传感器").until("sensor page") { top is AdvancedFunctionActivity && texts().contains("厨房") }
        app.tap("设备名称").until("rename") { top is DeviceRenameActivity }
        // input_name is searched for its first EditText, which receives the new name.
        app.top.findViewById<View>(R.id.input_name).let { app.views(it) }.filterIsInstance<EditText>().first().setText("走廊感应")
        app.saveHeader().until("renamed") { top is AdvancedFunctionActivity && texts().contains("走廊感应") }
        assertEquals("走廊感应", app.device("DSN-PIR-0001").get("nickName").asString)
        app.tap("设备房间").until("rooms") { top is SelectDeviceRoomActivity && texts().contains("卧室") }
        app.tap("卧室").saveHeader().until("moved") { top is AdvancedFunctionActivity && texts().contains("卧室") }
        // Picking "卧室" and saving must store roomId "202" for the sensor.
        assertEquals("202", app.device("DSN-PIR-0001").get("roomId").asString)
    }

    @Test
    fun j8_gatewayDisplayModeAndKeyLampType() {
        val app = AppDriver().home().tap("智能网关").until("gateway page") { top is AdvancedFunctionActivity && texts().contains("展示方式") }
        app.tap("展示方式")
        // The display-mode picker is the DialogFragment tagged "switch_display_mode", and its
        // views are clicked directly.
        val dialog = (app.top as FragmentActivity).supportFragmentManager.findFragmentByTag("switch_display_mode") as DialogFragment
        app.click(dialog.requireView().findViewById<View>(R.id.tvAll))
        app.click(dialog.requireView().findViewById<View>(R.id.tvConfirm))
        app.until("first save told") { texts().contains("设置成功") }
        // After tvAll and tvConfirm, the displayConfigs record keyed by the gateway's comboId must
        // hold displayType 3.
        assertEquals(3, app.server.find("displayConfigs", "comboId", "DSN-GW-0001")!!.get("displayType").asInt)
        // Key 1 drives a downlight (J9: SwitchKeySettingActivity → SwitchKeyUsageActivity).
        app.tap("按键配置").until("keys") { top is SwitchKeySettingActivity && texts().contains("开关1") }
        app.tap("开关1").until("lamp types") { top is SwitchKeyUsageActivity && texts().contains("筒灯") }
        app.tap("筒灯").tap("确定")
        // The name dialog is looked up after settle, once the fragment has been added under
        // "switch_key_name".
        val name = (app.settle().top as FragmentActivity).supportFragmentManager.findFragmentByTag("switch_key_name") as DialogFragment
        name.requireView().findViewById<EditText>(R.id.et_dsn).setText("餐桌筒灯")
        app.click(name.requireView().findViewById<View>(R.id.v_done))
        app.until("bound") { top is SwitchKeySettingActivity && server.find("purposes", "purposeName", "餐桌筒灯") != null }
        // Binding stores a purposes record named after the typed text, with purposeId "12" for the
        // downlight type.
        assertEquals("12", app.server.find("purposes", "purposeName", "餐桌筒灯")!!.get("purposeId").asString)
    }

    @Test
    fun j8_cameraWifiRowShowsItsNetworkAndStartsTheReset() {
        // onHomeWifi is called on the companion before the driver is made, as loggedIn is.
        AppDriver.onHomeWifi()
        val app = AppDriver()
        // The camera's ssid is set on the server before home() launches, so the camera settings
        // page reads this value.
        app.server.need("cameras", "uid", "DSN-IPC-0002").addProperty("ssid", "书房 WiFi")
        app.home().tap("客厅摄像机").until("camera page") { top is CameraControlActivity }
        app.tap("设置")
        app.until("Wi-Fi row") { top is AdvancedFunctionActivity && texts().contains("书房 WiFi") }
        // The confirmation text embeds the stored ssid.
        app.tap("WiFi网络").until("asked") { texts().contains("当前设备所连WiFi为书房 WiFi，确认更换WiFi吗？") }
        app.tap("确定").until("reset guide") { top is DeviceConfigActivity && texts().contains("重置设备") }
        // Confirming opens the reset guide and leaves the camera's token and dsn in CommonData's
        // static fields.
        assertEquals("WFIPC-A000001", CommonData.deviceToken)
        assertEquals("DSN-IPC-0002", CommonData.dsn)
    }

    /** Picks [hour]:00 in the time picker that the row [row] opens. */
    private fun AppDriver.pickHour(row: Int, hour: Int) {
        // Clicking the row opens a dialog with a wheel picker. setSelectedItemPosition picks by
        // index, so index hour means hour:00 only when the wheel starts at 0.
        click(top.findViewById<View>(row))
        settle().dialog!!.findViewById<com.aigestudio.wheelpicker.WheelPicker>(R.id.wheelHourView).setSelectedItemPosition(hour, false)
        click(dialog!!.findViewById<View>(R.id.tv_done))
    }

    @Test
    fun j8_sensorAlarmsOnlyAtNight() {
        val app = AppDriver().home().tap("人体传感器").until("sensor page") { top is AdvancedFunctionActivity && texts().contains("告警设置") }
        app.tap("告警设置").until("alarm settings") { texts().contains("每一天 全天") }
        app.tap("每一天 全天").until("time range") { top is com.garnerix.aylahome.ui.setting.TimeRangeSettingActivity }
        // Tapping the all-day item's right image turns all-day off, which leaves the start and end
        // rows to set.
        app.click(app.top.findViewById<com.garnerix.base.widgets.component.item.SingleItemView>(R.id.item_all_day).rightImageView)
        app.pickHour(R.id.item_start_time, 22)
        app.pickHour(R.id.item_end_time, 6)
        // 22:00 to 06:00 crosses midnight, so the summary marks the end with "(+1)".
        app.saveHeader("确定").until("range shown") { texts().contains("每一天 22:00-06:00(+1)") }
        app.tap("保存")
        app.until("stored") { server.need("alarmConfigs", "deviceId", "DSN-PIR-0001").toString().contains("22:00~23:59") }
        // The overnight range is stored as two same-day pieces, 22:00~23:59 and 00:00~06:00, each
        // prefixed "1 * ", inside a nested array.
        assertEquals("[[\"1 * 22:00~23:59\",\"1 * 00:00~06:00\"]]", app.server.need("alarmConfigs", "deviceId", "DSN-PIR-0001").get("pushTime").toString())
    }

    @Test
    fun switchModuleKeysAreRenamed() {
        val app = AppDriver().home().tap("开关模块").until("module page") { top is AdvancedFunctionActivity && texts().contains("开关名称") }
        app.tap("开关名称").until("key names") { top is SwitchRenameActivity && texts().contains("开关2") }
        app.top.findViewById<InputView>(R.id.input_name1).text = "主灯"
        app.top.findViewById<InputView>(R.id.input_name2).text = "灯带"
        app.tap("完成").until("saved") { top is AdvancedFunctionActivity }
        // The second key's name is stored as the device property "CurtainOperation_2".
        assertEquals("灯带", app.device("DSN-SWM-0001").getAsJsonObject("properties").get("CurtainOperation_2").asString)
        // Opening the rename page again checks that both names are read back from stored data.
        app.tap("开关名称").until("names again") { top is SwitchRenameActivity && texts().containsAll(listOf("主灯", "灯带")) }
    }

    @Test
    fun preGroupDeviceListIsUpdated() {
        val app = AppDriver().home().tap("卧室预编组").until("group panel") { top is WebViewActivity }
        app.bridge("miya.h5.webview.navigationTo", JSONObject().put("state", "more"))
        app.until("group settings") { texts().contains("1个设备") }.tap("编组设备").until("pre-group") { texts().contains("已添加设备（1）") }
        // "更新" shows a success notice, and after "我知道了" the page must list two devices.
        app.tap("更新").until("told") { texts().contains("设备列表更新成功") }.tap("我知道了").until("listed") { texts().contains("已添加设备（2）") }
        // Group "503" must list both members in this order.
        assertEquals(listOf("DSN-CLAMP-0001", "DSN-DOWN-0001"), app.server.need("groups", "groupId", "503").getAsJsonArray("devices").map { it.asJsonObject.get("deviceId").asString })
    }

    @Test
    fun wallSwitchSettingsShowTheDeviceName() {
        AppDriver().home().tap("墙壁开关二路").until("switch page") { top is LightSwitchActivity }
            .tap("设置").until("settings") { top is SwitchSettingActivity && texts().contains("墙壁开关二路") }
    }

    @Test
    fun devicePageOfARemovedDeviceSaysItLeftTheNetwork() {
        val app = AppDriver().home()
        // The sensor is removed from the server after home() has loaded, so its row is still shown
        // but its device page no longer finds the device.
        app.server.list("devices").remove(app.device("DSN-PIR-0001"))
        app.tap("人体传感器").until("left network") { top is AdvancedFunctionActivity && texts().contains("设备已退网") }
    }

    @Test
    fun controlOfAnotherAccountsDeviceIsRefused() {
        val app = AppDriver()
        val put = URL(app.server.url() + "api/v1/miya/device/DSN-LAMP-0003/property").openConnection() as HttpURLConnection
        put.requestMethod = "PUT"
        put.doOutput = true
        put.setRequestProperty("Authorization", "seed-token")
        put.outputStream.write(JsonObject().apply { addProperty("propertyCode", "power"); addProperty("propertyValue", "0") }.toString().toByteArray())
        // The test expects the server to refuse this lamp for the seed token: "code":403 in the
        // body and its power left at "1".
        assertTrue(put.inputStream.readBytes().decodeToString().contains("\"code\":403"))
        assertEquals("1", app.device("DSN-LAMP-0003").getAsJsonObject("properties").get("power").asString)
    }
}

/*
 * Walks the add-device flow from Home's ＋ through each setup path: one-click Wi-Fi, AP mode, a
 * scanned gateway label, a gateway found on the network, a sensor joined through a gateway, and
 * Bluetooth. Each outcome is checked against the driver's server. Every test begins with
 * catalogue, which builds the driver, points the Wi-Fi setup at the server, launches and picks the
 * product. The other helpers act on whatever activity is on top, so they assume catalogue has
 * already run. homeDevice and succeeded read the result, counting a device as added only when it
 * belongs to home 101.
 */
package com.garnerix.aylahome.ui.product

import android.bluetooth.BluetoothManager
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.response.ResponseMapper
import com.garnerix.aylahome.MainActivity
import com.garnerix.aylahome.R
import com.garnerix.aylahome.ui.DeviceAddSuccessActivity
import com.garnerix.aylahome.ui.DistributionNetworkActivity
import com.garnerix.aylahome.ui.bluetooth.SetNetworkResultActivity
import com.garnerix.aylahome.ui.common.DeviceBoundActivity
import com.garnerix.aylahome.ui.common.MultiDeviceBindSuccessActivity
import com.garnerix.aylahome.ui.common.MultiDeviceFoundActivity
import com.garnerix.aylahome.ui.wifi.WiFiAddFailActivity
import com.garnerix.base.ui.activity.ScanActivity
import com.garnerix.base.widgets.component.input.InputView
import com.garnerix.ng.lib.bootstrap.AylaWiFiSetup
import com.garnerix.start.AppDriver
import com.huawei.hms.hmsscankit.OnResultCallback
import com.huawei.hms.ml.scan.HmsScan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Job J11: adding a device from the Home tab's ＋, through the catalogue and each setup method,
 * against the device stand-ins and the stand-in server (seed/setup.json: the phone is on Wi-Fi
 * HomeWiFi, password home12345; the devices near it wait in pairing mode).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddDeviceJobTest {

    @Before
    fun signedInOnHomeWifi() {
        // Login, Wi-Fi state and lookup host are all set before catalogue builds its driver, so
        // the app sees them from its first screen.
        AppDriver.loggedIn()
        AppDriver.onHomeWifi()
        // ResponseMapper's lookup host is set to localhost before any launch.
        ResponseMapper.lookupHost = "localhost"
    }

    /** Starts signed in, opens Home's ＋ and picks [product] of [category] in the catalogue. */
    private fun catalogue(category: String, product: String): AppDriver {
        val app = AppDriver()
        // The device URL comes from this driver's server, so it can only be set after AppDriver()
        // is built, and it must be set before the flow reaches the device.
        AylaWiFiSetup.deviceUrl = app.server.url() + "standin/ap/"
        app.launch().until("main screen") { top is MainActivity }
        // The ＋ icon on the Home tab opens the catalogue.
        click(app, R.id.iv_add_devices)
        app.until("catalogue") { top is DeviceAddCategoryActivity && texts().contains(category) }
        clickItem(app, category)
        clickItem(app, product)
        return app
    }

    /** On the setup guide: agrees and goes on with the method shown. */
    private fun agreeAndNext(app: AppDriver) {
        // findViewById returns null on screens without the checkbox, so the ?. together with ==
        // true treats that case as not ready yet.
        app.until("guide") { top.findViewById<View>(R.id.cbAgree)?.isShown == true }
        // The checkbox is clicked through the driver, so it is ticked as a user would tick it
        // before btn_next is pressed.
        app.click(app.top.findViewById<CheckBox>(R.id.cbAgree))
        click(app, R.id.btn_next)
    }

    private fun click(app: AppDriver, id: Int) {
        app.click(app.top.findViewById<View>(id))
    }

    /** Taps the list row (of any RecyclerView on screen) that shows [text]. */
    private fun clickItem(app: AppDriver, text: String) {
        // first throws if no shown TextView reads exactly text.
        var v: View = app.views(app.top.window.decorView).filterIsInstance<TextView>().first { it.isShown && it.text.toString() == text }
        // Walks up from the text until the parent is a RecyclerView, so the click lands on the
        // item view and fires the list's item click rather than one on the label.
        while (v.parent !is RecyclerView) v = v.parent as View
        app.click(v)
    }

    private fun type(app: AppDriver, id: Int, text: String) {
        // Sets the InputView's text directly, with no key events.
        app.top.findViewById<InputView>(id).setText(text)
    }

    /** The gateway's QR label held up to the scanner; its result goes back to the screen that asked. */
    private fun scan(app: AppDriver, code: String) {
        // Waits for remoteView as well as the activity, because the callback is read from that
        // view.
        app.until("scanner") { top is ScanActivity && (top as ScanActivity).remoteView != null }
        val scanner = app.top as ScanActivity
        // Reads the scan view's private onResultCallback field by reflection and calls it with one
        // HmsScan built from code, as if the camera had decoded that label.
        val field = scanner.remoteView!!.javaClass.getDeclaredField("onResultCallback").apply { isAccessible = true }
        (field.get(scanner.remoteView) as OnResultCallback).onResult(arrayOf(HmsScan(code)))
        // settle lets the result travel back to the screen that opened the scanner.
        app.settle()
    }

    /**
     * Returns the device record only when its homeId is "101", so a device missing from the server
     * or bound to another home both give null.
     */
    private fun homeDevice(app: AppDriver, dsn: String) =
        app.server.find("devices", "deviceId", dsn)?.takeIf { it.get("homeId").asString == "101" }

    private fun succeeded(app: AppDriver, dsn: String, name: String) {
        // Waits for the bind-success screen, then checks that the product name is shown and that
        // the device sits in home 101.
        app.until("success screen") { top is MultiDeviceBindSuccessActivity }
        assertTrue(app.texts().any { it.contains(name) })
        assertTrue(homeDevice(app, dsn) != null)
    }

    @Test
    fun oneClickWifiAddsPlug() {
        val app = catalogue("Wi-Fi设备", "智能插座")
        agreeAndNext(app)
        app.until("Wi-Fi input") { texts().contains("HomeWiFi") }
        type(app, R.id.aid_et_password, "home12345")
        click(app, R.id.aid_btn_start)
        succeeded(app, "AC000W000000111", "智能插座")
    }

    @Test
    fun oneClickWithWrongPasswordEndsOnFailureScreen() {
        val app = catalogue("Wi-Fi设备", "智能插座")
        agreeAndNext(app)
        app.until("Wi-Fi input") { texts().contains("HomeWiFi") }
        type(app, R.id.aid_et_password, "wrong-pass")
        click(app, R.id.aid_btn_start)
        app.until("binding") { top is DistributionNetworkActivity }
        // Advances the main looper by 101 seconds of virtual time, so the binding screen's delayed
        // work runs at once instead of in real time.
        ShadowLooper.idleMainLooper(101, TimeUnit.SECONDS)
        app.until("failure screen") { top is WiFiAddFailActivity }
        // With the wrong password, the plug never reaches home 101.
        assertTrue(homeDevice(app, "AC000W000000111") == null)
    }

    @Test
    fun apSetupAddsCurtain() {
        val app = catalogue("Wi-Fi设备", "智能窗帘")
        agreeAndNext(app)
        app.until("home Wi-Fi step") { texts().contains("HomeWiFi") }
        type(app, R.id.iv_pwd, "home12345")
        click(app, R.id.btn_next)
        // After the home Wi-Fi step, sd_tv_connect_ap continues the setup through the device's own
        // access point.
        click(app, R.id.sd_tv_connect_ap)
        succeeded(app, "AC000W000000121", "智能窗帘")
    }

    @Test
    fun scannedGatewayIsAdded() {
        val app = catalogue("网关", "网关模块")
        agreeAndNext(app)
        // The scanned label text is passed as it stands; the success check then expects the DSN
        // AC000W000000131.
        scan(app, "Lark_DSN:AC000W000000131##")
        succeeded(app, "AC000W000000131", "网关模块")
    }

    @Test
    fun gatewayBoundElsewhereShowsItsOwner() {
        val app = catalogue("网关", "网关模块")
        agreeAndNext(app)
        scan(app, "Lark_DSN:AC000W000000151##")
        app.until("bound screen") { top is DeviceBoundActivity }
        // The gateway stays with home 103, so the bound screen did not move it to this home.
        assertEquals("103", app.server.find("devices", "deviceId", "AC000W000000151")!!.get("homeId").asString)
    }

    @Test
    fun aliyunGatewayFoundOnTheNetworkIsAdded() {
        val app = catalogue("网关", "庭院网关")
        // This product skips the guide and lists the gateways found, so the test picks one by
        // name.
        app.until("gateway found") { texts().contains("YardGW_0161") }
        clickItem(app, "YardGW_0161")
        succeeded(app, "iot-yard-0161", "YardGW_0161")
    }

    @Test
    fun zigbeeSensorJoinsThroughGateway() {
        val app = catalogue("传感器", "人体传感器")
        // The gateway the sensor joins through is picked before the guide.
        clickItem(app, "智能网关")
        agreeAndNext(app)
        app.until("sensor found") { top is MultiDeviceFoundActivity && texts().contains("下一步") }
        app.tap("下一步")
        succeeded(app, "AC000W000000141", "人体传感器")
        // The joined sensor is placed in room 201.
        assertEquals("201", homeDevice(app, "AC000W000000141")!!.get("roomId").asString)
    }

    @Test
    fun bluetoothSetupAddsLightStripToRoom() {
        val app = catalogue("Wi-Fi设备", "蓝牙灯带")
        // The Bluetooth adapter is switched on through its Robolectric shadow before the guide, so
        // the scan can start.
        shadowOf(app.top.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
        agreeAndNext(app)
        // Each check idles 10 seconds of looper time, so the scan's delayed callbacks run between
        // polls.
        app.until("light strip found") { ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS); texts().contains("Ayla-LED-0171") }
        clickItem(app, "Ayla-LED-0171")
        app.until("Wi-Fi step") { texts().contains("HomeWiFi") }
        type(app, R.id.ipv_pwd, "home12345")
        click(app, R.id.btnNext)
        // One second of looper time per check lets the network step finish and the room list load.
        app.until("room step") { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); top is SetNetworkResultActivity && texts().contains("卧室") }
        // A room made here is the one the device goes to.
        click(app, R.id.iv_add)
        // The add-room screen is recognised by its iv_room field, which comes from the camera
        // module's R.
        app.until("new room") { top.findViewById<View>(com.garnerix.camera.R.id.iv_room) != null }
        type(app, com.garnerix.camera.R.id.iv_room, "书房")
        // The header bar's right view saves the new room.
        app.click(app.top.findViewById<com.garnerix.base.widgets.NPHeaderBar>(R.id.header_bar).rightView)
        app.until("room made") { top is SetNetworkResultActivity && texts().contains("书房") }
        clickItem(app, "书房")
        click(app, R.id.btn_next)
        app.until("success screen") { top is DeviceAddSuccessActivity }
        // The new room's id is read from the server and must equal the roomId of the added light
        // strip.
        val study = app.server.find("rooms", "roomName", "书房")!!.get("id").asString
        assertEquals(study, homeDevice(app, "AC000W000000171")!!.get("roomId").asString)
    }
}

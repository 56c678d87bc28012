package com.garnerix.aylahome.ui

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.SPUtils
import com.garnerix.aylahome.MainActivity
import com.garnerix.aylahome.R
import com.garnerix.aylahome.ui.group.GroupAdvanceFunctionActivity
import com.garnerix.aylahome.ui.group.GroupSubDeviceActivity
import com.garnerix.aylahome.ui.lightSwitch.AddGroupActivity
import com.garnerix.aylahome.ui.lightSwitch.LightSwitchActivity
import com.garnerix.base.ui.activity.WebViewActivity
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.webview.CommonWebView
import com.garnerix.start.AppDriver
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Jobs J9 and J10: a wall switch's control groups, and light groups. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2000dp")
class GroupJobTest {

    @Before
    fun loggedIn() {
        SPUtils.getInstance("Kotlin_mall").clear()
        SPUtils.getInstance("Kotlin_mall").put("is_show_privacy_dialog", false)
        SPUtils.getInstance("Kotlin_mall").put("token", "seed-token")
        SPUtils.getInstance("Kotlin_mall").put("refresh_token", "seed-refresh")
        SPUtils.getInstance("Kotlin_mall").put("home_id", "101")
        // The screen clock starts again in each test; the last tap time kept from an earlier one is forgotten.
        com.garnerix.base.widgets.FastClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
    }

    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    private fun AppDriver.bridge(method: String, arg: JSONObject) {
        val web = views(top.window.decorView).filterIsInstance<CommonWebView>().first()
        val bridge = shadowOf(web.getChildAt(0) as android.webkit.WebView).getJavascriptInterface("_nativeBridge")
        bridge.javaClass.getMethod("call", String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(bridge, method, arg.toString(), null)
        settle()
    }

    /** Types [value] into the name dialog shown under [tag] and confirms it. */
    private fun AppDriver.nameDialog(tag: String, value: String): AppDriver {
        val dialog = (top as AppCompatActivity).supportFragmentManager.findFragmentByTag(tag) as DialogFragment
        dialog.requireView().findViewById<EditText>(R.id.et_dsn).setText(value)
        dialog.requireView().findViewById<View>(R.id.v_done).performClick()
        return settle()
    }

    private fun AppDriver.group(name: String) =
        server.list("groups").map { it.asJsonObject }.firstOrNull { it.get("groupName").asString == name }

    @Test
    fun j9_wallSwitchKeyJoinsALightGroup() {
        val app = AppDriver().launch().until("main") { top is MainActivity && texts().contains("墙壁开关二路") }
        app.tap("墙壁开关二路").until("switch page") { top is LightSwitchActivity && texts().contains("新增控制组") }
        app.tap("新增控制组").until("groups to pick") { top is AddGroupActivity && texts().contains("客厅灯组") }
        app.tap("客厅灯组")
        val add = app.top
        add.findViewById<NPHeaderBar>(R.id.headerBar).rightView.performClick()
        app.until("facade group created") { add.isFinishing }
        // The switch page gets the picked group back as its activity result.
        shadowOf(app.top).receiveResult(add.intent, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        app.until("group added") { top is LightSwitchActivity && texts().any { it.contains("客厅灯组") } }
        val facade = app.group("客厅灯组调光001")!!
        assertEquals("501", facade.get("parentId").asString)
        assertEquals("DSN-SW-0001", facade.getAsJsonArray("devices")[0].asJsonObject.get("deviceId").asString)
    }

    @Test
    fun j10_groupRenamedListedAndDissolved() {
        val app = AppDriver().launch().until("main") { top is MainActivity && texts().contains("客厅灯组") }
        app.tap("客厅灯组").until("group panel") { top is WebViewActivity }
        app.bridge("miya.h5.webview.navigationTo", JSONObject().put("state", "groupDeviceList"))
        app.until("members") { top is GroupSubDeviceActivity && texts().containsAll(listOf("吸顶灯", "彩光灯带")) }
        app.top.finish()
        app.bridge("miya.h5.webview.navigationTo", JSONObject().put("state", "more"))
        app.until("group settings") { top is GroupAdvanceFunctionActivity && texts().contains("2个设备") }
        app.tap("编组名称").nameDialog("group_name", "全屋灯").until("renamed") { texts().contains("全屋灯") }
        assertEquals("501", app.group("全屋灯")!!.get("groupId").asString)
        app.tap("解散编组").until("confirm") { dialog != null }
        app.dialog!!.findViewById<View>(R.id.tv_confirm).performClick()
        app.until("dissolved") { group("全屋灯") == null }
    }

    @Test
    fun groupNameTakenByAnotherGroupIsRefused() {
        val app = AppDriver().launch().until("main") { top is MainActivity && texts().contains("客厅灯组") }
        app.server.list("groups").add(com.google.gson.JsonParser.parseString(
            """{"id":"402","groupId":"502","homeId":"101","roomId":"202","groupName":"卧室灯组","groupType":1,"devices":[]}""").asJsonObject)
        app.tap("客厅灯组").until("group panel") { top is WebViewActivity }
        app.bridge("miya.h5.webview.navigationTo", JSONObject().put("state", "more"))
        app.until("group settings") { top is GroupAdvanceFunctionActivity && texts().contains("2个设备") }
        app.tap("编组名称").nameDialog("group_name", "卧室灯组").settle()
        assertEquals("客厅灯组", app.server.need("groups", "groupId", "501").get("groupName").asString)
        assertNull(app.group("卧室灯组")?.get("devices")?.asJsonArray?.firstOrNull())
    }
}

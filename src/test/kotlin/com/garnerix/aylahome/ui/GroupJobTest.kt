/*
 * Drives the app under Robolectric through making, editing and dissolving light groups and through
 * binding a wall switch's keys to groups, then checks the groups stored on the test server. Tests
 * reach group screens either from the main list or from a panel, where bridge sends navigationTo
 * through the web view's "_nativeBridge" to open native pages. Name dialogs go through nameDialog,
 * which fills a tagged DialogFragment's et_dsn field and clicks v_done, and list rows are worked
 * through tapIn. Results are read from the server's "groups" list by group and members, which
 * flattens members to "deviceId:subDeviceKey" strings.
 */
package com.garnerix.aylahome.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.aylahome.MainActivity
import com.garnerix.aylahome.R
import com.garnerix.aylahome.ui.group.GroupAdvanceFunctionActivity
import com.garnerix.aylahome.ui.group.GroupDeviceManagerActivity
import com.garnerix.aylahome.ui.group.GroupSubDeviceActivity
import com.garnerix.aylahome.ui.group.SwitchGroupUseSettingActivity
import com.garnerix.aylahome.ui.lightSwitch.AddGroupActivity
import com.garnerix.aylahome.ui.lightSwitch.LightSwitchActivity
import com.garnerix.aylahome.ui.switch_.SwitchKeySettingActivity
import com.garnerix.base.ui.activity.WebViewActivity
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.webview.CommonWebView
import com.garnerix.start.AppDriver
import com.garnerix.user.ui.home.DeviceManageActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

    /**
     * Runs before every test, so each AppDriver made in a test starts with a logged-in session.
     */
    @Before
    fun loggedIn() = AppDriver.loggedIn()

    /**
     * Passes null as the callback id and drops the return value, and it expects a CommonWebView
     * under the top window.
     */
    private fun AppDriver.bridge(method: String, arg: JSONObject) {
        val web = views(top.window.decorView).filterIsInstance<CommonWebView>().first()
        val bridge = shadowOf(web.getChildAt(0) as android.webkit.WebView).getJavascriptInterface("_nativeBridge")
        bridge.javaClass.getMethod("call", String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(bridge, method, arg.toString(), null)
        // settle lets the navigation started by the call finish before the test checks the top
        // activity.
        settle()
    }

    /** Types [value] into the name dialog shown under [tag] and confirms it. */
    private fun AppDriver.nameDialog(tag: String, value: String): AppDriver {
        // The dialog must already be added to the top activity's fragment manager under tag; the
        // cast fails if the fragment is missing or of another type.
        val dialog = (top as AppCompatActivity).supportFragmentManager.findFragmentByTag(tag) as DialogFragment
        dialog.requireView().findViewById<EditText>(R.id.et_dsn).setText(value)
        // Returns the driver so that callers can chain an until after confirming.
        return click(dialog.requireView().findViewById<View>(R.id.v_done))
    }

    /**
     * Matches on groupName and returns null when no group has that name. With two groups of one
     * name, the first in the list is returned.
     */
    private fun AppDriver.group(name: String) =
        server.list("groups").map { it.asJsonObject }.firstOrNull { it.get("groupName").asString == name }

    private fun AppDriver.members(name: String) =
        group(name)!!.getAsJsonArray("devices").map { it.asJsonObject.let { m -> m.get("deviceId").asString + ":" + m.get("subDeviceKey").asString } }

    /** Taps the shown view [id] of the first list row that reads [row], or the row itself when that view takes no taps. */
    private fun AppDriver.tapIn(row: String, id: Int): AppDriver {
        // A cell matches when it is a direct child of a RecyclerView, its view id is currently
        // shown, and it holds a TextView whose text equals row exactly; first throws when no cell
        // matches.
        val cell = views().first { c -> c.parent is RecyclerView && c.findViewById<View>(id)?.isShown == true && views(c).any { it is TextView && it.text.toString() == row } }
        // If the view id has no click listener, the click goes to the whole cell, which selects
        // rows whose tap is handled by the row itself.
        return click(cell.findViewById<View>(id).let { if (it.hasOnClickListeners()) it else cell })
    }

    /** From the app's start: 吸顶灯 → its panel's 更多 → 创建编组, the group editor holding the lamp. */
    private fun groupEditor(): AppDriver {
        val app = AppDriver().launch().until("main") { top is MainActivity && texts().contains("吸顶灯") }
        app.tap("吸顶灯").until("lamp panel") { top is WebViewActivity }
        app.bridge("miya.h5.webview.navigationTo", JSONObject().put("state", "more"))
        app.until("lamp page") { top is AdvancedFunctionActivity && texts().contains("创建编组") }
        // The editor opens with the lamp already in it, hence "已添加设备（1）".
        return app.tap("创建编组").until("group editor") { top is GroupDeviceManagerActivity && texts().contains("已添加设备（1）") }
    }

    /**
     * Reads whether the header bar's right view is enabled, and tests wait for it before saving.
     */
    private fun AppDriver.saveEnabled() = top.findViewById<NPHeaderBar>(R.id.header_bar).rightView.isEnabled

    @Test
    fun j9_wallSwitchKeyJoinsALightGroup() {
        val app = AppDriver().launch().until("main") { top is MainActivity && texts().contains("墙壁开关二路") }
        app.tap("墙壁开关二路").until("switch page") { top is LightSwitchActivity && texts().contains("新增控制组") }
        app.tap("新增控制组").until("groups to pick") { top is AddGroupActivity && texts().contains("客厅灯组") }
        // top is read after the tap so the wait below can see this AddGroupActivity finish.
        val add = app.tap("客厅灯组").top
        app.tap("保存")
        app.until("facade group created") { add.isFinishing }
        app.until("group added") { top is LightSwitchActivity && texts().any { it.contains("客厅灯组") } }
        // Saving from the switch makes a separate group named "客厅灯组调光001"; its parentId "501"
        // links it to the picked group and its first member is the switch.
        val facade = app.group("客厅灯组调光001")!!
        assertEquals("501", facade.get("parentId").asString)
        assertEquals("DSN-SW-0001", facade.getAsJsonArray("devices")[0].asJsonObject.get("deviceId").asString)
    }

    @Test
    fun j10_groupCreatedFromTwoLampsRenamedAndDissolved() {
        val app = groupEditor()
        app.click(app.top.findViewById<View>(R.id.btn_add_device))
        app.until("lamps to add") { dialog != null && texts().contains("彩光灯带") }.tap("彩光灯带")
        // The wait needs the dialog closed and the save action enabled before saving.
        app.tap("确定").until("two lamps") { dialog == null && saveEnabled() && texts().contains("已添加设备（2）") }
        app.tap("保存").nameDialog("group_name", "餐厅灯组").until("notice") { dialog != null }
        app.click(app.dialog!!.findViewById<View>(R.id.tv_confirm))
        app.until("created") { group("餐厅灯组") != null && top is MainActivity && texts().contains("餐厅灯组") }
        val members = app.group("餐厅灯组")!!.getAsJsonArray("devices").map { it.asJsonObject.get("deviceId").asString }
        // Members are ordered as the lamp the editor started with, then the lamp added.
        assertEquals(listOf("DSN-LAMP-0001", "DSN-CLAMP-0001"), members)

        app.tap("餐厅灯组").until("group panel") { top is WebViewActivity }
        // State "groupDeviceList" opens the member list, and that page is then finished so the
        // next bridge call reaches the panel again.
        app.bridge("miya.h5.webview.navigationTo", JSONObject().put("state", "groupDeviceList"))
        app.until("members") { top is GroupSubDeviceActivity && texts().containsAll(listOf("吸顶灯", "彩光灯带")) }
        app.top.finish()
        app.bridge("miya.h5.webview.navigationTo", JSONObject().put("state", "more"))
        app.until("group settings") { top is GroupAdvanceFunctionActivity && texts().contains("2个设备") }
        val id = app.group("餐厅灯组")!!.get("groupId").asString
        app.tap("编组名称").nameDialog("group_name", "全屋灯").until("renamed") { texts().contains("全屋灯") }
        // Renaming keeps the groupId, so the renamed group is the same record.
        assertEquals(id, app.group("全屋灯")!!.get("groupId").asString)
        app.tap("解散编组").until("confirm") { dialog != null }
        app.click(app.dialog!!.findViewById<View>(R.id.tv_confirm))
        // Dissolving removes the group from the server's list, which group reports as null.
        app.until("dissolved") { group("全屋灯") == null }
    }

    @Test
    fun groupEditorRemovesALampAndTakesASwitchKey() {
        val app = groupEditor()
        app.tap("添加").until("devices to add") { dialog != null && texts().containsAll(listOf("彩光灯带", "墙壁开关二路")) }
        app.tap("彩光灯带").tap("确定").until("lamp added") { dialog == null && texts().contains("彩光灯带") }
        // The parent remove icon must take the lamp off the list entirely.
        app.tapIn("彩光灯带", R.id.iv_parent_remove).until("lamp removed") { !texts().contains("彩光灯带") }
        app.tap("添加").until("switch") { dialog != null && texts().contains("墙壁开关二路") }
        // The drop-down icon expands the switch row into its key rows.
        app.tapIn("墙壁开关二路", R.id.iv_parent_drop_down).until("its keys") { texts().containsAll(listOf("按键1", "按键2")) }
        // Checking 按键1 adds the switch with subDeviceKey 1.
        app.tapIn("按键1", R.id.iv_sub_check).tap("确定").until("key added") { dialog == null && saveEnabled() }
        app.tap("保存").nameDialog("group_name", "玄关灯组").until("notice") { dialog != null }
        app.tap("我知道了").until("created") { group("玄关灯组") != null }
        assertEquals(listOf("DSN-LAMP-0001:1", "DSN-SW-0001:1"), app.members("玄关灯组"))
        // Opened again from the group's page and saved unchanged, the members keep their keys.
        app.until("main") { top is MainActivity && texts().contains("玄关灯组") }.tap("玄关灯组").until("group panel") { top is WebViewActivity }
        app.bridge("miya.h5.webview.navigationTo", JSONObject().put("state", "more"))
        app.until("group settings") { top is GroupAdvanceFunctionActivity && texts().contains("编组设备") }.tap("编组设备")
        // Saving without changes must keep both members with key 1, which the second members check
        // compares with the first.
        app.until("members") { top is GroupDeviceManagerActivity && texts().contains("已添加设备（2）") && saveEnabled() }.tap("保存")
        app.until("saved") { top !is GroupDeviceManagerActivity }
        assertEquals(listOf("DSN-LAMP-0001:1", "DSN-SW-0001:1"), app.members("玄关灯组"))
    }

    /** From the main screen: 我的 → the home's devices → 墙壁开关二路 → 按键配置. */
    private fun AppDriver.switchKeys(): AppDriver {
        until("main") { top is MainActivity && texts().contains("墙壁开关二路") }
        // tapTab(2) picks a tab by index, and tapId picks a view by the id name "iv_device".
        tapTab(2).tapId("iv_device").until("devices") { top is DeviceManageActivity && texts().contains("墙壁开关二路") }
        tap("墙壁开关二路").until("switch page") { top is AdvancedFunctionActivity && texts().contains("按键配置") }
        return tap("按键配置").until("keys") { top is SwitchKeySettingActivity && texts().contains("开关1") }
    }

    @Test
    fun switchKeyBoundToAColourLightGroup() {
        val app = AppDriver().launch().switchKeys()
        app.tap("开关1").tap("绑定智能灯（彩光）").until("key page") { top is SwitchGroupUseSettingActivity && texts().contains("按键1") }
        app.tap("添加").until("colour lamps") { dialog != null && texts().contains("彩光灯带") }
        // The colour lamp picker must not offer "吸顶灯".
        assertFalse(app.texts().contains("吸顶灯"))
        app.tap("彩光灯带").tap("确定").until("lamp added") { dialog == null && texts().contains("彩光灯带") }
        app.tapIn("彩光灯带", R.id.iv_parent_remove).until("lamp removed") { !texts().contains("彩光灯带") }
        // The dialog still shows the lamp picked.
        app.tap("添加").until("dialog") { dialog != null }.tap("确定").until("lamp again") { dialog == null && saveEnabled() }
        app.tap("确定").nameDialog("switch_key_name", "餐厅彩光").until("asked") { dialog != null }
        app.tap("确定").until("bound") { top is SwitchKeySettingActivity && group("餐厅彩光") != null }
        // The switch key comes first in members, then the lamp, both with key 1.
        assertEquals(listOf("DSN-SW-0001:1", "DSN-CLAMP-0001:1"), app.members("餐厅彩光"))
        assertEquals(true, app.toastTexts().contains("设置成功"))
        // restart and a second switchKeys check that the key's binding is read back after a new
        // launch.
        app.restart().switchKeys().tap("开关1").until("current") { texts().contains("绑定智能灯（彩光）（当前配置）") }
    }

    @Test
    fun groupNameTakenByAnotherGroupIsRefused() {
        val app = AppDriver().launch().until("main") { top is MainActivity && texts().contains("客厅灯组") }
        // A second group named "卧室灯组", with an empty devices array, is added to the server after
        // the main list has loaded.
        app.server.list("groups").add(com.google.gson.JsonParser.parseString(
            """{"id":"402","groupId":"502","homeId":"101","roomId":"202","groupName":"卧室灯组","groupType":1,"devices":[]}""").asJsonObject)
        app.tap("客厅灯组").until("group panel") { top is WebViewActivity }
        app.bridge("miya.h5.webview.navigationTo", JSONObject().put("state", "more"))
        app.until("group settings") { top is GroupAdvanceFunctionActivity && texts().contains("2个设备") }
        // settle is used instead of until because the refused rename leaves the screen as it is.
        app.tap("编组名称").nameDialog("group_name", "卧室灯组").settle()
        // Group 501 keeps its old name after the refused rename.
        assertEquals("客厅灯组", app.server.need("groups", "groupId", "501").get("groupName").asString)
        // group returns the first "卧室灯组", which is the added group since 501 kept its name; its
        // devices must still be empty, and a missing group or field also passes as null.
        assertNull(app.group("卧室灯组")?.get("devices")?.asJsonArray?.firstOrNull())
    }
}

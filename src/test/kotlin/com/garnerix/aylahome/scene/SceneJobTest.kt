package com.garnerix.aylahome.scene

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.aigestudio.wheelpicker.WheelPicker
import com.garnerix.aylahome.MainActivity
import com.garnerix.aylahome.R
import com.garnerix.aylahome.ui.SceneSettingActivity
import com.garnerix.base.widgets.component.input.InputView
import com.garnerix.base.widgets.component.item.SingleItemView
import com.garnerix.start.AppDriver
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Job J14: one-key scenes and automations on the Scenes tab, and the scene editor. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SceneJobTest {

    @Before
    fun signedIn() = AppDriver.loggedIn()

    @Test
    fun automationMadeInTheEditorIsListed() {
        val app = scenesTab()
        app.clickId(R.id.iv_intelligence_add).click("设备状态变化时").click("云端联动（云端存储）")
        // Condition: the sensor reports someone
        app.waitFor("devices listed") { seek("人体传感器") }.click("人体传感器")
        app.waitFor("its properties") { seek("人体感应") }.click("人体感应")
        app.click("有人").clickId(R.id.tv_confirm).save("确定")
        assertTrue(app.top is SceneSettingActivity && app.texts().containsAll(listOf("人体传感器", "人体感应有人")))
        // Action: the ceiling lamp on
        app.clickId(R.id.iv_add_action).click("控制设备")
        app.waitFor("devices listed") { seek("吸顶灯") }.click("吸顶灯")
        app.waitFor("its properties") { seek("开关") }.click("开关")
        app.click("开").clickId(R.id.tv_confirm).save("确定")
        // In force 18:30 to 23:00 at weekends
        app.clickId(R.id.item_enable_time)
        app.reachable(app.top.findViewById<SingleItemView>(R.id.item_all_day).rightImageView).performClick()
        app.pickTime(R.id.item_start_time, 18, 30).pickTime(R.id.item_end_time, 23, 0)
        app.clickId(R.id.item_repeat_time)
        for (day in listOf("周一", "周二", "周三", "周四", "周五")) app.click(day)
        app.save("确定")
        assertEquals("周末", app.top.findViewById<com.garnerix.base.widgets.component.item.MultiItemView>(R.id.item_repeat_time).content)
        app.save()
        // Save, naming it
        app.save().typeInDialog("有人开灯").clickId(com.garnerix.base.R.id.v_done)
        val saved = app.server.find("scenes", "ruleName", "有人开灯")!!
        assertEquals("motion", saved.getAsJsonObject("condition").getAsJsonArray("items")[0].asJsonObject.get("leftValue").asString)
        val action = saved.getAsJsonObject("action").getAsJsonArray("items")[0].asJsonObject
        assertEquals("DSN-LAMP-0001 power 1", "${action.get("targetDeviceId").asString} ${action.get("leftValue").asString} ${action.get("rightValue").asString}")
        val time = saved.getAsJsonObject("enableTime")
        assertFalse(time.get("allDay").asBoolean)
        assertEquals("18:30-23:0 [6,7]", "${time.get("startHour")}:${time.get("startMinute")}-${time.get("endHour")}:${time.get("endMinute")} ${time.get("enableWeekDay")}")
        app.waitFor("listed with the automations") { top is MainActivity && seek("有人开灯") }
    }

    @Test
    fun automationIsDisabledAndEnabledAgain() {
        val app = scenesTab().click("设备联动")
        app.waitFor("automations shown") { seek("有人经过开灯") }
        app.clickRow(R.id.rv_auto_run, R.id.switch_open)
        assertFalse(app.scene(702).get("enable").asBoolean)
        app.clickRow(R.id.rv_auto_run, R.id.switch_open)
        assertTrue(app.scene(702).get("enable").asBoolean)
    }

    @Test
    fun sceneIsDeletedFromTheEditor() {
        val app = scenesTab().click("设备联动")
        app.waitFor("automations shown") { seek("有人经过开灯") }
        app.click("有人经过开灯")
        assertTrue(app.top is SceneSettingActivity && app.texts().contains("人体感应有人"))
        app.click("删除").clickId(com.garnerix.base.R.id.tv_confirm)
        assertEquals(null, app.server.find("scenes", "ruleId", "702"))
    }

    @Test
    fun editorKeepsTheActionThatAnOldMusicActionsSongTakesThePlaceOf() {
        val app = AppDriver()
        // An older app stored a music action as its songs, each at its own place among the actions.
        val song = "{\"music\":[{\"musicId\":\"60054701923\",\"musicName\":\"晴天\",\"length\":1,\"playStatus\":1,\"localIndex\":0}],\"version\":\"1.0\",\"timestamp\":0}"
        app.scene(702).getAsJsonObject("action").getAsJsonArray("items").add(JsonObject().apply {
            addProperty("targetDeviceId", "DSN-A6-0001"); addProperty("leftValue", "media_name"); addProperty("rightValue", song)
        })
        scenesTab(app).click("设备联动").waitFor("automations shown") { seek("有人经过开灯") }.click("有人经过开灯")
        assertEquals(listOf("media_name", "power"), (app.top as SceneSettingActivity).actionAdapter.data.map { it.leftValue })
    }

    @Test
    fun oneKeySceneOfTwoLampsAndADelayRuns() {
        val app = scenesTab()
        app.clickId(R.id.iv_intelligence_add).click("一键执行")
        app.lampAction("吸顶灯", "关")
        app.clickId(R.id.iv_add_action).click("延时联动")
        app.top.findViewById<WheelPicker>(R.id.wheelSecondView).setSelectedItemPosition(5, false)
        app.save("确定")
        app.lampAction("彩光灯带", "关")
        app.save().typeInDialog("都关了").clickId(com.garnerix.base.R.id.v_done)
        val saved = app.server.find("scenes", "ruleName", "都关了")!!
        assertEquals(3, saved.getAsJsonObject("action").getAsJsonArray("items").size())
        app.waitFor("listed with the one-key scenes") { top is MainActivity && seek("都关了") }
        app.click("都关了")
        val run = app.server.list("sceneRuns").last().asJsonObject
        assertEquals(saved.get("ruleId"), run.get("ruleId"))
        assertEquals("0", app.device("DSN-LAMP-0001").getAsJsonObject("properties").get("power").asString)
        assertEquals("0", app.device("DSN-CLAMP-0001").getAsJsonObject("properties").get("power").asString)
    }

    @Test
    fun editorShowsBothActionsAndTheDelayRowChangesTheDelay() {
        val app = scenesTab()
        app.clickId(R.id.iv_intelligence_add).click("一键执行")
        app.clickId(R.id.iv_add_action).click("延时联动")
        app.top.findViewById<WheelPicker>(R.id.wheelSecondView).setSelectedItemPosition(5, false)
        app.save("确定")
        app.lampAction("吸顶灯", "关")
        val rows = app.top.findViewById<RecyclerView>(R.id.rv_action)
        assertTrue(rows.childCount == 2 && rows.getChildAt(1).isShown && rows.getChildAt(1).height > 0)
        app.click("延时")
        val seconds = app.top.findViewById<WheelPicker>(R.id.wheelSecondView)
        assertEquals(5, seconds.currentItemPosition)
        seconds.setSelectedItemPosition(7, false)
        app.save("确定").save().typeInDialog("关灯稍候").clickId(com.garnerix.base.R.id.v_done)
        val delay = app.server.find("scenes", "ruleName", "关灯稍候")!!.getAsJsonObject("action").getAsJsonArray("items")[0].asJsonObject
        assertEquals("7", delay.get("rightValue").asString)
    }

    @Test
    fun gatewayLocalSceneIsSavedForThePickedGateway() {
        val app = scenesTab()
        app.clickId(R.id.iv_intelligence_add).click("设备状态变化时").click("本地联动（本地存储）")
        assertEquals(1, app.texts().count { it == "智能网关" })
        app.click("智能网关")
        assertTrue(app.top is SceneSettingActivity)
        app.clickId(R.id.iv_add_condition).click("定时")
        app.top.findViewById<WheelPicker>(R.id.wheelHourView).setSelectedItemPosition(7, false)
        app.top.findViewById<WheelPicker>(R.id.wheelMinuteView).setSelectedItemPosition(30, false)
        app.save()
        assertTrue(app.top is SceneSettingActivity)
        // The timer is a condition row of its own, not the one-key placeholder, its days under it.
        assertEquals(listOf("定时: 07:30", "每天"), app.texts().filter { it == "定时: 07:30" || it == "每天" || it == "一键执行" })
        app.lampAction("吸顶灯", "开")
        app.save().typeInDialog("早上开灯").clickId(com.garnerix.base.R.id.v_done)
        val saved = app.server.find("scenes", "ruleName", "早上开灯")!!
        assertEquals("DSN-GW-0001 2 * 07:30", "${saved.get("targetGatewayId").asString} ${saved.getAsJsonObject("condition").getAsJsonArray("items")[0].asJsonObject.get("rightValue").asString}")
    }

    @Test
    fun timedSceneStartsFromTheActionsOfTheRoom() {
        val app = scenesTab()
        app.clickId(R.id.iv_intelligence_add).click("定时").waitFor("rooms listed") { seek("客厅") }.click("客厅")
        assertTrue(app.top is SceneSettingActivity)
        val actions = (app.top as SceneSettingActivity).actionAdapter.data.map { "${it.targetDeviceId} ${it.leftValue}" }
        assertEquals(listOf("DSN-LAMP-0001 power", "DSN-LAMP-0001 brightness", "DSN-A6-0001 volume"), actions)
        assertEquals(3, app.top.findViewById<RecyclerView>(R.id.rv_action).childCount)
    }

    @Test
    fun quickSceneListsTheSceneSwitch() {
        val app = AppDriver()
        app.server.find("users", "userId", "1")!!.add("labs", JsonObject().apply { addProperty("speed_match_scene", 1) })
        scenesTab(app).clickId(R.id.iv_intelligence_add).click("场景").click("场景开关")
        assertTrue(app.top is com.garnerix.aylahome.ui.switch_.SwitchKeySettingActivity)
    }

    @Test
    fun oneKeySceneWithAMusicActionFoundBySearch() {
        val app = scenesTab()
        app.clickId(R.id.iv_intelligence_add).click("一键执行")
        app.clickId(R.id.iv_add_action).click("播放音乐").click("添加音乐")
        val input = app.top.findViewById<InputView>(R.id.input_keyword)
        input.text = "晴天"
        app.views(input).filterIsInstance<EditText>().first().onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        app.waitFor("songs found") { (top.findViewById<RecyclerView>(R.id.rv_music)?.adapter?.itemCount ?: 0) > 0 }
        app.reachable(app.top.findViewById<RecyclerView>(R.id.rv_music).getChildAt(0)).performClick()
        app.settle().save().typeInDialog("听歌").clickId(com.garnerix.base.R.id.v_done)
        val saved = app.server.find("scenes", "ruleName", "听歌")!!
        assertEquals(2, saved.get("ruleType").asInt)
        // Run, the speaker plays the song found
        app.waitFor("listed with the one-key scenes") { top is MainActivity && seek("听歌") }
        app.click("听歌")
        val played = app.server.list("speakerActions").last().asJsonObject
        assertEquals("DSN-A6-0001 media_name 60054701923", "${played.get("deviceId").asString} ${played.get("propertyCode").asString} ${played.get("propertyValue").asString}")
    }

    @Test
    @Config(qualifiers = "h1000dp")
    fun numberTypedIntoTheBoxIsWhatIsSaved() {
        val app = scenesTab()
        app.clickId(R.id.iv_intelligence_add).click("一键执行")
        app.clickId(R.id.iv_add_action).click("控制设备")
        app.waitFor("devices listed") { seek("智能音箱") }.click("智能音箱")
        app.waitFor("its properties") { seek("音量") }.click("音量")
        val wheel = app.waitFor("the wheel's values") { root().findViewById<WheelPicker>(R.id.wheel_value)?.data?.size == 101 }
            .root().findViewById<WheelPicker>(R.id.wheel_value)
        app.clickId(R.id.view_input_bg)
        val box = app.root().findViewById<EditText>(R.id.et_input_value)
        box.setText("35")
        box.onEditorAction(EditorInfo.IME_ACTION_DONE)
        app.settle()
        assertEquals("35", wheel.data[wheel.currentItemPosition])
        app.clickId(R.id.tv_confirm).save("确定").save().typeInDialog("音量35").clickId(com.garnerix.base.R.id.v_done)
        val action = app.server.find("scenes", "ruleName", "音量35")!!.getAsJsonObject("action").getAsJsonArray("items")[0].asJsonObject
        assertEquals("DSN-A6-0001 volume 35", "${action.get("targetDeviceId").asString} ${action.get("leftValue").asString} ${action.get("rightValue").asString}")
    }

    @Test
    fun oneKeySceneWithoutActionIsNotSaved() {
        val app = scenesTab()
        val before = app.server.list("scenes").size()
        app.clickId(R.id.iv_intelligence_add).click("一键执行")
        assertTrue(app.top is SceneSettingActivity)
        app.save()
        assertTrue(app.top is SceneSettingActivity)
        assertTrue(app.toastTexts().contains("请添加动作"))
        assertEquals(before, app.server.list("scenes").size())
    }
}

private fun scenesTab(app: AppDriver = AppDriver()): AppDriver =
    app.launch().settle().waitFor("main screen") { top is MainActivity }.tapTab(1).settle()

/** An action of the one-key scene being edited: the lamp [name] switched to [value]. */
private fun AppDriver.lampAction(name: String, value: String) {
    clickId(R.id.iv_add_action).click("控制设备")
    waitFor("devices listed") { seek(name) }.click(name)
    waitFor("its properties") { seek("开关") }.click("开关")
    click(value).clickId(R.id.tv_confirm).save("确定")
}

/** Sets the time of the row [id] on the wheels of the time picker it opens. */
private fun AppDriver.pickTime(id: Int, hour: Int, minute: Int): AppDriver {
    reachable(top.findViewById<SingleItemView>(id).findViewById<View>(com.garnerix.base.R.id.tv_content)).performClick()
    ShadowLooper.idleMainLooper()
    val picker = ShadowDialog.getLatestDialog().window!!.decorView
    picker.findViewById<WheelPicker>(com.garnerix.base.R.id.wheelHourView).setSelectedItemPosition(hour, false)
    picker.findViewById<WheelPicker>(com.garnerix.base.R.id.wheelMinuteView).setSelectedItemPosition(minute, false)
    reachable(picker.findViewById<View>(com.garnerix.base.R.id.tv_done)).performClick()
    return settle()
}

private fun AppDriver.device(id: String): JsonObject = server.find("devices", "deviceId", id)!!

private fun AppDriver.scene(id: Long): JsonObject = server.find("scenes", "ruleId", id.toString())!!

private fun AppDriver.root(): View = dialog?.takeIf { activityOf(it.context) == top }?.window?.decorView ?: top.window.decorView

private fun activityOf(c: Context): Activity? = c as? Activity ?: (c as? ContextWrapper)?.baseContext?.let { activityOf(it) }

private fun AppDriver.shown(): List<String> =
    views(root()).filter { it.isShown }.filterIsInstance<android.widget.TextView>().filter { it.text.isNotBlank() }.map { it.text.toString() }

/** True when [text] is on screen, scrolling the lists of the screen to find it. */
private fun AppDriver.seek(text: String): Boolean {
    if (shown().contains(text)) return true
    for (list in views(root()).filterIsInstance<RecyclerView>().filter { it.isShown }) {
        for (i in 0 until (list.adapter?.itemCount ?: 0)) {
            list.scrollToPosition(i)
            ShadowLooper.idleMainLooper()
            if (shown().contains(text)) return true
        }
    }
    return false
}

/** Taps what shows [text]: the nearest view with a click listener. */
private fun AppDriver.click(text: String): AppDriver {
    seek(text)
    var view: View? = views(root()).filterIsInstance<android.widget.TextView>().firstOrNull { it.isShown && it.text.toString() == text }
        ?: throw AssertionError("no \"$text\" on ${top.javaClass.simpleName}: ${shown()}")
    while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
    reachable(view!!).performClick()
    return settle()
}

private fun AppDriver.clickId(id: Int): AppDriver {
    reachable(root().findViewById<View>(id) ?: throw AssertionError("no view $id on ${top.javaClass.simpleName}: ${shown()}")).performClick()
    return settle()
}

/** Taps the view [id] in the first row of the list [listId]. */
private fun AppDriver.clickRow(listId: Int, id: Int): AppDriver {
    reachable(root().findViewById<RecyclerView>(listId).getChildAt(0).findViewById<View>(id)).performClick()
    return settle()
}

private fun AppDriver.typeInDialog(text: String): AppDriver {
    views(root()).filterIsInstance<EditText>().first { it.isShown }.setText(text)
    return settle()
}

/** Taps the header bar's word [word] (保存, 确定) of the top screen, as shown. */
private fun AppDriver.save(word: String = "保存"): AppDriver {
    // A person takes a moment before saving, which the editor's double-tap guard expects.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    return click(word)
}

private fun AppDriver.waitFor(what: String, check: AppDriver.() -> Boolean): AppDriver {
    val end = System.currentTimeMillis() + 20_000
    while (!settle().check()) {
        if (System.currentTimeMillis() > end) throw AssertionError("not reached: $what; on ${top.javaClass.name}: ${shown()}; lists: " +
            views(root()).filterIsInstance<RecyclerView>().map { "${runCatching { it.resources.getResourceEntryName(it.id) }.getOrNull()}=${it.adapter?.itemCount}/${it.childCount}/${it.height}" } +
            "; scenes: " + server.list("scenes").map { it.asJsonObject.get("ruleName").asString })
        Thread.sleep(50)
    }
    return this
}

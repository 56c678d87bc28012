package com.garnerix.aylahome.scene

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.blankj.utilcode.util.SPUtils
import com.garnerix.aylahome.R
import com.garnerix.aylahome.ui.SceneSettingActivity
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.component.input.InputView
import com.garnerix.base.widgets.component.bar.BottomBar
import com.garnerix.start.AppDriver
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/** Job J14: one-key scenes and automations on the Scenes tab, and the scene editor. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SceneJobTest {

    @Before
    fun freshData() {
        SPUtils.getInstance("Kotlin_mall").clear()
    }

    @Test
    fun oneKeySceneRunsOnTheStandIn() {
        val app = loggedIn().tab(1)
        app.waitFor("one-key scenes shown") { seek("离家模式") }
        app.click("离家模式")
        assertTrue(app.server.list("sceneRuns").any { it.asJsonObject.get("ruleId").asLong == 701L })
        assertEquals("0", app.device("DSN-LAMP-0001").getAsJsonObject("properties").get("power").asString)
        assertEquals("0", app.device("DSN-CLAMP-0001").getAsJsonObject("properties").get("power").asString)
    }

    @Test
    fun oneKeySceneWithAMusicActionFoundBySearch() {
        val app = loggedIn().tab(1)
        app.clickId(R.id.iv_intelligence_add).click("一键执行")
        app.clickId(R.id.iv_add_action).click("播放音乐").click("添加音乐")
        val input = app.top.findViewById<InputView>(R.id.input_keyword)
        input.text = "晴天"
        views(input).filterIsInstance<EditText>().first().onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        app.waitFor("songs found") { (top.findViewById<RecyclerView>(R.id.rv_music)?.adapter?.itemCount ?: 0) > 0 }
        app.top.findViewById<RecyclerView>(R.id.rv_music).getChildAt(0).performClick()
        app.go().save().typeInDialog("听歌").clickId(com.garnerix.base.R.id.v_done)
        val saved = app.server.find("scenes", "ruleName", "听歌")!!
        assertEquals(2, saved.get("ruleType").asInt)
        val action = saved.getAsJsonObject("action").getAsJsonArray("items")[0].asJsonObject
        assertEquals("media_name", action.get("leftValue").asString)
        assertEquals("60054701923", action.get("rightValue").asString)
        assertEquals("DSN-A6-0001", action.get("targetDeviceId").asString)
    }

    @Test
    fun sceneIsDeletedFromTheEditor() {
        val app = loggedIn().tab(1).click("设备联动")
        app.waitFor("automations shown") { seek("有人经过开灯") }
        app.click("有人经过开灯")
        assertTrue(app.top is SceneSettingActivity)
        app.click("删除").clickId(com.garnerix.base.R.id.tv_confirm)
        assertEquals(null, app.server.find("scenes", "ruleId", "702"))
    }

    @Test
    fun oneKeySceneWithoutActionIsNotSaved() {
        val app = loggedIn().tab(1)
        val before = app.server.list("scenes").size()
        app.clickId(R.id.iv_intelligence_add).click("一键执行")
        assertTrue(app.top is SceneSettingActivity)
        app.save()
        assertTrue(app.top is SceneSettingActivity)
        assertEquals(before, app.server.list("scenes").size())
    }

    @Test
    fun anotherHomesSceneIsRefused() {
        val app = loggedIn()
        // Home 103 is the neighbour's: the stand-in refuses to run its scene for this account.
        val body = JsonObject().apply { addProperty("ruleId", 703) }.toString()
        val conn = java.net.URL(app.server.url() + "api/v1/miya/scene/excute").openConnection() as java.net.HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Authorization", "seed-token")
        conn.outputStream.use { it.write(body.toByteArray()) }
        val answer = conn.inputStream.bufferedReader().readText()
        assertTrue(answer, answer.contains("\"code\":1"))
        assertEquals("1", app.device("DSN-LAMP-0003").getAsJsonObject("properties").get("power").asString)
    }
}

/** The app started with the seeded account's session stored, as after a log-in. */
private fun loggedIn(): AppDriver {
    SPUtils.getInstance("Kotlin_mall").apply {
        put("is_show_privacy_dialog", false)
        put("is_show_push_dialog", false)
        put("token", "seed-token")
        put("refresh_token", "seed-refresh")
        put("key_sp_phone", "13800000001")
    }
    return AppDriver().launch().go().waitFor("main screen") { top is com.garnerix.aylahome.MainActivity }
}

private fun AppDriver.device(id: String): JsonObject = server.find("devices", "deviceId", id)!!

private fun AppDriver.scene(id: Long): JsonObject = server.find("scenes", "ruleId", id.toString())!!

private fun AppDriver.root(): View = dialog?.takeIf { activityOf(it.context) == top }?.window?.decorView ?: top.window.decorView

private fun activityOf(c: Context): Activity? = c as? Activity ?: (c as? ContextWrapper)?.baseContext?.let { activityOf(it) }

private fun AppDriver.shown(): List<String> =
    views(root()).filterIsInstance<TextView>().filter { it.isShown && it.text.isNotBlank() }.map { it.text.toString() }

private fun views(v: View): List<View> =
    listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

/**
 * Like AppDriver.settle, and besides: a started singleTask screen that is open gets the intent
 * (onNewIntent) with the screens above it closed, and a finished screen's result goes back to
 * the screen below it.
 */
private fun AppDriver.go(): AppDriver {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    val begin = System.currentTimeMillis()
    while (System.currentTimeMillis() < begin + 20_000) {
        ShadowLooper.idleMainLooper()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        results()
        val next = app.nextStartedActivity
        if (next != null) open(next)
        else if (System.currentTimeMillis() - begin > 200 && server.idleFor(300)) {
            ShadowLooper.idleMainLooper()
            results()
            open(app.nextStartedActivity ?: break)
        } else Thread.sleep(20)
    }
    return this
}

private fun AppDriver.open(intent: Intent) {
    val context = RuntimeEnvironment.getApplication()
    val info = context.packageManager.resolveActivity(intent, 0)?.activityInfo
    if (info == null || info.packageName != context.packageName) {
        outside += intent
        return
    }
    val open = activities.lastOrNull { !it.isFinishing && it.javaClass.name == info.name }
    if (open != null && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
        activities.drop(activities.indexOf(open) + 1).forEach { delivered += it; it.finish() }
        InstrumentationRegistry.getInstrumentation().run {
            callActivityOnNewIntent(open, intent)
            callActivityOnResume(open)
        }
        return
    }
    val cls = Class.forName(info.name).asSubclass(Activity::class.java)
    activities += Robolectric.buildActivity(cls, intent.setClassName(info.packageName, info.name)).setup().get()
}

private val delivered = mutableSetOf<Activity>()

private fun AppDriver.results() {
    for (child in activities.filter { it.isFinishing && it !in delivered }) {
        delivered += child
        val caller = activities.take(activities.indexOf(child)).lastOrNull { !it.isFinishing } ?: continue
        val result = shadowOf(child)
        if (result.resultCode != Activity.RESULT_CANCELED || result.resultIntent != null)
            runCatching { shadowOf(caller).receiveResult(child.intent, result.resultCode, result.resultIntent) }
    }
}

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
    var view: View? = views(root()).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString() == text }
        ?: throw AssertionError("no \"$text\" on ${top.javaClass.simpleName}: ${shown()}")
    while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
    view!!.performClick()
    return go()
}

private fun AppDriver.clickId(id: Int): AppDriver {
    (root().findViewById<View>(id) ?: throw AssertionError("no view $id on ${top.javaClass.simpleName}: ${shown()}")).performClick()
    return go()
}

/** Taps the view [id] in the first row of the list [listId]. */
private fun AppDriver.clickRow(listId: Int, id: Int): AppDriver {
    root().findViewById<RecyclerView>(listId).getChildAt(0).findViewById<View>(id).performClick()
    return go()
}

private fun AppDriver.typeInDialog(text: String): AppDriver {
    views(root()).filterIsInstance<EditText>().first { it.isShown }.setText(text)
    return go()
}

/** The header bar's right action (save, done) of the top screen. */
private fun AppDriver.save(): AppDriver {
    views(top.window.decorView).filterIsInstance<NPHeaderBar>().first().rightView.performClick()
    return go()
}

/** Taps a tab of the main screen's bottom bar. */
private fun AppDriver.tab(index: Int): AppDriver {
    val bar = views(top.window.decorView).filterIsInstance<BottomBar>().first()
    val x = bar.width * (index + 0.5f) / 3
    bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, bar.height / 2f, 0))
    return go()
}

private fun AppDriver.waitFor(what: String, check: AppDriver.() -> Boolean): AppDriver {
    val end = System.currentTimeMillis() + 20_000
    while (!go().check()) {
        if (System.currentTimeMillis() > end) throw AssertionError("not reached: $what; on ${top.javaClass.name}: ${shown()}")
        Thread.sleep(50)
    }
    return this
}

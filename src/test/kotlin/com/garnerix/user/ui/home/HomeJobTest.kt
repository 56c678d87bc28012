package com.garnerix.user.ui.home

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.blankj.utilcode.util.SPUtils
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.component.bar.BottomBar
import com.garnerix.base.widgets.component.input.InputView
import com.garnerix.start.AppDriver
import com.garnerix.user.ui.RoomManageActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** Job J17: homes, rooms and members, from the home switch of the Home tab and the Me tab. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeJobTest {

    @Before
    fun freshData() {
        SPUtils.getInstance("Kotlin_mall").clear()
    }

    @Test
    fun addMemberByPhoneChangeRoleAndTransferHome() {
        val app = loggedIn()
        app.clickId(com.garnerix.aylahome.R.id.tv_home_name).click("家庭管理").click("我的家").click("成员")
        app.click("添加成员").type(com.garnerix.user.R.id.input_phone, "13800000002").click("下一步")
        app.click("成员").save()
        val home = app.server.find("homes", "homeId", "101")
        assertEquals("2", app.member(home, "2")!!.get("roleId").asString)
        app.until("member list shows the new member") { shown().contains("13800000002") }

        app.click("13800000002").click("访客").save()
        assertEquals("3", app.member(home, "2")!!.get("roleId").asString)

        // The owner hands the home over: own password, then the new owner's SMS code
        app.click("13800000001").click("转移家庭").click("我知道了")
        app.type(com.garnerix.user.R.id.input_password, "abc12345").click("下一步")
        app.type(com.garnerix.user.R.id.input_phone, "13800000002").clickId(com.garnerix.user.R.id.btn_code)
        app.type(com.garnerix.user.R.id.input_code, app.server.sms["13800000002"]!!).click("完成")
        assertTrue(app.shown().contains("当前家庭已成功转移至【+86 13800000002】名下。"))
        assertEquals(0, app.member(home, "2")!!.get("roleType").asInt)
        assertEquals(1, app.member(home, "1")!!.get("roleType").asInt)
    }

    @Test
    fun emptyHomeNameIsRefused() {
        val app = loggedIn()
        app.clickId(com.garnerix.aylahome.R.id.tv_home_name).click("家庭管理").click("创建家庭")
        val homes = app.server.list("homes").size()
        app.click("客厅").save()
        assertTrue(app.top is CreateHomeActivity)
        assertEquals(homes, app.server.list("homes").size())
        app.click("名称").type(com.garnerix.base.R.id.input_name, "")
        assertFalse(app.top.findViewById<NPHeaderBar>(com.garnerix.base.R.id.header_bar).rightView.isEnabled)
    }

    @Test
    fun onlyTheOwnerDeletesAHome() {
        val app = loggedIn()
        val parents = app.server.find("homes", "homeId", "102")
        app.clickId(com.garnerix.aylahome.R.id.tv_home_name).click("家庭管理").click("父母家").click("删除").click("确定")
        assertTrue(app.server.list("homes").contains(parents))
        app.back().click("我的家").click("删除").click("确定")
        assertEquals(null, app.server.find("homes", "homeId", "101"))
    }
}

/** The app started with the seeded account's session stored, as after a log-in. */
internal fun loggedIn(): AppDriver {
    SPUtils.getInstance("Kotlin_mall").apply {
        put("is_show_privacy_dialog", false)
        put("is_show_push_dialog", false)
        put("token", "seed-token")
        put("refresh_token", "seed-refresh")
        put("key_sp_phone", "13800000001")
    }
    return AppDriver().launch()
}

/** The top screen, or a dialog shown over it. */
private fun AppDriver.root(): View = dialog?.takeIf { activityOf(it.context) == top }?.window?.decorView ?: top.window.decorView

private fun activityOf(c: Context): Activity? = c as? Activity ?: (c as? ContextWrapper)?.baseContext?.let { activityOf(it) }

internal fun AppDriver.shown(): List<String> =
    views(root()).filterIsInstance<TextView>().filter { it.isShown && it.text.isNotBlank() }.map { it.text.toString() }

private fun views(v: View): List<View> =
    listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

/** Runs what is posted for later, hands finished screens' results back and resumes the screen below. */
internal fun AppDriver.step(): AppDriver {
    settle()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    for (child in activities.filter { it.isFinishing && it !in delivered }) {
        delivered += child
        val caller = activities.getOrNull(activities.indexOf(child) - 1)?.takeUnless { it.isFinishing } ?: continue
        val result = shadowOf(child)
        if (result.resultCode != Activity.RESULT_CANCELED || result.resultIntent != null)
            shadowOf(caller).receiveResult(child.intent, result.resultCode, result.resultIntent)
        if (caller == top) InstrumentationRegistry.getInstrumentation().run {
            callActivityOnRestart(caller)
            callActivityOnResume(caller)
        }
    }
    return settle()
}

private val delivered = mutableSetOf<Activity>()

/** Taps what shows [text]: the nearest view with a click listener, the text itself or a row around it. */
internal fun AppDriver.click(text: String): AppDriver {
    fun find() = views(root()).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString() == text }
    // Rows below the screen are laid out once their list is scrolled to them.
    for (i in 0 until 5) if (find() == null) views(root()).filterIsInstance<RecyclerView>().forEach { it.scrollBy(0, it.height / 2) }
    var view: View? = find() ?: throw AssertionError("no \"$text\" on ${top.javaClass.simpleName}: ${shown()}")
    while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
    view!!.performClick()
    return step()
}

internal fun AppDriver.clickId(id: Int): AppDriver {
    root().findViewById<View>(id).performClick()
    return step()
}

internal fun AppDriver.type(id: Int, text: String): AppDriver {
    when (val v = root().findViewById<View>(id)) {
        is InputView -> v.text = text
        is EditText -> v.setText(text)
    }
    return step()
}

internal fun AppDriver.typeInDialog(text: String): AppDriver {
    views(root()).filterIsInstance<EditText>().first { it.isShown }.setText(text)
    return step()
}

/** The header bar's right action (save, done). */
internal fun AppDriver.save(): AppDriver {
    views(top.window.decorView).filterIsInstance<NPHeaderBar>().first().rightView.performClick()
    return step()
}

internal fun AppDriver.back(): AppDriver {
    top.onBackPressed()
    return step()
}

/** Taps a tab of the main screen's bottom bar. */
internal fun AppDriver.tab(index: Int): AppDriver {
    val bar = views(top.window.decorView).filterIsInstance<BottomBar>().first()
    val x = bar.width * (index + 0.5f) / 3
    bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, bar.height / 2f, 0))
    return step()
}

internal fun AppDriver.home(name: String): JsonObject? = server.find("homes", "homeName", name)

internal fun AppDriver.rooms(home: JsonObject): List<String> = server.list("rooms").map { it.asJsonObject }
    .filter { it.get("homeId").asString == home.get("homeId").asString }.map { it.get("roomName").asString }

internal fun AppDriver.member(home: JsonObject, userId: String): JsonObject? = home.getAsJsonArray("members")
    .map { it.asJsonObject }.firstOrNull { it.get("userId").asString == userId }

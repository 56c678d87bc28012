package com.garnerix.aylahome

import com.blankj.utilcode.util.SPUtils
import com.garnerix.start.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job J4 and the logged-in start of J1: a stored token opens the main screen on the account's home. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainScreenTest {

    private val prefs get() = SPUtils.getInstance("Kotlin_mall")

    private fun loggedIn(homeId: String?) = AppDriver.loggedIn(homeId)

    @Test
    fun startWithTokenOpensMainScreenOnTheHome() {
        loggedIn("101")
        val app = AppDriver().launch()
        app.until("home, room and device shown") {
            top is MainActivity && texts().containsAll(listOf("我的家", "客厅", "吸顶灯"))
        }
        // The home's one-key scenes (seeded with the scenes) show on the second tab.
        val oneKey = app.server.list("scenes").map { it.asJsonObject }
            .first { it["scopeId"].asString == "101" && it["ruleType"].asInt == 2 }["ruleName"].asString
        app.tapTab(1).until("scenes tab") { texts().containsAll(listOf("一键执行", "设备联动", oneKey)) }
        app.tapTab(2).until("me tab") { texts().contains("测试用户") }
        // The home cards replace the create-or-join card that shows until the list comes.
        app.until("home card") { texts().contains("我的家") }
    }

    @Test
    fun withoutStoredHomeTheFirstHomeIsChosenAndStored() {
        loggedIn(null)
        val app = AppDriver().launch()
        app.until("first home shown") { top is MainActivity && texts().containsAll(listOf("我的家", "吸顶灯")) }
        assertEquals("101", prefs.getString("home_id"))
    }

    @Test
    fun storedHomeShowsOnlyItsOwnDevices() {
        loggedIn("102")
        val app = AppDriver().launch()
        app.until("parents' home shown") { texts().containsAll(listOf("父母家", "父母卧室", "床头灯")) }
        assertFalse(app.texts().contains("吸顶灯"))
    }

    @Test
    fun storedHomeOfAnotherAccountFallsBackToOwnHome() {
        loggedIn("103")
        val app = AppDriver().launch()
        app.until("own home shown") { texts().containsAll(listOf("我的家", "吸顶灯")) }
        assertFalse(app.texts().contains("邻居的灯"))
        assertEquals("101", prefs.getString("home_id"))
    }
}

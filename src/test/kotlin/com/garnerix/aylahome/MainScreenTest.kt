package com.garnerix.aylahome

import android.os.SystemClock
import android.view.MotionEvent
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SPUtils
import com.garnerix.base.widgets.component.bar.BottomBar
import com.garnerix.start.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** Job J4 and the logged-in start of J1: a stored token opens the main screen on the account's home. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainScreenTest {

    private val prefs get() = SPUtils.getInstance("Kotlin_mall")

    @Before
    fun freshData() {
        prefs.clear()
        // ARouter is initialised once per JVM and keeps the first test's Application, which
        // would start /app/main where this test does not see it.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
    }

    /** What LoginHelper leaves behind after a login: consent given, the tokens and the chosen home. */
    private fun loggedIn(homeId: String?) {
        prefs.put("is_show_privacy_dialog", false)
        prefs.put("token", "seed-token")
        prefs.put("refresh_token", "seed-refresh")
        if (homeId != null) {
            prefs.put("home_id", homeId)
            prefs.put("default_home_id", homeId)
        }
    }

    /** Taps a tab of the bottom bar, as a finger lifting over it. */
    private fun AppDriver.tapTab(index: Int): AppDriver {
        val bar = top.findViewById<BottomBar>(R.id.main_bottom_bar)
        val rect = bar.items[index].rect
        val now = SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0))
        return settle()
    }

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
        // The home cards follow the create-or-join card: swipe to the first one.
        app.top.findViewById<ViewPager2>(R.id.viewpager_home).currentItem = 1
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

/*
 * Drives the app under Robolectric to check that room lighting switches on the 家庭 page and in the
 * lighting manager change each lamp's power on the driver's server. Each test starts signed in
 * through loggedIn, launches an AppDriver, taps by text or view id, and waits with until for a
 * screen or a server value. The helpers power, tapIn and tapId are extensions on AppDriver, so
 * they read the same driver's server and screen and can be chained with its own calls.
 */
package com.garnerix.aylahome.ui

import android.view.View
import android.widget.TextView
import com.garnerix.aylahome.MainActivity
import com.garnerix.aylahome.R
import com.garnerix.aylahome.ui.light.LightingManagerListActivity
import com.garnerix.base.bean.H5ControlType
import com.garnerix.base.ui.activity.WebViewActivity
import com.garnerix.start.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job J6: room lighting on the 家庭 page and in the lighting manager. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2000dp")
class LightingJobTest {

    /**
     * Runs before every test, so each launch starts with a stored login.
     */
    @Before
    fun loggedIn() = AppDriver.loggedIn()

    /**
     * Finds the device record whose deviceId is id and returns its properties.power as a string,
     * so the checks compare with "0" and "1".
     */
    private fun AppDriver.power(id: String) =
        server.need("devices", "deviceId", id).getAsJsonObject("properties").get("power").asString


    /** Clicks the view with [id] inside the shown row that reads [row]. */
    private fun AppDriver.tapIn(row: String, id: Int): AppDriver {
        // Keeps shown views that hold a descendant with id but are not that view. Of those that
        // also contain a TextView reading exactly row, it takes the one with the fewest views
        // inside, which is the innermost row. The button of that room is clicked, not one of an
        // outer list. The !! fails the test when no row matches.
        val cell = views(top.window.decorView).filter { it.isShown && it.findViewById<View>(id) != null && it !== it.findViewById<View>(id) }
            .filter { c -> views(c).any { it is TextView && it.text.toString() == row } }
            .minByOrNull { views(it).size }!!
        return click(cell.findViewById<View>(id))
    }

    private fun AppDriver.tapId(id: Int): AppDriver {
        return click(top.findViewById<View>(id))
    }

    @Test
    fun j6_roomLightsFromTheHomePageAndTheManager() {
        // The main screen counts as loaded only once a known device name, 吸顶灯, is listed.
        val app = AppDriver().launch().until("main") { top is MainActivity && texts().contains("吸顶灯") }
        app.tap("家庭").until("lighting card") { texts().containsAll(listOf("照明管理", "客厅", "卧室")) }
        // The lighting card is checked to show no 自动 text.
        assertFalse(app.texts().contains("自动"))
        app.tapIn("客厅", R.id.btnOff).until("living room lamp off") { power("DSN-LAMP-0001") == "0" }
        // Switching the living room off leaves the other lamp at "0", so the row acted only on its
        // own room.
        assertEquals("0", app.power("DSN-CLAMP-0001"))
        app.tapIn("卧室", R.id.btnOn).until("bedroom lamp on") { power("DSN-CLAMP-0001") == "1" }
        // Turning the bedroom on leaves the living room lamp off, so each row's button reaches
        // only that room's lamps.
        assertEquals("0", app.power("DSN-LAMP-0001"))

        app.tap("照明管理").until("manager") { top is LightingManagerListActivity && texts().contains("客厅") }
        app.tapIn("客厅", R.id.tv_open_all).until("living room on") { power("DSN-LAMP-0001") == "1" }
        // The manager's header switch turns both lamps off; the wait checks both records at once.
        app.tapId(R.id.sl_lighting_switch).until("all off") { power("DSN-LAMP-0001") == "0" && power("DSN-CLAMP-0001") == "0" }
        // A third lamp still reads "1", so the header switch does not reach every lamp record.
        assertEquals("1", app.power("DSN-LAMP-0003"))
        // A row opens the room's biorhythm page.
        app.tap("卧室").until("biorhythm page") { top is WebViewActivity }
        // The web page is told which content to show by the "flag" extra of its intent.
        assertEquals(H5ControlType.BIORHYTHM, app.top.intent.getSerializableExtra("flag"))
    }

    @Test
    fun roomWithoutHomeLocationAsksToSetIt() {
        val app = AppDriver().launch().until("main") { top is MainActivity && texts().contains("吸顶灯") }
        // Room 202 is changed on the server before the manager opens, so the list loads the new
        // rhythmicStatus.
        app.server.need("rooms", "id", "202").addProperty("rhythmicStatus", 4)
        app.tap("家庭").tap("照明管理").until("manager") { top is LightingManagerListActivity && texts().contains("卧室") }
        app.tap("卧室").until("dialog") { dialog != null && texts().contains("去设置") }
        // The location editor is matched by its simple class name, not by type.
        app.tap("去设置").until("location editor") { top.javaClass.simpleName == "HomeAddressActivity" }
    }
}

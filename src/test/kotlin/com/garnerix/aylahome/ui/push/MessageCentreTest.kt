/*
 * Checks push banners and the message centre: banners for pushes that arrive while the app is
 * open, marking messages read, favourites, deleting and 全部已读. Each result is compared with the
 * "messages" records on the driver's server. There are two ways in. loggedInWithPush goes through
 * a first start with one-click login and points the push client at the server through system
 * properties. openMessageCentre uses the stored login and opens 消息通知 from the Me tab. freshData
 * clears the "Kotlin_mall" preferences before each test, and noServices clears the properties
 * afterwards, so a property set in one test does not reach the next. inRow finds views by a row's
 * title, and titlesOn reads the titles of one tab page.
 */
package com.garnerix.aylahome.ui.push

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.garnerix.aylahome.MainActivity
import com.garnerix.aylahome.R
import com.garnerix.standin.MessageRoutes
import com.google.android.material.tabs.TabLayout
import com.garnerix.start.AppDriver
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job J15: push notices in the app and the message centre. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
class MessageCentreTest {

    /**
     * A getter, so every use calls SPUtils.getInstance again rather than keeping one instance.
     */
    private val prefs get() = SPUtils.getInstance("Kotlin_mall")

    @Before
    fun freshData() {
        // Empties the stored preferences before each test, so nothing a previous test saved
        // carries over.
        prefs.clear()
    }

    @After
    fun noServices() {
        // Runs after each test, including failed ones, so both properties are gone before the next
        // one starts.
        System.clearProperty("jverification.available")
        System.clearProperty("jpush.server")
    }

    /**
     * Gives null once the server holds no message with that id, which the delete checks rely on.
     */
    private fun message(app: AppDriver, id: String): JsonObject? = app.server.find("messages", "messageId", id)

    /** The view [id] in the list row whose title is [title]. */
    private fun AppDriver.inRow(title: String, id: Int): View {
        // Starts at the tv_title TextView with exactly that title and walks up to its swipeLayout,
        // so views beside the title in the same row can be found. A title with no swipeLayout
        // above it ends in a failed cast at the view root.
        var row: View = views(top.window.decorView).first { it.id == R.id.tv_title && (it as TextView).text == title }
        while (row.id != R.id.swipeLayout) row = row.parent as View
        return row.findViewById(id)
    }

    /** Lets time pass on the main looper: the list's pull-to-refresh runs as an animation. */
    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** A first start with one-click login, so that JPush holds the account's alias. */
    private fun loggedInWithPush(): AppDriver {
        // The one-click flag is set before the driver is built; jpush.server needs the driver's
        // server URL, so it can only be set after AppDriver() but still before launch.
        System.setProperty("jverification.available", "true")
        val app = AppDriver()
        System.setProperty("jpush.server", app.server.url())
        // Accepts the 同意 prompt. It waits for a live MainActivity, a known device name, and a
        // pushInfo field on user 1, which shows that push registration reached the server.
        return app.launch().tap("同意").until("main screen, push alias saved") {
            activities.any { it is MainActivity && !it.isFinishing } && texts().contains("吸顶灯") && server.find("users", "userId", "1")!!.has("pushInfo")
        }
    }

    /** Main screen, Me tab, 消息通知. */
    private fun openMessageCentre(): AppDriver {
        // Uses the stored login rather than the push start.
        AppDriver.loggedIn()
        val app = AppDriver().launch().until("main screen") { top is MainActivity && texts().contains("吸顶灯") }
        // Tab 2 is the Me tab, and item_notice opens the message centre.
        app.tapTab(2).click(app.top.findViewById(R.id.item_notice))
        return app.until("message centre lists the messages") {
            // Each check idles 500 ms, so the pull-to-refresh animation moves on and the list
            // fills.
            later()
            top is NoticeRecordActivity && texts().containsAll(listOf("有人经过", "移动侦测", "网关已上线", "设备离线", "开关过热"))
        }
    }

    @Test
    fun pushInForegroundShowsBannerAndMoreOpensTheMessageCentre() {
        val app = loggedInWithPush()
        // Two pushes go to user 1 for two devices; the banner below must count both.
        MessageRoutes.push(app.server, "1", "DSN-PIR-0001", "门口有人", "检测到有人活动")
        MessageRoutes.push(app.server, "1", "DSN-LAMP-0001", "灯已离线", "设备已断开连接")
        // The banner shows the first push's text and a total of 2.
        app.until("banner with both pushes") { texts().any { it.contains("检测到有人活动") } && texts().any { it.contains("共2条报警提醒") } }
        app.tap("查看更多").until("message centre with the pushes") {
            later()
            top is NoticeRecordActivity && texts().containsAll(listOf("门口有人", "灯已离线"))
        }
        // Once the message centre is open, the banner's root view is no longer in the window.
        assertNull(app.top.window.decorView.findViewById<View>(com.garnerix.base.R.id.pn_ll_root))
    }

    @Test
    fun tappingTheBannerMarksTheMessageReadAndOpensTheDevicePage() {
        val app = loggedInWithPush()
        val pushed = MessageRoutes.push(app.server, "1", "DSN-PIR-0001", "门口有人", "检测到有人活动")
        app.until("banner") { texts().any { it.contains("检测到有人活动") } }
        // The banner's root view is what takes the tap.
        app.click(app.top.findViewById(com.garnerix.base.R.id.pn_ll_root))
        app.until("device page") { top.javaClass.simpleName == "AdvancedFunctionActivity" }
        // The pushed message's status is 2 after the tap.
        assertEquals(2, pushed.get("status").asInt)
    }

    @Test
    fun favouriteAndDeleteChangeTheServerAndTheList() {
        val app = openMessageCentre()
        app.click(app.inRow("开关过热", R.id.iv_collect))
        // Message 612, the row that was tapped, is now a favourite on the server, and its star
        // shows as selected.
        assertEquals(1, message(app, "612")!!.get("messageFavoritesStatus").asInt)
        assertTrue(app.inRow("开关过热", R.id.iv_collect).isSelected)

        // A long press on the row, first brought into reach, enters multi-select; then the row's
        // own pick box, delete and 确定 follow.
        app.reachable(app.inRow("设备离线", R.id.swipeLayout)).performLongClick()
        app.settle().click(app.inRow("设备离线", R.id.iv_multi_pick))
        app.click(app.top.findViewById(R.id.tv_delete)).tap("确定")
        app.until("row gone") { !texts().contains("设备离线") }
        // Only message 611 is removed from the server, and the other row is still listed.
        assertNull(message(app, "611"))
        assertTrue(app.texts().contains("开关过热"))
    }

    /** The titles listed on the tab page of [tag] (-1 全部, 1 收藏). */
    private fun AppDriver.titlesOn(tag: Int): List<String> {
        // Picks the MessageFragment whose messageFavoritesStatus equals tag. first throws if that
        // page has not been created yet.
        val page = (top as NoticeRecordActivity).supportFragmentManager.fragments.filterIsInstance<MessageFragment>().first { it.messageFavoritesStatus == tag }
        // Lists the text of every tv_title inside that page only, so titles on the other tab are
        // not counted.
        return views(page.requireView()).filter { it.id == R.id.tv_title }.map { (it as TextView).text.toString() }
    }

    @Test
    fun deleteAllEmptiesTheListAndTheFavouritesTab() {
        val app = openMessageCentre()
        val tabs = app.top.findViewById<TabLayout>(R.id.tab_message)
        // The favourites tab is opened first, so its page exists and has loaded before the
        // deletion that must clear it.
        tabs.getTabAt(1)!!.select()
        app.until("favourites listed") { later(); titlesOn(1).contains("有人经过") }
        tabs.getTabAt(0)!!.select()
        // settle runs before inRow, so the list is laid out again after the tab switch.
        app.reachable(app.settle().inRow("设备离线", R.id.swipeLayout)).performLongClick()
        app.settle().tap("全选")
        app.click(app.top.findViewById(R.id.tv_delete)).tap("确定")
        app.until("list emptied") { titlesOn(-1).isEmpty() }
        // With the list empty, the delete button is disabled.
        assertFalse(app.top.findViewById<View>(R.id.tv_delete).isEnabled)
        // No message of user 1 remains on the server.
        assertTrue(app.server.list("messages").none { it.asJsonObject.get("userId").asString == "1" })
        tabs.getTabAt(1)!!.select()
        // Selecting favourites again reloads that page, and it comes back empty too.
        app.until("favourites reloaded") { later(); titlesOn(1).isEmpty() }
    }

    @Test
    fun favouriteTappedAgainIsCancelled() {
        val app = openMessageCentre()
        app.click(app.inRow("有人经过", R.id.iv_collect))
        // Message 601 starts as a favourite, so one tap turns it to 0 and clears the star.
        assertEquals(0, message(app, "601")!!.get("messageFavoritesStatus").asInt)
        assertFalse(app.inRow("有人经过", R.id.iv_collect).isSelected)
    }

    @Test
    fun allReadMarksEveryMessageRead() {
        val app = openMessageCentre()
        app.tap("全部已读")
        // Waits until no unread dot is shown in any row.
        app.until("no unread dot") { views(top.window.decorView).none { it.id == R.id.iv_read_status && it.isShown } }
        // The server holds no message of user 1 with status 0.
        assertTrue(app.server.list("messages").none { it.asJsonObject.get("userId").asString == "1" && it.asJsonObject.get("status").asInt == 0 })
    }
}

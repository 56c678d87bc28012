/*
 * Robolectric tests drive the logged-in app through its home, room and member screens by tapping
 * visible text, then check the outcome in app.server's JSON data as well as on screen. The
 * AppDriver extensions below look for views under the top activity, or under a dialog that belongs
 * to it. Each action defined here ends in step(), so the next call in a chain sees the screen the
 * previous one opened. Each test begins with loggedIn(). dots() reads the Me tab's page indicator
 * from pixels drawn into a bitmap.
 */
package com.garnerix.user.ui.home

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.test.platform.app.InstrumentationRegistry
import com.blankj.utilcode.util.SPUtils
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.component.input.InputView
import com.garnerix.start.AppDriver
import com.garnerix.user.ui.RoomManageActivity
import com.garnerix.user.R
import com.garnerix.base.widgets.component.item.SingleItemView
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

    @Test
    fun createHomeAddAndRenameRoomsRenameHomeAndSwitch() {
        val app = loggedIn()
        // Home switch, then home management, then create: the chain works because each call
        // returns only after step(), on the screen the last tap opened.
        app.clickId(com.garnerix.aylahome.R.id.tv_home_name).click("家庭管理").click("创建家庭")
        app.click("名称").type(com.garnerix.base.R.id.input_name, "新家").save()
        app.click("位置").click("北京市").click("北京城区").click("东城区").save()
        assertEquals("北京市-北京城区-东城区", app.top.findViewById<SingleItemView>(R.id.item_location).content.toString())
        app.click("客厅").save()
        // The home is read from the server's data by name. The !! fails the test at once if saving
        // created no such home.
        val home = app.home("新家")!!
        assertEquals("北京市-北京城区-东城区", home.get("homeLocation").asString)
        assertEquals(listOf("客厅"), app.rooms(home))

        // Rooms: add one, then rename it; an empty name is refused
        app.click("新家").click("房间").click("添加房间").click("名称").typeInDialog("影音室").click("完成").save()
        // The list on screen is polled with until, while the server's rooms are asserted directly
        // below.
        app.until("the new room is listed") { shown().contains("影音室") }
        app.click("影音室").click("名称").typeInDialog("").click("完成").save()
        assertTrue(app.top is com.garnerix.user.ui.RoomSettingActivity)
        assertEquals(listOf("客厅", "影音室"), app.rooms(home))
        app.click("名称").typeInDialog("放映室").click("完成").save()
        assertEquals(listOf("客厅", "放映室"), app.rooms(home))
        app.until("the renamed room is listed") { shown().contains("放映室") }

        // The home's own name, then a switch to it from the Home tab
        app.back().click("名称").type(com.garnerix.base.R.id.input_name, "新的家").save().save()
        assertEquals("新的家", home.get("homeName").asString)
        app.back().clickId(com.garnerix.aylahome.R.id.tv_home_name).click("新的家")
        assertEquals("新的家", app.top.findViewById<TextView>(com.garnerix.aylahome.R.id.tv_home_name).text.toString())
        // The switch is checked in storage too: the chosen home's id must be under home_id in the
        // Kotlin_mall preferences.
        assertEquals(home.get("homeId").asString, SPUtils.getInstance("Kotlin_mall").getString("home_id"))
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

        // Picking the role 访客 changes user 2's roleId from "2" to "3".
        app.click("13800000002").click("访客").save()
        assertEquals("3", app.member(home, "2")!!.get("roleId").asString)

        // The owner hands the home over: own password, then the new owner's SMS code
        app.click("13800000001").click("转移家庭").click("我知道了")
        app.type(com.garnerix.user.R.id.input_password, "abc12345").click("下一步")
        app.type(com.garnerix.user.R.id.input_phone, "13800000002").clickId(com.garnerix.user.R.id.btn_code)
        // The code is read from app.server.sms, keyed by phone. The !! fails the test if no code
        // was sent to that number.
        app.type(com.garnerix.user.R.id.input_code, app.server.sms["13800000002"]!!).click("完成")
        assertTrue(app.shown().contains("当前家庭已成功转移至【+86 13800000002】名下。"))
        // Ownership moves as roleType: afterwards user 2, the new owner, has 0 and user 1 has 1.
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
        // Emptying the name field must disable the header's right action.
        app.click("名称").type(com.garnerix.base.R.id.input_name, "")
        assertFalse(app.top.findViewById<NPHeaderBar>(com.garnerix.base.R.id.header_bar).rightView.isEnabled)
    }

    @Test
    fun onlyTheOwnerDeletesAHome() {
        val app = loggedIn()
        // Home 102 is deleted first and must stay in the server's list. Home 101, deleted next,
        // must be gone, so find gives null.
        val parents = app.server.find("homes", "homeId", "102")
        app.clickId(com.garnerix.aylahome.R.id.tv_home_name).click("家庭管理").click("父母家").click("删除").click("确定")
        assertTrue(app.server.list("homes").contains(parents))
        app.back().click("我的家").click("删除").click("确定")
        assertEquals(null, app.server.find("homes", "homeId", "101"))
    }

    @Test
    fun deviceManagementListsARoomsDevicesByName() {
        // tab(2) opens the Me tab. The device button leads to DeviceManageActivity, which is
        // awaited until its room tabs show 卧室.
        val app = loggedIn().tab(2).tapId("iv_device").until("rooms") { top is DeviceManageActivity && texts().contains("卧室") }
        // A tab takes the tap on itself (TabLayout's TabView), not through a click listener.
        app.click(app.views().first { it is TextView && it.isShown && (it as TextView).text.toString() == "卧室" }.parent as View)
        // The pager scrolls to the tab's page as the screen is drawn, and then drops the page it left.
        val shot = java.io.File("target/start/devices.png")
        // Each poll saves a screenshot to the file. It passes once both devices show and 吸顶灯 no
        // longer does.
        app.until("bedroom") { screenshot(shot); texts().containsAll(listOf("彩光灯带", "筒灯")) && !texts().contains("吸顶灯") }
        app.tap("彩光灯带").until("device page") { top is com.garnerix.aylahome.ui.AdvancedFunctionActivity }
        // The device page's name row must show the name of the device that was tapped.
        assertEquals("彩光灯带", app.views().filterIsInstance<SingleItemView>().first { it.title.toString() == "设备名称" }.content.toString())
    }

    @Test
    fun joinHomeAccountRowCopiesThePhone() {
        val app = loggedIn().tab(2).tapId("iv_add")
        app.dialog!!.findViewById<com.aigestudio.wheelpicker.WheelPicker>(com.garnerix.base.R.id.wheelView).setSelectedItemPosition(2, false)
        app.tapId("tv_confirm").until("join home") { top is JoinHomeActivity }.tap("13800000001")
        // Tapping the account row must put the bare phone number in the clipboard's first item.
        assertEquals("13800000001", app.top.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun meTabDotsFollowTheHomeCards() {
        val app = loggedIn().tab(2)
        val user = app.server.find("users", "userId", "1")
        // One dot is expected per home that user 1 belongs to, as judged by app.server.memberOf.
        val homes = app.server.list("homes").count { app.server.memberOf(it.asJsonObject, user) }
        // With three such homes, the first page lights only the first dot: [true, false, false].
        assertEquals(List(homes) { it == 0 }, app.dots())
        app.top.findViewById<ViewPager2>(com.garnerix.aylahome.R.id.viewpager_home).currentItem = 1
        // After the pager moves to page 1, the wait passes once the lit dot follows. For three
        // homes that is [false, true, false].
        app.until("second dot lit") { dots() == List(homes) { it == 1 } }
    }
}

/** The Me tab's page dots as drawn, left to right: true for the lit one. */
private fun AppDriver.dots(): List<Boolean> {
    // The indicator must be laid out, because Bitmap.createBitmap throws for a zero width or
    // height.
    val v = top.findViewById<View>(com.garnerix.aylahome.R.id.pagerIndicator)
    val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) }
    val dots = mutableListOf<Boolean>()
    var painted = false
    // This makes one pass along the middle row. A run of non-transparent pixels is one dot, and a
    // run holding an exact Color.DKGRAY pixel is the lit one.
    for (x in 0 until v.width) {
        val pixel = bitmap.getPixel(x, v.height / 2)
        // A dot is added at the start of each run, before the DKGRAY test below, so that test
        // always has a dot to mark. For example, pixels 0,G,G,0,D,D,0, with G another colour and D
        // the lit colour, give [false, true].
        if (pixel != 0 && !painted) dots += false
        if (pixel == Color.DKGRAY) dots[dots.lastIndex] = true
        // Any non-zero pixel counts as paint, so two dots with no transparent pixel between them
        // would count as one.
        painted = pixel != 0
    }
    return dots
}

/** The app started with the seeded account's session stored, as after a log-in. */
internal fun loggedIn(): AppDriver {
    AppDriver.loggedIn()
    return AppDriver().launch()
}

/** The top screen, or a dialog shown over it. */
private fun AppDriver.root(): View = dialog?.takeIf { activityOf(it.context) == top }?.window?.decorView ?: top.window.decorView

/**
 * Climbs the ContextWrapper chain, since a dialog's context may wrap the activity. It gives null
 * once a context is neither, and root() then falls back to the top screen.
 */
private fun activityOf(c: Context): Activity? = c as? Activity ?: (c as? ContextWrapper)?.baseContext?.let { activityOf(it) }

/**
 * Keeps only shown, non-blank texts under root(). These feed the waits and click()'s failure
 * message.
 */
internal fun AppDriver.shown(): List<String> =
    views(root()).filterIsInstance<TextView>().filter { it.isShown && it.text.isNotBlank() }.map { it.text.toString() }

/** Runs what is posted for later, hands finished screens' results back and resumes the screen below. */
internal fun AppDriver.step(): AppDriver {
    // Settles before the looper's clock is advanced, and again at the end, so work posted by a
    // resumed screen also runs.
    settle()
    // Robolectric's paused main looper runs the tasks due within the next 600 ms, such as delayed
    // posts.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    handBack()
    // Closed screens leave the stack, so that a later screen hands its result to the one that started it.
    val closed = activities.filter { it.isFinishing }
    activities.removeAll(closed)
    // Only when a screen closed does the new top get onRestart and onResume, as on coming back to
    // it.
    if (closed.isNotEmpty()) InstrumentationRegistry.getInstrumentation().run {
        callActivityOnRestart(top)
        callActivityOnResume(top)
    }
    return settle()
}

/** Taps what shows [text]: the nearest view with a click listener, the text itself or a row around it. */
internal fun AppDriver.click(text: String): AppDriver {
    // Matches exact text on a shown TextView under root(), which is the dialog when one belongs to
    // the top screen.
    fun find() = views(root()).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString() == text }
    // Rows below the screen are laid out once their list is scrolled to them.
    for (i in 0 until 5) if (find() == null) views(root()).filterIsInstance<RecyclerView>().forEach { it.scrollBy(0, it.height / 2) }
    var view: View? = find() ?: throw AssertionError("no \"$text\" on ${top.javaClass.simpleName}: ${shown()}")
    // Walks up to the first view with a click listener. If none has one, view ends null and the !!
    // below throws.
    while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
    click(view!!)
    return step()
}

internal fun AppDriver.clickId(id: Int): AppDriver {
    // The id is looked up under root(), so views inside a dialog are found too.
    click(root().findViewById<View>(id))
    return step()
}

internal fun AppDriver.type(id: Int, text: String): AppDriver {
    // InputView and EditText take the text. Any other view, or no view with that id, is left as is
    // without error.
    when (val v = root().findViewById<View>(id)) {
        is InputView -> v.text = text
        is EditText -> v.setText(text)
    }
    return step()
}

internal fun AppDriver.typeInDialog(text: String): AppDriver {
    // Fills the first shown EditText under root(), which is the dialog's field when a dialog is
    // up. first() throws if none is shown.
    views(root()).filterIsInstance<EditText>().first { it.isShown }.setText(text)
    return step()
}

/** The header bar's right action, tapped by the word it shows. */
internal fun AppDriver.save(word: String = "保存"): AppDriver = click(word)

internal fun AppDriver.back(): AppDriver {
    // Back goes straight to the top activity. The step() after it drops that screen if it is
    // finishing.
    top.onBackPressed()
    return step()
}

internal fun AppDriver.tab(index: Int): AppDriver = tapTab(index).step()

internal fun AppDriver.home(name: String): JsonObject? = server.find("homes", "homeName", name)

internal fun AppDriver.rooms(home: JsonObject): List<String> = server.list("rooms").map { it.asJsonObject }
    .filter { it.get("homeId").asString == home.get("homeId").asString }.map { it.get("roomName").asString }

/**
 * Returns the member with that userId in the home's members array, or null. Roles are read from it
 * as roleId and roleType.
 */
internal fun AppDriver.member(home: JsonObject, userId: String): JsonObject? = home.getAsJsonArray("members")
    .map { it.asJsonObject }.firstOrNull { it.get("userId").asString == userId }

/*
 * Exercises the profile, security and settings screens of the Me tab on an app that loggedIn has
 * signed in. Steps chain through helpers imported from the home tests: tab, click, clickId, type,
 * save, back. Each test acts only through the UI, then checks the server's users, sessions and
 * stored OSS objects, or the app's preferences. user() returns the server record with userId 1,
 * whose password these tests expect to start as abc12345.
 */
package com.garnerix.user.ui.account

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.blankj.utilcode.util.SPUtils
import com.garnerix.base.common.AliOSSUtil
import com.garnerix.start.AppDriver
import com.garnerix.user.R
import com.garnerix.user.ui.LoginActivity
import com.garnerix.user.ui.UserInfoActivity
import com.garnerix.user.ui.home.back
import com.garnerix.user.ui.home.click
import com.garnerix.user.ui.home.clickId
import com.garnerix.user.ui.home.loggedIn
import com.garnerix.user.ui.home.save
import com.garnerix.user.ui.home.shown
import com.garnerix.user.ui.home.tab
import com.garnerix.user.ui.home.type
import com.garnerix.base.widgets.component.item.SingleItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.URL
import java.time.Duration

/** Job J18: profile, account security and settings, from the Me tab. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountJobTest {

    /**
     * The !! fails the test at once if the server has no user with userId 1.
     */
    private fun AppDriver.user() = server.find("users", "userId", "1")!!

    @Test
    fun changeNicknameAndPassword() {
        // Tab index 2 is the Me tab; layer_info opens UserInfoActivity.
        val app = loggedIn().tab(2).clickId(com.garnerix.aylahome.R.id.layer_info)
        app.click("昵称").type(com.garnerix.base.R.id.input_name, "小明").save()
        assertEquals("小明", app.user().get("nickName").asString)
        assertTrue(app.top is UserInfoActivity)
        // The new nickname must reach the server record and also show on the nickname item without
        // leaving the screen.
        assertEquals("小明", app.top.findViewById<SingleItemView>(R.id.item_nickname).content.toString())

        // Settings → 账号与安全 → 密码: the old password, then the new one twice
        app.back().clickId(com.garnerix.aylahome.R.id.iv_setting).click("账号与安全").click("密码").click("我知道了")
        // The old password is entered first; the new one is then typed in both fields before 完成.
        app.type(R.id.input_password, "abc12345").click("下一步")
        app.type(R.id.input_password, "newpass99").type(R.id.input_password_confirm, "newpass99").click("完成")
        assertEquals("newpass99", app.user().get("password").asString)
        // The app logs in again with the new password.
        assertTrue(app.shown().contains("你的密码已修改成功"))
    }

    @Test
    fun uploadAvatar() {
        val app = loggedIn().tab(2).clickId(com.garnerix.aylahome.R.id.layer_info)
        // The picked file holds known text, so the uploaded copy can be compared with it later.
        val picked = File(RuntimeEnvironment.getApplication().cacheDir, "me.jpg").apply { writeText("a picked photo") }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        app.click("头像").click("从相册选择")
        // The gallery answers with the picked photo.
        shadowOf(app.top).receiveResult(app.outside.last(), Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // The upload finishes asynchronously, so the test waits until headPicture on the server is
        // non-empty.
        app.until("the new avatar is stored") { user().get("headPicture").asString.isNotEmpty() }
        val url = app.user().get("headPicture").asString
        // The URL with the AliOSSUtil endpoint prefix removed must be a key of ossObjects. The URL
        // is also the failure message.
        assertTrue(url, app.server.data.getAsJsonObject("ossObjects").has(url.substringAfter(AliOSSUtil.endpoint)))
        // Fetching the stored URL must return the picked file's text, proving the content was
        // uploaded and not only a name.
        assertEquals("a picked photo", URL(url).readText())
        assertEquals(url, (app.top as UserInfoActivity).avatarUrl)
    }

    @Test
    fun wrongOldPasswordIsRefused() {
        val app = loggedIn().tab(2).clickId(com.garnerix.aylahome.R.id.iv_setting)
        app.click("账号与安全").click("密码").click("我知道了")
        app.type(R.id.input_password, "wrong123").click("下一步")
        // A wrong old password keeps PasswordVerifyActivity on top and leaves the server password
        // unchanged.
        assertTrue(app.top is PasswordVerifyActivity)
        assertEquals("abc12345", app.user().get("password").asString)
    }

    @Test
    fun deleteAccountEndsTheSession() {
        val app = loggedIn()
        // The account's homes hold no devices, as deleting it asks.
        app.server.list("devices").run { while (size() > 0) remove(0) }
        app.tab(2).clickId(com.garnerix.aylahome.R.id.iv_setting).click("账号与安全").click("注销账号")
        // The button takes taps after its five-second countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // Tapping pv_tv_code makes the server record a code for 13800000001, which the next line
        // types.
        app.clickId(R.id.btn_unregister).clickId(R.id.pv_tv_code)
        app.type(R.id.input_code, app.server.sms["13800000001"]!!).click("下一步")
        assertTrue(app.shown().contains("您的账号已成功注销"))
        // One-click login is not available here: the login screen follows.
        app.click("我知道了")
        assertTrue(app.top is LoginActivity)
        // Only LoginActivity remains unfinished, so back cannot return to the deleted account's
        // screens.
        assertEquals(listOf(LoginActivity::class.java), app.activities.filter { !it.isFinishing }.map { it.javaClass })
        assertEquals("", SPUtils.getInstance("Kotlin_mall").getString("token"))
        // Deletion clears both stored tokens, not just the access token.
        assertEquals("", SPUtils.getInstance("Kotlin_mall").getString("refresh_token"))
        // The server refuses the old token.
        val check = URL(app.server.url() + "api/v1/miya/user/hasDevices").openConnection().apply { setRequestProperty("Authorization", "seed-token") }
        // The server answers with code 121002 for seed-token, the session token these tests rely
        // on, once the account is gone.
        assertTrue(check.getInputStream().readBytes().decodeToString().contains("\"code\":121002"))
    }

    @Test
    fun labSwitchAndLogOut() {
        val app = loggedIn().tab(2).clickId(com.garnerix.aylahome.R.id.iv_setting)
        app.click("实验室功能").clickId(com.garnerix.base.R.id.switch_button)
        // Turning the switch on stores 1 for speed_match_scene in the user's labs on the server.
        assertEquals(1, app.user().getAsJsonObject("labs").get("speed_match_scene").asInt)
        app.back().click("退出登录")
        assertTrue(app.top is LoginActivity)
        // Logging out removes the seed-token session on the server as well as clearing the stored
        // token.
        assertFalse(app.server.data.getAsJsonObject("sessions").has("seed-token"))
        assertEquals("", SPUtils.getInstance("Kotlin_mall").getString("token"))
    }
}

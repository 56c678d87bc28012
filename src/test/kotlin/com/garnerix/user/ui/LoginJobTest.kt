/*
 * Walks the login, registration, password-reset and token-refresh flows on screen. Results are
 * read both from the app's preferences and from the test server's data. Each test clears
 * preferences and stores is_show_privacy_dialog as false, so launch skips the consent dialog. The
 * private AppDriver extensions type into fields, tick the agreement box, fill the code boxes and
 * wait for the main screen. Each extension returns the driver, so steps chain. The server supplies
 * the inputs, such as the SMS code it recorded, and the outcomes: users, sessions and homes.
 */
package com.garnerix.user.ui

import android.graphics.drawable.GradientDrawable
import android.text.method.HideReturnsTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.garnerix.start.AppDriver
import com.garnerix.user.R
import com.garnerix.user.widget.VerificationCodeInputView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job J3: log in or register by phone with the SMS code or a password; reset the password. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginJobTest {
    private val prefs get() = SPUtils.getInstance("Kotlin_mall")

    @Before
    fun freshData() {
        prefs.clear()
        // With the flag stored as false the app opens the login screen without the dialog, as
        // StartJobTest checks.
        prefs.put("is_show_privacy_dialog", false)
    }

    /**
     * Sets the text straight on the top activity's field rather than sending key events; apply
     * returns the driver for chaining.
     */
    private fun AppDriver.fill(id: Int, text: String) = apply { top.findViewById<EditText>(id).setText(text) }

    /** Types the phone on the login screen, agrees to the terms and taps the button. */
    private fun AppDriver.enterPhone(phone: String, button: String = "下一步") = apply {
        // The agreement box is ticked before the button is tapped. The button defaults to 下一步, and
        // the SMS-code test passes 获取验证码 instead.
        fill(R.id.edit_account, phone)
        click(top.findViewById<CheckBox>(R.id.login_cb_agreement))
        tap(button)
    }

    /** Types the code into the boxes one digit at a time, as a person would. */
    private fun AppDriver.enterCode(code: String) = apply {
        val boxes = top.findViewById<VerificationCodeInputView>(R.id.verificationCodeEditText)
        // Child i of the code view gets character i, so a six-digit code fills children 0 to 5;
        // settle runs once after the last box is filled.
        code.forEachIndexed { i, c -> (boxes.getChildAt(i) as EditText).setText(c.toString()) }
        settle()
    }

    private fun AppDriver.onMain() = until("main screen") { top.javaClass.name == "com.garnerix.aylahome.MainActivity" }

    /** The colour of the eye icon on screen, or of the icon [art]. */
    private fun AppDriver.eye(art: Int? = null) = ((if (art == null) top.findViewById<ImageView>(R.id.fp_iv_toggle).drawable
        else top.getDrawable(art)) as GradientDrawable).color!!.defaultColor

    /**
     * Looks up the session keyed by the token stored in preferences and returns that session's
     * userId as a string.
     */
    private fun AppDriver.userOfStoredToken() =
        server.data.getAsJsonObject("sessions").getAsJsonObject(prefs.getString("token")).get("userId").asString

    @Test
    fun registerNewPhoneWithPrintedCode() {
        val app = AppDriver().launch().enterPhone("13900000009")
        app.until("SMS screen") { top is SendSmsCodeActivity }
        // The code comes from what the server recorded as sent to this number, so no fixed code is
        // assumed.
        app.enterCode(app.server.sms["13900000009"]!!)
        app.until("password screen") { top is PwdInputActivity }
        app.fill(R.id.pi_et_password, "pass1234").tap("注册并登录").onMain()
        val user = app.server.find("users", "phone", "13900000009")
        assertEquals("pass1234", user.get("password").asString)
        assertEquals(user.get("userId").asString, app.userOfStoredToken())
        // single fails unless exactly one home lists the new user as a member. That home's id must
        // be the one the app saved as home_id.
        val home = app.server.list("homes").map { it.asJsonObject }.single { app.server.memberOf(it, user) }
        assertEquals(home.get("homeId").asString, prefs.getString("home_id"))
    }

    @Test
    fun passwordLoginOpensMain() {
        // 13800000001 with password abc12345 is the account these tests expect to log in as user
        // 1.
        val app = AppDriver().launch().enterPhone("13800000001")
        app.until("password screen") { top is PwdInputActivity }
        app.fill(R.id.pi_et_password, "abc12345").tap("登录").onMain()
        assertEquals("1", app.userOfStoredToken())
        assertEquals("13800000001", prefs.getString("key_sp_phone"))
    }

    @Test
    fun wrongPasswordIsRefused() {
        val app = AppDriver().launch().enterPhone("13800000001")
        app.until("password screen") { top is PwdInputActivity }
        app.fill(R.id.pi_et_password, "abc99999").tap("登录")
        assertTrue(app.top is PwdInputActivity)
        // A refused password leaves the app on PwdInputActivity, shows the error notice and stores
        // no token.
        assertEquals(View.VISIBLE, app.top.findViewById<TextView>(R.id.tv_error_notice).visibility)
        assertEquals("", prefs.getString("token"))
    }

    @Test
    fun forgottenPasswordIsResetWithTheCode() {
        val app = AppDriver().launch().enterPhone("13800000001")
        app.until("password screen") { top is PwdInputActivity }
        app.tap("忘记密码").until("SMS screen") { top is SendSmsCodeActivity }
        app.enterCode(app.server.sms["13800000001"]!!)
        app.until("new password screen") { top is ForgetPwdActivity }
        // The eye shows the typed password and opens; a second tap hides it and closes.
        app.fill(R.id.fp_et_password, "newpass1").tapId("fp_iv_toggle")
        assertTrue(app.top.findViewById<EditText>(R.id.fp_et_password).transformationMethod is HideReturnsTransformationMethod)
        // eye(art) reads the colour of the named drawable and eye() that of the icon on screen;
        // equal colours show which icon is displayed.
        assertEquals(app.eye(com.garnerix.base.R.drawable.ic_eye_open), app.eye())
        app.tapId("fp_iv_toggle")
        assertEquals(app.eye(com.garnerix.base.R.drawable.ic_eye_close), app.eye())
        app.tap("保存").onMain()
        assertEquals("newpass1", app.server.find("users", "phone", "13800000001").get("password").asString)
    }

    @Test
    fun smsCodeLoginRefusesWrongCodeThenLogsIn() {
        val app = AppDriver().launch()
        app.tap("验证码登录").enterPhone("13800000001", "获取验证码")
        app.until("SMS screen") { top is SendSmsCodeActivity }
        val code = app.server.sms["13800000001"]!!
        // Picks a code that always differs from the real one: 000000, or 111111 when the real code
        // is 000000.
        val wrong = if (code == "000000") "111111" else "000000"
        // Two characters landing in the last box at once submit the code only once.
        val login = app.server.handler("POST", "/api/v1/miya/user/login")!!
        val logins = java.util.concurrent.atomic.AtomicInteger()
        app.server.on("POST", "/api/v1/miya/user/login") { logins.incrementAndGet(); login.handle(it) }
        val boxes = app.top.findViewById<VerificationCodeInputView>(R.id.verificationCodeEditText)
        // For wrong = 000000, boxes 0 to 4 get "0" and the last box then gets "09" in a single
        // setText.
        app.enterCode(wrong.dropLast(1))
        (boxes.getChildAt(wrong.length - 1) as EditText).setText(wrong.last() + "9")
        app.settle()
        // Exactly one login request was made. The screen stays, the first box is cleared for a
        // retry, and no token is stored.
        assertEquals(1, logins.get())
        assertTrue(app.top is SendSmsCodeActivity)
        assertEquals("", (boxes.getChildAt(0) as EditText).text.toString())
        assertEquals("", prefs.getString("token"))
        app.enterCode(code).onMain()
        assertEquals("1", app.userOfStoredToken())
    }

    @Test
    fun expiredTokenIsRefreshed() {
        prefs.put("token", "seed-token")
        prefs.put("refresh_token", "seed-refresh")
        val app = AppDriver()
        // The seeded token is marked expired before launch, so the first authorised call meets an
        // expired token.
        app.server.expired.add("seed-token")
        app.launch().onMain().until("token refreshed") { prefs.getString("token") != "seed-token" }
        assertEquals("1", app.userOfStoredToken())
        // The refresh also replaces the refresh token, not only the access token.
        assertNotEquals("seed-refresh", prefs.getString("refresh_token"))
    }

    @Test
    fun refusedRefreshGoesToLogin() {
        prefs.put("token", "seed-token")
        // This refresh token is unknown to the server, so refreshing fails; the app must land on
        // login with the token cleared.
        prefs.put("refresh_token", "unknown-refresh")
        val app = AppDriver()
        app.server.expired.add("seed-token")
        app.launch().until("login screen") { top is LoginActivity }
        assertEquals("", prefs.getString("token"))
    }
}

/*
 * Drives the app from cleared preferences through the 同意 button and checks where one-click login
 * ends, with the SIM's availability and number set as system properties before launch. Success is
 * judged on the server's data: the token saved in preferences must key a session whose userId is
 * 1.
 */
package com.garnerix.user.common

import com.blankj.utilcode.util.SPUtils
import com.garnerix.aylahome.MainActivity
import com.garnerix.start.AppDriver
import com.garnerix.user.ui.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job J2: one-click login with the SIM's number, when the carrier offers it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OneClickLoginTest {

    /**
     * A getter, so every use calls SPUtils.getInstance for the Kotlin_mall store again.
     */
    private val prefs get() = SPUtils.getInstance("Kotlin_mall")

    @Before
    fun freshData() {
        prefs.clear()
    }

    @After
    fun noSim() {
        // System properties belong to the whole JVM, so without clearing them a later test in the
        // same run would still see an available SIM.
        System.clearProperty("jverification.available")
        System.clearProperty("jverification.number")
    }

    @Test
    fun availableLogsInAsTheNumbersAccount() {
        System.setProperty("jverification.available", "true")
        val app = AppDriver().launch().tap("同意")
        app.until("main screen") { activities.any { it is MainActivity && !it.isFinishing } && texts().contains("我的家") }
        val session = app.server.data.getAsJsonObject("sessions").getAsJsonObject(prefs.getString("token"))
        assertEquals("1", session.get("userId").asString)
        assertEquals("13800000001", prefs.getString("key_sp_phone"))
    }

    @Test
    fun unavailableOpensTheLoginScreen() {
        val app = AppDriver().launch().tap("同意")
        assertEquals(LoginActivity::class.java, app.top.javaClass)
    }

    @Test
    fun numberWithoutAccountIsRefusedAndOpensTheLoginScreen() {
        System.setProperty("jverification.available", "true")
        // 13900000009 has no account on the server, so the refused login leaves token at SPUtils'
        // empty-string default.
        System.setProperty("jverification.number", "13900000009")
        val app = AppDriver().launch().tap("同意")
        app.until("login screen") { activities.any { it is LoginActivity && !it.isFinishing } }
        assertEquals("", prefs.getString("token"))
    }
}

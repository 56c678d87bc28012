/*
 * Checks the first screens against the is_show_privacy_dialog flag in the Kotlin_mall preferences.
 * With the flag unset, the consent dialog shows, and agreeing stores false and opens
 * LoginActivity. With false already stored, launch reaches LoginActivity with no dialog.
 */
package com.garnerix.user.ui

import com.blankj.utilcode.util.SPUtils
import com.garnerix.start.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job J1: the first start asks for consent; the answer decides what comes next. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartJobTest {

    /** SPUtils keeps its preferences object across tests; start each one from fresh data. */
    @Before
    fun freshData() {
        SPUtils.getInstance("Kotlin_mall").clear()
    }

    @Test
    fun firstStartAsksConsentThenOpensLogin() {
        val app = AppDriver().launch()
        assertTrue(app.texts().contains("用户协议与隐私保护"))
        app.tap("同意")
        assertEquals(LoginActivity::class.java, app.top.javaClass)
        assertNull(app.dialog)
        // The default passed is true, so a flag that was never written fails; only a stored false
        // passes.
        assertFalse(SPUtils.getInstance("Kotlin_mall").getBoolean("is_show_privacy_dialog", true))
    }

    @Test
    fun laterStartGoesStraightToLogin() {
        SPUtils.getInstance("Kotlin_mall").put("is_show_privacy_dialog", false)
        val app = AppDriver().launch()
        assertNull(app.dialog)
        assertEquals(LoginActivity::class.java, app.top.javaClass)
    }

    @Test
    fun agreementLinkOpensItsPage() {
        // The link is tapped inside the consent dialog. It must open WebViewActivity with the
        // bundled asset page in its url extra.
        val app = AppDriver().launch().tapLink("《用户协议》")
        assertEquals("com.garnerix.base.ui.activity.WebViewActivity", app.top.javaClass.name)
        assertEquals("file:///android_asset/user_agreement.html", app.top.intent.getStringExtra("url"))
    }
}

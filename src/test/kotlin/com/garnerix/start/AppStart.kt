package com.garnerix.start

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): launches the app from the manifest's launcher, taps the texts given
 * in -Dstart.tap (comma-separated, in order; the word restart starts the app again with its data
 * kept; field=value types into the text field with that hint or id; #id taps the view with that
 * id; a bottom-bar tab's title taps that tab), then writes target/start/screen.png and prints the
 * texts on screen. Run only on request (-Dtest=AppStart); not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        // The phone has granted the app's permissions and is on the home Wi-Fi, as in the tests.
        AppDriver.onHomeWifi()
        val app = AppDriver().launch()
        System.getProperty("start.tap").orEmpty().split(',').filter { it.isNotBlank() }.forEach {
            when {
                it == "restart" -> app.restart()
                // field=value types into a text field; {sms} stands for the last code the stand-in sent
                it.contains('=') -> app.type(it.substringBefore('='),
                    it.substringAfter('=').replace("{sms}", app.server.lastSms.orEmpty()))
                it.startsWith('#') -> app.tapId(it.substring(1))
                else -> app.tap(it)
            }
        }
        val png = File(System.getProperty("start.png", "target/start/screen.png"))
        app.screenshot(png)
        println("== ${app.top.javaClass.name}${app.dialog?.let { " + dialog" } ?: ""}; screen: $png")
        app.texts().forEach { println(it) }
    }
}

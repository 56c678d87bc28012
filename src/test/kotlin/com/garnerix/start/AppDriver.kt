package com.garnerix.start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import com.garnerix.base.data.net.NetWork
import com.garnerix.standin.StandInServer
import java.io.File

/**
 * Runs the app as a person would under Robolectric: starts the launcher activity that the
 * manifest declares, follows every activity the app starts, taps views by their text and reads
 * what the top window shows. The app talks to the stand-in server, which starts with its seed
 * state.
 */
class AppDriver {
    val activities = mutableListOf<Activity>()
    val server: StandInServer = StandInServer.start().also {
        it.reset()
        NetWork.baseUrl = it.url()
    }

    fun launch(): AppDriver {
        val app = RuntimeEnvironment.getApplication()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(main, 0).first().activityInfo
        start(Intent(main).setClassName(info.packageName, info.name))
        return settle()
    }

    /** Closes every screen and starts the app again from its launcher; its data stays. */
    fun restart(): AppDriver {
        activities.forEach { it.finish() }
        activities.clear()
        return launch()
    }

    private fun start(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        activities += Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Runs the main looper and opens each activity the app has started, until none is left and
     * the server has had no call for a while (answers come back on other threads).
     */
    fun settle(): AppDriver {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val begin = System.currentTimeMillis()
        while (System.currentTimeMillis() < begin + 20_000) {
            ShadowLooper.idleMainLooper()
            val next = app.nextStartedActivity
            if (next != null) start(next)
            else if (System.currentTimeMillis() - begin > 200 && server.idleFor(300)) {
                ShadowLooper.idleMainLooper()
                if (app.nextStartedActivity?.also { start(it) } == null) break
            } else Thread.sleep(20)
        }
        return this
    }

    /** Settles until [check] holds, or fails after a while. */
    fun until(what: String, check: AppDriver.() -> Boolean): AppDriver {
        val end = System.currentTimeMillis() + 20_000
        while (!settle().check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("not reached: $what; on ${top.javaClass.name}: ${texts()}")
            ShadowLooper.idleMainLooper(); Thread.sleep(50)
        }
        return this
    }

    val top: Activity get() = activities.last { !it.isFinishing }

    val dialog: Dialog? get() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun root(): View = dialog?.window?.decorView ?: top.window.decorView

    fun texts(): List<String> = views(root()).filterIsInstance<TextView>()
        .filter { it.isShown && it.text.isNotBlank() }.map { it.text.toString() }

    fun tap(text: String): AppDriver {
        val view = views(root()).filterIsInstance<TextView>().first { it.isShown && it.text.toString() == text }
        view.performClick()
        return settle()
    }

    /** Taps the link (a clickable span) showing [text] inside any text on screen. */
    fun tapLink(text: String): AppDriver {
        val view = views(root()).filterIsInstance<TextView>().first { it.isShown && it.text.contains(text) }
        val spanned = view.text as Spanned
        val start = spanned.indexOf(text)
        spanned.getSpans(start, start + text.length, ClickableSpan::class.java).first().onClick(view)
        return settle()
    }

    fun screenshot(file: File) {
        val view = root()
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
}

package com.garnerix.start

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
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
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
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
    /** Intents for other apps (installer, system settings…), which are not opened here. */
    val outside = mutableListOf<Intent>()
    val server: StandInServer = StandInServer.start().also {
        it.reset()
        NetWork.baseUrl = it.url()
        // The other hosts the app reaches are this machine too.
        for (host in listOf("garnerix.cameraCloud", "garnerix.ddnsHost")) System.setProperty(host, it.url())
        // OSS by host name, as it would be reached by a bucket's own domain.
        System.setProperty("garnerix.ossEndpoint", it.url().replace("127.0.0.1", "localhost"))
        System.setProperty("garnerix.lookupHost", "localhost")
        System.setProperty("garnerix.pingHost", "127.0.0.1")
    }

    init {
        // ARouter initialises once per process and keeps the first Application; each test has a
        // new one, so its router starts again for it.
        Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear").apply { isAccessible = true }.invoke(null)
        for (cls in listOf("com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter"))
            Class.forName(cls).getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        com.alibaba.android.arouter.launcher.ARouter.init(RuntimeEnvironment.getApplication())
        // The double-tap guard keeps its last tap time across tests, while each test's clock starts anew.
        for (field in listOf("lastClickTime", "lastDoubleClickTime"))
            com.garnerix.base.widgets.FastClickUtils::class.java.getDeclaredField(field).apply { isAccessible = true }.setLong(null, -1_000_000L)
        // No toast is left from the test before.
        com.blankj.utilcode.util.ToastUtils::class.java.getDeclaredField("sWeakToast").apply { isAccessible = true }.set(null, null)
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
        val app = RuntimeEnvironment.getApplication()
        if (intent.component == null && app.packageManager.resolveActivity(intent, 0)?.activityInfo?.packageName != app.packageName) {
            outside += intent
            return
        }
        if (intent.component == null) intent.component = app.packageManager.resolveActivity(intent, 0)!!.let {
            android.content.ComponentName(it.activityInfo.packageName, it.activityInfo.name)
        }
        // A singleTask screen that is open (the main screen, the scene editor) gets the intent
        // (onNewIntent) with the screens above it closed, which give no result, as the system does.
        val open = activities.lastOrNull { !it.isFinishing && it.javaClass.name == intent.component!!.className }
        if (open != null && app.packageManager.getActivityInfo(intent.component!!, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            activities.drop(activities.indexOf(open) + 1).forEach { handedBack += it; it.finish() }
            // It was covered (paused, stopped) and comes back to the front with the intent.
            open.perform("performPause")
            open.perform("performStop")
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(open, intent)
            open.perform("performRestart")
            open.perform("performResume")
            return
        }
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        activities += Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Runs the activity's lifecycle step [name] as the system does (performRestart starts it too). */
    private fun Activity.perform(name: String) {
        val step = Activity::class.java.declaredMethods.filter { it.name == name }.maxByOrNull { it.parameterCount }!!
        step.isAccessible = true
        step.invoke(this, *step.parameterTypes.map { if (it == Boolean::class.javaPrimitiveType) name == "performRestart" else name }.toTypedArray())
    }

    /**
     * Runs the main looper and opens each activity the app has started, until none is left and
     * the server has had no call for a while (answers come back on other threads).
     */
    fun settle(): AppDriver {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val begin = System.currentTimeMillis()
        while (System.currentTimeMillis() < begin + 20_000) {
            // Time passes on screen as well (animations, page changes).
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
            frame()
            keepToast()
            handBack()
            val next = app.nextStartedActivity
            if (next != null) start(next)
            else if (System.currentTimeMillis() - begin > 200 && server.idleFor(300)) {
                ShadowLooper.idleMainLooper()
                handBack()
                if (app.nextStartedActivity?.also { start(it) } == null) break
            } else Thread.sleep(20)
        }
        return this
    }

    /** Nothing draws the screen here, so a scroll that moves on as each frame is drawn (a pager turning its page) is moved on here. */
    fun frame() = (listOfNotNull(dialog?.window?.decorView) + activities.filter { !it.isFinishing }.map { it.window.decorView })
        .forEach { root -> views(root).forEach { it.computeScroll() } }

    /** Settles until [check] holds, or fails after a while. */
    fun until(what: String, millis: Long = 20_000, check: AppDriver.() -> Boolean): AppDriver {
        val end = System.currentTimeMillis() + millis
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

    /** Taps the text [text]: the view showing it, or the nearest one around it that takes clicks (a list row). */
    fun tap(text: String): AppDriver {
        // A person takes a moment between taps, which the app's double-tap guards expect.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        fun shown() = views(root()).filterIsInstance<TextView>().filter { it.isShown && it.text.toString() == text }
        // The bottom bar draws its tabs' titles: a title no text view holds is that tab's.
        fun tab() = views(root()).filterIsInstance<com.garnerix.base.widgets.component.bar.BottomBar>().firstOrNull { it.isShown }?.items?.indexOfFirst { it.title == text } ?: -1
        waitFor("\"$text\"") {
            // A row below the screen is laid out once its list is scrolled to it.
            for (i in 0 until 5) if (shown().isEmpty()) views(root()).filterIsInstance<androidx.recyclerview.widget.RecyclerView>().forEach { it.scrollBy(0, it.height / 2) }
            shown().isNotEmpty() || tab() >= 0
        }
        val shown = shown()
        if (shown.isEmpty()) return tapTab(tab())
        var view: View = shown.firstOrNull { onScreen(it) } ?: reachable(shown.first())
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        return click(view)
    }

    private fun onScreen(view: View): Boolean =
        view.isShown && view.width > 0 && view.height > 0 && android.graphics.Rect().let { view.getGlobalVisibleRect(it) && !it.isEmpty }

    /** [view], if a finger can reach it: shown, with a width and a height, inside its window; else the test fails. */
    fun <T : View> reachable(view: T): T {
        // A person first scrolls a view that lies below the screen into sight.
        if (view.isShown && !onScreen(view)) view.requestRectangleOnScreen(android.graphics.Rect(0, 0, view.width, view.height), true)
        return view.takeIf { onScreen(it) } ?: throw AssertionError(
        "cannot be tapped (no size on screen): ${runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.javaClass.simpleName)} " +
            "${view.width}x${view.height} on ${top.javaClass.simpleName}: ${texts()}")
    }

    /** Taps [view], which must be [reachable]. */
    fun click(view: View): AppDriver {
        reachable(view).performClick()
        return settle()
    }

    private fun byId(name: String): View? = views(root())
        .firstOrNull { it.isShown && it.id > 0 && runCatching { it.resources.getResourceEntryName(it.id) }.getOrNull() == name }

    /** Taps the view whose id has the name [name] (a check box, an icon). */
    fun tapId(name: String): AppDriver {
        waitFor("#$name") { byId(name) != null }
        return click(byId(name)!!)
    }

    /** Waits for what a step names, as a person waits for the next page: fails after a while, naming [what] and the texts on screen. */
    private fun waitFor(what: String, found: () -> Boolean) {
        if (!found()) until(what, check = { found() })
    }

    /**
     * Types [value] into the text field whose hint is [field], or whose id has that name; a group
     * of fields with that id (code boxes) takes one character each.
     */
    fun type(field: String, value: String): AppDriver {
        fun edit() = views(root()).filterIsInstance<android.widget.EditText>().firstOrNull { it.isShown && it.hint?.toString() == field }
        waitFor("field $field") { edit() != null || byId(field) != null }
        val named = byId(field)
        val edit = edit()
        if (edit == null && named is ViewGroup) value.forEachIndexed { i, c ->
            views(named).filterIsInstance<android.widget.EditText>()[i].setText(c.toString())
        } else (edit ?: named as android.widget.EditText).setText(value)
        return settle()
    }

    /** Taps the link (a clickable span) showing [text] inside any text on screen. */
    fun tapLink(text: String): AppDriver {
        val view = reachable(views(root()).filterIsInstance<TextView>().first { it.isShown && it.text.contains(text) })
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

    /** Taps a tab of the main screen's bottom bar, as a finger lifting over it. */
    fun tapTab(index: Int): AppDriver {
        val bar = reachable(top.findViewById(com.garnerix.aylahome.R.id.main_bottom_bar)) as com.garnerix.base.widgets.component.bar.BottomBar
        val rect = bar.items[index].rect
        val now = android.os.SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0))
        return settle()
    }

    /** Hands each finished screen's result back to the open screen below it, as the system does; settle() does so as it goes. */
    fun handBack(): AppDriver {
        for (child in activities.filter { it.isFinishing && it !in handedBack }) {
            handedBack += child
            val caller = activities.take(activities.indexOf(child)).lastOrNull { !it.isFinishing } ?: continue
            val result = shadowOf(child)
            if (result.resultCode != Activity.RESULT_CANCELED || result.resultIntent != null)
                shadowOf(caller).receiveResult(child.intent, result.resultCode, result.resultIntent)
        }
        return this
    }
    private val handedBack = mutableListOf<Activity>()

    fun views(v: View = root()): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /** The last toast of the app's ToastUtils (it is not a system toast), held here: ToastUtils holds it only weakly, so once cancelled it may be collected. */
    private var lastToast: Any? = null

    private fun keepToast() {
        (com.blankj.utilcode.util.ToastUtils::class.java.getDeclaredField("sWeakToast").apply { isAccessible = true }.get(null) as java.lang.ref.WeakReference<*>?)?.get()?.let { lastToast = it }
    }

    fun toastTexts(): List<String> {
        keepToast()
        val view = Class.forName("com.blankj.utilcode.util.ToastUtils\$AbsToast").getDeclaredField("mToastView").apply { isAccessible = true }.get(lastToast ?: return emptyList()) as View?
        return view?.let { views(it) }.orEmpty().filterIsInstance<TextView>().map { it.text.toString() }
    }

    companion object {
        /** The phone on the home Wi-Fi "HomeWiFi", location on, with the permissions that adding a device asks for. */
        fun onHomeWifi() {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
            shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
            )
            val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
            wifi.isWifiEnabled = true
            shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("HomeWiFi") })
        }

        /** What a login leaves behind: consent given, the seeded account's tokens and phone, and its home. */
        fun loggedIn(homeId: String? = "101") {
            // A call still running from the test before could read the token between the clear and
            // the put below, and its answer (no token: log out) would clear this test's token.
            val quietBy = System.currentTimeMillis() + 10_000
            while (!StandInServer.start().idleFor(700) && System.currentTimeMillis() < quietBy) Thread.sleep(50)
            val prefs = com.blankj.utilcode.util.SPUtils.getInstance("Kotlin_mall")
            prefs.clear()
            prefs.put("is_show_privacy_dialog", false)
            prefs.put("token", "seed-token")
            prefs.put("refresh_token", "seed-refresh")
            prefs.put("key_sp_phone", "13800000001")
            if (homeId != null) {
                prefs.put("home_id", homeId)
                prefs.put("default_home_id", homeId)
            }
        }
    }
}

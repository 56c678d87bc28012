package com.garnerix.base.ui.activity

import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.garnerix.base.R
import com.garnerix.base.bean.LocalPushParamBean
import com.garnerix.base.bean.OriginPushBean
import com.garnerix.base.common.AppData
import com.garnerix.base.common.PushNoticeDelegate
import com.garnerix.base.interfaces.IPushNoticeDelegate
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SPUtils

/**
 * Application base Activity
 *
 * Sets up the layout, root background and status bar, keeps the current home id
 * across recreation and forwards push notices to [PushNoticeDelegate].
 */
abstract class BaseActivity : AppCompatActivity(), IPushNoticeDelegate {

    /**
     * Lazy, so the delegate is built on first use, from a fully constructed activity.
     */
    private val pushNoticeDelegate: PushNoticeDelegate by lazy {
        PushNoticeDelegate(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On recreation the home id comes from the saved state, with an empty string if the key is
        // absent. On a fresh start it comes from the "Kotlin_mall" preferences.
        if (savedInstanceState != null) {
            AppData.setFallbackHomeId(savedInstanceState.getString("home_id", ""))
        } else {
            AppData.setFallbackHomeId(spUtil.getString("home_id"))
        }

        // The order matters: both setup steps below read the first child of android.R.id.content,
        // which exists only after setContentView. initView runs first, so a background it sets is
        // kept.
        setContentView(getLayoutId())
        initView(savedInstanceState)
        fetchData()
        setupContentBackground()
        setupStatusBar()
        onPostSetup()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate, so a recreated activity keeps the home id current at save time.
        outState.putString("home_id", AppData.getCurrentHomeId())
    }

    /**
     * Set up the root content view background and system UI visibility.
     */
    open fun setupContentBackground() {
        val rootView = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        // The default color is applied only when the layout has no background of its own.
        if (rootView?.background == null) {
            rootView?.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color_2))
        }

        // These layout flags are set only on Android Q and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            rootView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }
    }

    /**
     * Set up the status bar appearance.
     */
    open fun setupStatusBar() {
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.setStatusBarColor(this, Color.WHITE, false)
        val rootView = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        rootView?.let { BarUtils.addMarginTopEqualStatusBarHeight(it) }
    }

    /**
     * Hook for subclasses to perform extra setup after the layout and root view are ready.
     */
    open fun onPostSetup() {}

    override fun onResume() {
        super.onResume()
        pushNoticeDelegate.refreshNotice()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        pushNoticeDelegate.adjustForConfiguration(newConfig)
    }

    val spUtil: SPUtils by lazy { SPUtils.getInstance("Kotlin_mall") }

    @LayoutRes
    abstract fun getLayoutId(): Int

    open fun initView(savedInstanceState: Bundle?) = initViews(savedInstanceState)

    /**
     * Older form of [initView]; overriding either one is enough.
     */
    open fun initViews(savedInstanceState: Bundle?) {}

    /**
     * Hook for loading the screen's data, run right after [initView].
     */
    open fun fetchData() {}

    /**
     * Hands a local push to the push notice delegate.
     */
    open fun handleLocalPush(localPush: LocalPushParamBean) {
        pushNoticeDelegate.getDeviceInfoForPush(localPush)
    }

    /**
     * Asks the push notice delegate to remove its notice view.
     */
    open fun refreshPushNotice() {
        pushNoticeDelegate.removeNoticeView()
    }

    override fun showPushNotice(originPushBean: OriginPushBean?) {
        val delegate = pushNoticeDelegate
        // Callers may be on any thread. The notice view is only touched on the UI thread.
        delegate.activity.runOnUiThread { delegate.postNotice(originPushBean) }
    }

    override fun dismissPushNotice() {
        val delegate = pushNoticeDelegate
        delegate.activity.runOnUiThread { delegate.removeNoticeView() }
    }


}

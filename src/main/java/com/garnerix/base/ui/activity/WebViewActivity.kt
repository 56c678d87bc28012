/*
 * Hosts an H5 page in a CommonWebView and connects it to native screens and the scene and device
 * APIs through JavaScript bridge objects. initView reads the flag and matching bean from the
 * intent, registers a local broadcast receiver, installs the web listener and five bridge objects,
 * and only then loads the URL. When the page calls ready, sendInitData pushes session values and
 * the device, group or bio-rhythm data to a native handler picked by the flag. The Scene bridge
 * passes scene list, create, update, delete and run requests to apiService and answers through
 * each CompletionHandler. tempSceneList, filled by getOneKeyRunSceneListForH5, is reused by
 * getDsnCodeValueToSceneList. Results from the "more" screens replace the bean and send the init
 * data again.
 */
package com.garnerix.base.ui.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.LinearLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.arouter.launcher.ARouter
import com.garnerix.base.R
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.GroupBean
import com.garnerix.base.bean.H5ControlType
import com.garnerix.base.bean.H5DsnCodeValueBean
import com.garnerix.base.bean.H5PayloadBean
import com.garnerix.base.bean.H5SceneBean
import com.garnerix.base.bean.H5SceneDataBean
import com.garnerix.base.bean.H5StateBean
import com.garnerix.base.bean.LightingManagement
import com.garnerix.base.bean.RuleEngineBean
import com.garnerix.base.bean.RuleTypeEnum
import com.garnerix.base.common.AppData
import com.garnerix.base.common.CommonUtils
import com.garnerix.base.data.api.CommonApiService
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.dp2px
import com.garnerix.base.ext.logD
import com.garnerix.base.ext.request
import com.garnerix.base.ext.requestWithoutToast
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.utils.BeanObtainCompactUtil
import com.garnerix.base.utils.H5SceneUtils
import com.garnerix.base.utils.SceneUtils
import com.garnerix.base.widgets.dialog.BioRhythmGuideDialog
import com.garnerix.base.widgets.webview.CommonWebView
import com.garnerix.base.widgets.webview.CompletionHandler
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import kotlinx.android.synthetic.main.activity_webview.*
import org.json.JSONObject
import webview.listeners.DispatchRunnable
import java.util.concurrent.CopyOnWriteArrayList

class WebViewActivity : BaseActivity() {
    /**
     * Read once when the activity is built and sent as scopeId in the init data. The API calls
     * below read AppData.getCurrentHomeId() again each time, so the two can differ if the current
     * home changes while this screen is open.
     */
    val scopeId: String = AppData.getCurrentHomeId()
    /**
     * These three lateinit beans are set only in initView, and only the one matching
     * h5ControlType. Reading one that belongs to another flag throws
     * UninitializedPropertyAccessException.
     */
    lateinit var devicesBean: DeviceBean
    lateinit var groupBean: GroupBean
    lateinit var lightingManagement: LightingManagement
    /**
     * This is null when the "flag" extra is missing or is not an H5ControlType. Null falls into
     * every else branch, so no bean is set and sendInitData pushes nothing.
     */
    val h5ControlType by lazy { intent.getSerializableExtra("flag") as? H5ControlType }
    private val apiService: CommonApiService by lazy {
        NetWork.instance.create(CommonApiService::class.java)
    }
    /**
     * Lazy, so the instance registered in initView is the same one unregistered in onDestroy.
     */
    private val webBroadcastReceiver: BroadcastReceiver by lazy { WebBroadcastReceiver() }
    /**
     * Holds the full scene list from the last getOneKeyRunSceneListForH5 response.
     * getDsnCodeValueToSceneList reuses it instead of fetching again. Because it is copy-on-write,
     * any iteration sees a snapshot even if a response clears and refills it at the same time.
     */
    private val tempSceneList: CopyOnWriteArrayList<RuleEngineBean> by lazy { CopyOnWriteArrayList() }


    companion object {
        const val defaultCode = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }

    override fun initView(savedInstanceState: Bundle?) {
        val title = intent.getStringExtra("title") ?: ""
        val url = intent.getStringExtra("url") ?: ""
        //根据flag不同，获取传递的数据
        when (h5ControlType) {
            // A missing "data" extra gives an empty default bean, so the lateinit field is still
            // set for the active flag.
            H5ControlType.DEVICE -> {
                devicesBean =
                    intent.getParcelableExtra("data") ?: DeviceBean()
            }
            H5ControlType.GROUP -> {
                groupBean =
                    intent.getParcelableExtra("data") ?: GroupBean()
            }
            H5ControlType.BIORHYTHM -> {
                lightingManagement =
                    intent.getParcelableExtra("data") ?: LightingManagement()
            }
            else -> {}
        }
        header_bar.setTitle(title)
        header_bar.leftView.setOnClickListener { onBackPressed() }
        // Any local "pushSceneList" broadcast makes WebBroadcastReceiver fetch the scene list
        // again and push it to the page. The matching unregister is in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            webBroadcastReceiver,
            IntentFilter("pushSceneList")
        )
        // Stays visible until onPageFinished hides it. Progress updates in between set its value.
        progressBar.show()
        webView.run {
            setOnFullListener(object : CommonWebView.OnFullListener {
                override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                    // http and https URLs return false, so the web view loads them itself. An
                    // "mqq" URL is handed to the system as ACTION_VIEW. Every other scheme also
                    // returns true, so it is neither loaded nor opened.
                    if (url?.startsWith("http") == true || url?.startsWith("https") == true) {
                        return false
                    } else if (url?.startsWith("mqq") == true) {
                        Intent(Intent.ACTION_VIEW).apply {
                            this.data = Uri.parse(url)
                            this@WebViewActivity.startActivity(this)
                        }
                    }
                    return true
                }

                override fun onProgressChanged(webView: WebView?, newProgress: Int) {
                    progressBar?.progress = newProgress
                }

                override fun onReceivedTitle(view: WebView?, receivedTitle: String?) {
                    // The page title is used only when no title extra was passed and the header is
                    // still empty. A null page title falls back to a fixed string. Any exception
                    // ends the callback without changing the title.
                    try {
                        // 未传入标题时，使用网页标题
                        if (title.isEmpty() && header_bar?.getTitle().isNullOrEmpty()) {
                            header_bar?.setTitle(receivedTitle ?: "网页")
                        }
                    } catch (e: Exception) {
                        return
                    }
                }

                override fun interceptRequest(
                    view: WebView?,
                    request: WebResourceRequest?
                ): WebResourceResponse? {
                    // Returning null lets the web view load every resource request itself.
                    return null
                }

                override fun onPageFinished(webView: WebView?, url: String?) {
                    progressBar?.hide()
                }

            })
            // Bridge object for the "miya.h5.webview" namespace. The page uses it to close this
            // screen, set light mode, and open native screens.
            addJavascriptObject(object : Any() {
                @JavascriptInterface
                fun back(msg: Any) {
                    logD(msg.toString())
                    finish()
                }

                @JavascriptInterface
                fun isLightMode(msg: Any) {
                    // msg must be JSON with a boolean "state". Otherwise JSONException is thrown
                    // out of this bridge call.
                    val state = JSONObject(msg.toString()).getBoolean("state")
                    // A DispatchRunnable built from this activity, the flag and 0 is posted to the
                    // web view's queue rather than run inline.
                    post(DispatchRunnable(this@WebViewActivity, state, 0))
                }

                @JavascriptInterface
                fun navigationTo(msg: Any) {
                    val jsonObject = JSONObject(msg.toString())
                    // The page names a target in "state". Unknown values do nothing.
                    when (jsonObject.getString("state")) {
                        "createScene" -> {
                            //一键化
                            AppData.sceneCreateType = 1
                            SceneUtils.setRuleType(RuleTypeEnum.ONE_KEY)
                            ARouter.getInstance().build("/scene/detail").navigation()
                        }
                        "groupDeviceList" -> {
                            // groupBean is only assigned when the flag is GROUP.
                            ARouter.getInstance().build("/group/subDevice")
                                .withParcelable("group", groupBean)
                                .navigation()
                        }
                        "more" -> {
                            // Request codes 1003 and 1016 are handled in onActivityResult, which
                            // stores the returned bean and sends the init data again.
                            when (h5ControlType) {
                                H5ControlType.DEVICE -> {
                                    ARouter.getInstance().build("/main/advance")
                                        .withParcelable("devicesBean", devicesBean)
                                        .navigation(this@WebViewActivity, 1003)
                                }
                                H5ControlType.GROUP -> {
                                    ARouter.getInstance().build("/group/function")
                                        .withParcelable("data", groupBean)
                                        .navigation(this@WebViewActivity, 1016)
                                }
                                else -> {

                                }
                            }
                        }
                        "login" -> {
                            ARouter.getInstance().build("/user/login").navigation()
                        }
                        else -> {

                        }
                    }
                }
            }, "miya.h5.webview")
            addJavascriptObject(object : Any() {
                @JavascriptInterface
                fun ready(msg: Any) {
                    logD("ready: $msg")
                    runOnUiThread { sendInitData() }
                }

                @JavascriptInterface
                fun token(msg: Any) {
                    logD("token received")
                    // getString throws if "state" is missing. The token is stored only when
                    // isTrustedPage holds, and that check reads webView.url, so it runs inside
                    // runOnUiThread.
                    val tk = JSONObject(msg.toString()).getString("state")
                    runOnUiThread { if (isTrustedPage()) spUtil.put("token", tk) }
                }
            }, "miya.h5.dataShare")

            // Each remaining object gets its own namespace. Dispatch uses the shorter "miya.h5"
            // namespace.
            addJavascriptObject(Event(), "miya.h5.event")
            addJavascriptObject(Scene(), "miya.h5.scene")
            addJavascriptObject(Dispatch(), "miya.h5")
        }
        // Visibility is decided once, from the title extra. A title set later by onReceivedTitle
        // does not make a hidden header appear. setupStatusBar also depends on this visibility.
        header_bar.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        if (header_bar.visibility == View.VISIBLE) {
            // The margin is added only to a visible header. When the header is hidden, the page
            // gets the status-bar height as marginTop in the init data instead.
            BarUtils.addMarginTopEqualStatusBarHeight(header_bar)
        }
        // For this one exact title, the web view gets a -8 dp start margin and software rendering.
        if (title == "第三方语音授权") {
            (webView.layoutParams as? LinearLayout.LayoutParams)?.marginStart =
                (-8).dp2px()
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        // Loading comes last, after the listener and all bridge objects are registered, so the
        // page's first calls find them.
        webView.loadUrl(url)
    }

    /**
     * Status-bar icons use light mode. The bar is white behind a visible header and transparent
     * when the page draws beneath it.
     */
    override fun setupStatusBar() {
        BarUtils.setStatusBarLightMode(this, true)
        if (header_bar.visibility == View.VISIBLE) {
            BarUtils.setStatusBarColor(this, Color.WHITE, false)
        } else {
            BarUtils.setStatusBarColor(this, Color.TRANSPARENT, false)
        }
    }

    private fun isTrustedPage(): Boolean {
        // Compares only the host of the launch URL with the host of the page now shown; scheme,
        // port and path are ignored. Launch host A with current host A gives true. Current host B,
        // or a launch URL with no host, gives false.
        val host = Uri.parse(intent.getStringExtra("url") ?: "").host
        return host != null && host == Uri.parse(webView.url ?: "").host
    }

    private fun sendInitData() {
        // Nothing is sent unless the current page's host matches the launch URL's host.
        if (!isTrustedPage()) return
        try {
            // The shared fields are built first. The flag then adds its own data and chooses which
            // native handler receives the message.
            val jsonObject = JSONObject()
            val token: String = spUtil.getString("token")
            jsonObject.put("token", token)
            jsonObject.put("refreshToken", spUtil.getString("refresh_token"))
            jsonObject.put("api", "miya")
            jsonObject.put("scopeId", scopeId)
            jsonObject.put("appVersion", "android_${AppUtils.getAppVersionName()}")
            // The status-bar height is converted from px to dp. For example, 72 px at density 3
            // becomes 24.
            jsonObject.put("marginTop", SizeUtils.px2dp(BarUtils.getStatusBarHeight().toFloat()))
            when (h5ControlType) {
                H5ControlType.DEVICE -> {
                    val device = JSONObject().apply {
                        put("nickName", devicesBean.nickname)
                        put("deviceName", devicesBean.deviceName)
                        put("deviceStatus", devicesBean.deviceStatus)
                        put("cuId", devicesBean.cuId)
                        put("pid", devicesBean.pid)
                        put("deviceId", devicesBean.deviceId)
                    }
                    jsonObject.put("device", device)
                    // DEVICE and GROUP wrap the payload under "state" for their own handlers.
                    // BIORHYTHM instead uses a type/payload envelope on the dispatch handler.
                    val msgNew = JSONObject().put("state", jsonObject)
                    webView.callHandler("miya.native.dataShare.init", arrayOf<Any>(msgNew))
                    logD("miya_native_dataShare_init")
                }
                H5ControlType.GROUP -> {
                    val group = JSONObject().apply {
                        put("groupId", groupBean.groupId)
                        put("groupName", groupBean.groupName)
                    }
                    jsonObject.put("group", group)
                    val msgNew = JSONObject().put("state", jsonObject)
                    webView.callHandler("miya.native.group.groupInit", arrayOf<Any>(msgNew))
                    logD("miya_native_group_init")
                }
                H5ControlType.BIORHYTHM -> {
                    jsonObject.put("regionId", lightingManagement.roomId)
                    val msgNew = JSONObject().apply {
                        put("type", "init/bioRhythm")
                        put("payload", jsonObject)
                    }
                    webView.callHandler("miya.native.dispatch", arrayOf<Any>(msgNew))
                    logD("miya_native_dataShare_init")
                    //首次进入页面时弹出引导弹窗
                    if (spUtil.getBoolean("is_show_biorhythm_guide_dialog", true)) {
                        showBioRhythmGuide()
                        spUtil.put("is_show_biorhythm_guide_dialog", false)
                    }
                }
                else -> {

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 发送化调度事件
     */
    fun <T> dispatchToH5(type: String, payload: T) {
        // Serializes an H5PayloadBean, then parses it back into a Map so the bridge gets plain map
        // data. Gson reads every number in an untyped Map as Double, so a payload of 3 arrives as
        // 3.0.
        val json = GsonUtils.toJson(H5PayloadBean(type, payload))
        val map: Map<String, Any> =
            GsonUtils.getGson().fromJson(json, object : TypeToken<Map<String, Any>>() {}.type)
        webView.callHandler("miya.native.dispatch", arrayOf(map))
    }

    /**
     * 这个弹窗具体的业务逻辑在h5通过消息传递给native这边统一弹窗
     */
    val bioRhythmGuideDialog: BioRhythmGuideDialog by lazy {
        BioRhythmGuideDialog(this)
    }

    /**
     * Fetches the home's rules and keeps only those with ruleType 2, each reduced to id, name and
     * icon. With a callback, the result is completed as a bare H5SceneBean. Without one, as from
     * the broadcast receiver, it is wrapped in H5StateBean and pushed to the pushSceneList
     * handler. A failure sends a null list.
     */
    fun getOneKeyRunSceneListForH5(iHcsBridgeCallback: CompletionHandler<JSONObject>?) {
        requestWithoutToast(apiService.getSceneList(AppData.getCurrentHomeId().toLong()), this, {
            // The cache is replaced with every rule before filtering. With 5 rules of which 2 have
            // ruleType 2, tempSceneList holds 5 and the page gets 2.
            tempSceneList.clear()
            tempSceneList.addAll(it.data)
            val sceneList =
                it.data.filter { item -> item.ruleType == 2 }.map { item ->
                    val baseSceneBean = BeanObtainCompactUtil.toBaseSceneBean(item)
                    H5SceneDataBean(
                        baseSceneBean.ruleId,
                        baseSceneBean.ruleName,
                        baseSceneBean.iconPath
                    )
                }
            if (iHcsBridgeCallback == null) {
                val jsonStr = GsonUtils.toJson(
                    H5StateBean(
                        H5SceneBean(
                            it.code,
                            it.msg,
                            sceneList
                        )
                    )
                )
                webView.callHandler("miya.native.scene.pushSceneList", arrayOf(JSONObject(jsonStr)))
            } else {
                val jsonStr = GsonUtils.toJson(H5SceneBean(it.code, it.msg, sceneList))
                iHcsBridgeCallback.complete(JSONObject(jsonStr))
            }
        }, {
            val jsonStr = GsonUtils.toJson(H5SceneBean(it.code, it.msg, null))
            // The callback is completed when present. The ?: pushes the same error to the page
            // when the callback is null.
            iHcsBridgeCallback?.complete(JSONObject(jsonStr))
                ?: webView.callHandler("miya.native.scene.pushSceneList", arrayOf(JSONObject(jsonStr)))
        })
    }

    /**
     * The listeners are set before show, so the page gets "bioRhythm/guide" true on show and false
     * on dismiss.
     */
    fun showBioRhythmGuide() {
        if (!bioRhythmGuideDialog.isShowing) {
            bioRhythmGuideDialog.setOnDismissListener { dispatchToH5("bioRhythm/guide", false) }
            bioRhythmGuideDialog.setOnShowListener { dispatchToH5("bioRhythm/guide", true) }
            bioRhythmGuideDialog.show()
        }
    }

    /**
     * Bridge object for the "miya.h5.scene" namespace. Each method replies asynchronously through
     * its handler with an H5SceneBean holding the server code and message and, for list calls,
     * data.
     */
    inner class Scene {

        @JavascriptInterface
        fun getSceneList(msg: Any, handler: CompletionHandler<JSONObject>) {
            getOneKeyRunSceneListForH5(handler)
        }

        @JavascriptInterface
        fun getDsnCodeValueToSceneList(msg: Any, handler: CompletionHandler<JSONObject>) {
            // optJSONArray returns null when "state" is missing or not an array. In that case
            // org.json's put removes the key, and the body carries only scopeId.
            val uniqList = JSONObject(msg.toString()).optJSONArray("state")
            val jsonBody = JSONObject().put("uniqList", uniqList)
                .put("scopeId", AppData.getCurrentHomeId()).toString()
            requestWithoutToast(
                apiService.getSceneListByUniq(jsonBody.toJsonRequestBody()),
                this@WebViewActivity, {
                    val beanList = it.data
                    // In each entry, the device id comes from the first action item, or "" if
                    // there is none. A missing RULE_UNIQ extra becomes the text "null", because
                    // toString is called on null. A missing icon uses the default path.
                    val sceneList = beanList?.map { item ->
                        H5DsnCodeValueBean(
                            item.action.items.firstOrNull()?.targetDeviceId ?: "",
                            item.ruleId.toLong(),
                            item.ruleName,
                            item.ruleExtras["RULE_UNIQ"].toString(),
                            item.iconPath ?: H5SceneUtils.defaultIconPath
                        )
                    }
                    // When the cache is empty, the full list is fetched first so mergeSceneInfo
                    // has data to merge. On success, the reply still carries the first response's
                    // code and message. If that fetch fails, the unmerged list is returned with
                    // its error code.
                    if (tempSceneList.isEmpty()) {
                        requestWithoutToast(
                            apiService.getSceneList(AppData.getCurrentHomeId().toLong()),
                            this@WebViewActivity, { listSceneResBean ->
                                H5SceneUtils.mergeSceneInfo(listSceneResBean.data, sceneList)
                                handler.complete(JSONObject(GsonUtils.toJson(H5SceneBean(it.code, it.msg, sceneList))))
                            },
                            { responseThrowable ->
                                handler.complete(
                                    JSONObject(
                                        GsonUtils.toJson(
                                            H5SceneBean(
                                                responseThrowable.code,
                                                responseThrowable.msg,
                                                sceneList
                                            )
                                        )
                                    )
                                )
                            }
                        )
                    } else {
                        // Merges with whatever getOneKeyRunSceneListForH5 cached last. No new
                        // request is made, so scenes changed since then are not reflected.
                        H5SceneUtils.mergeSceneInfo(tempSceneList, sceneList)
                        handler.complete(JSONObject(GsonUtils.toJson(H5SceneBean(it.code, it.msg, sceneList))))
                    }
                },
                { responseThrowable ->
                    handler.complete(
                        JSONObject(
                            GsonUtils.toJson(
                                H5SceneBean(
                                    responseThrowable.code,
                                    responseThrowable.msg,
                                    null
                                )
                            )
                        )
                    )
                })
        }

        @JavascriptInterface
        fun deleteDsnCodeValueToScene(msg: Any, handler: CompletionHandler<JSONObject>) {
            //获取传递过来的json
            val h5DnsBean = H5SceneUtils.parseParam(msg)
            val jsonBody = JsonObject().apply {
                addProperty("ruleId", h5DnsBean.ruleId)
            }
            requestWithoutToast(
                apiService.deleteScene(CommonUtils.json2Body(jsonBody)),
                this@WebViewActivity,
                { // Handle successful response
                    handler.complete(JSONObject(GsonUtils.toJson(H5SceneBean(it.code, it.msg, null))))
                },
                { // Handle error response
                    handler.complete(
                        JSONObject(
                            GsonUtils.toJson(
                                H5SceneBean(
                                    it.code,
                                    it.msg,
                                    null
                                )
                            )
                        )
                    )
                }
            )
        }

        @JavascriptInterface
        fun updateDsnCodeValueToScene(msg: Any, handler: CompletionHandler<JSONObject>) {
            //获取传递过来的json
            val h5DnsBean = H5SceneUtils.parseParam(msg)
            //根据ruleId获取场景
            val baseSceneBean = H5SceneUtils.buildSceneBean(h5DnsBean)
            // The page's value is written as text into the first action's value, target value and
            // display value. A null ruleId becomes 0.
            val str = h5DnsBean.value.toString()
            baseSceneBean.ruleId = h5DnsBean.ruleId ?: 0L
            baseSceneBean.actions.firstOrNull()?.apply {
                setValue(str)
                setTargetValue(str)
                setDisplayValue(str)
            }
            //修改后的场景实体
            val dataBean = BeanObtainCompactUtil.toRuleEngineBean(baseSceneBean)
            //把新的配置添加到本地旧的实体数据上
            H5SceneUtils.applyParam(dataBean, h5DnsBean)
            requestWithoutToast(
                apiService.updateScene(GsonUtils.toJson(dataBean).toJsonRequestBody()),
                this@WebViewActivity,
                { // Handle successful response
                    handler.complete(JSONObject(GsonUtils.toJson(H5SceneBean(it.code, it.msg, null))))
                },
                { // Handle error response
                    handler.complete(
                        JSONObject(
                            GsonUtils.toJson(
                                H5SceneBean(
                                    it.code,
                                    it.msg,
                                    null
                                )
                            )
                        )
                    )
                }
            )
        }

        @JavascriptInterface
        fun createDsnCodeValueToScene(msg: Any, handler: CompletionHandler<JSONObject>) {
            //获取传递过来的json
            val h5DnsBean = H5SceneUtils.parseParam(msg)
            //根据ruleId获取场景
            val baseSceneBean = H5SceneUtils.buildSceneBean(h5DnsBean)
            //修改后的场景实体
            val dataBean = BeanObtainCompactUtil.toRuleEngineBean(baseSceneBean)
            //把新的配置添加到本地旧的实体数据上
            H5SceneUtils.applyParam(dataBean, h5DnsBean)
            requestWithoutToast(
                apiService.createScene(GsonUtils.toJson(dataBean).toJsonRequestBody()),
                this@WebViewActivity,
                {
                    handler.complete(JSONObject(GsonUtils.toJson(H5SceneBean(it.code, it.msg, null))))
                },
                {
                    handler.complete(
                        JSONObject(
                            GsonUtils.toJson(
                                H5SceneBean(
                                    it.code,
                                    it.msg,
                                    null
                                )
                            )
                        )
                    )
                })
        }

        @JavascriptInterface
        fun excuteScene(msg: Any, handler: CompletionHandler<JSONObject>) {
            val jsonBody = JsonObject().apply {
                // The rule id is taken from "state" as a string. org.json's getString also turns a
                // numeric id into text.
                addProperty("ruleId", JSONObject(msg.toString()).getString("state"))
            }
            requestWithoutToast(
                apiService.executeScene(CommonUtils.json2Body(jsonBody)),
                this@WebViewActivity, {
                    handler.complete(JSONObject(GsonUtils.toJson(H5SceneBean(it.code, it.msg, null))))
                },
                { t ->
                    handler.complete(JSONObject(GsonUtils.toJson(H5SceneBean(t.code, t.msg, null))))
                })
        }

    }

    /**
     * Bridge object for the "miya.h5" namespace. Every message is logged. Only type
     * "bioRhythm/guide" triggers an action: it shows the guide on the main thread.
     */
    inner class Dispatch {

        @JavascriptInterface
        fun dispatch(msg: Any) {
            val jsonObject = JSONObject(msg.toString())
            logD(jsonObject)
            val type = jsonObject.opt("type")
            // opt returns Any?. Kotlin == calls equals, so a string "type" matches, and a missing
            // one (null) does not.
            if(type == "bioRhythm/guide"){
                runOnUiThread { showBioRhythmGuide() }
            }
        }

    }

    /**
     * Bridge object for the "miya.h5.event" namespace.
     */
    inner class Event {
        @JavascriptInterface
        fun refreshDeviceList(msg: Any) {
            // Requests only page 1 with pageSize 500 for the current home, and stores the returned
            // devices in AppData.deviceList.
            val json = JsonObject()
            json.run {
                addProperty("homeId", AppData.getCurrentHomeId())
                addProperty("pageNo", 1)
                addProperty("pageSize", 500)
            }
            apiService.getDeviceList(CommonUtils.json2Body(json)).request(
                this@WebViewActivity, {
                    AppData.deviceList = it.data.devices
                })
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result of the "more" screen in DEVICE mode. The updated bean comes back under
        // "data", and sendInitData runs again. An "event" int extra other than -1 also notifies
        // the page through the deviceProperties handler.
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            val deviceBean =
                data?.getParcelableExtra<DeviceBean>("data")
            if (deviceBean == null) {
                return
            } else {
                devicesBean = deviceBean
                sendInitData()
                if (data.getIntExtra("event", -1) != -1) {
                    webView.callHandler("miya.native.event.deviceProperties", arrayOf<Any>())
                }
            }
        } else if (requestCode == 1016 && resultCode == Activity.RESULT_OK) {
            // The group result is read from the "group" extra, although the group was sent under
            // "data".
            val groupBean =
                data?.getParcelableExtra<GroupBean>("group")
            if (groupBean == null) {
                return
            } else {
                this.groupBean = groupBean
                sendInitData()
            }
        } else
            webView.apply {
                if (resultCode != Activity.RESULT_OK) {
                    fileCallback?.onReceiveValue(null)
                } else if (requestCode == 1000) {
                    context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, cameraImageUri))
                    fileCallback?.onReceiveValue(if (cameraImageUri != null) arrayOf(cameraImageUri!!) else null)
                } else if (requestCode == 1001) {
                    fileCallback?.onReceiveValue(
                        WebChromeClient.FileChooserParams.parseResult(
                            resultCode,
                            data
                        )
                    )
                }
            }
    }

    override fun onBackPressed() {
        // Back first moves through the web view's history. It closes the activity only when there
        // is no page to go back to.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The web view is detached from its parent before destroy. A failure, such as a missing
        // parent, is printed so that unregistering and super.onDestroy still run.
        try {
            (webView.parent as ViewGroup).removeAllViews()
            webView.removeAllViews()
            webView.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(webBroadcastReceiver)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new intent is stored so isTrustedPage compares against the new "url". h5ControlType
        // was already computed lazily, so the flag is not read again, and devicesBean changes only
        // when "data" is present.
        setIntent(intent)
        val url = intent?.getStringExtra("url")
        val data = intent?.getParcelableExtra<DeviceBean>("data")
        if (data != null) {
            devicesBean = data
        }
        webView.loadUrl(url)

    }

    /**
     * Handles only the "pushSceneList" action, which initView registers for. It calls
     * getOneKeyRunSceneListForH5 with no callback, so the list is pushed to the page.
     */
    inner class WebBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "pushSceneList" -> {
                    getOneKeyRunSceneListForH5(null)
                }
                else -> {

                }
            }
        }
    }

}

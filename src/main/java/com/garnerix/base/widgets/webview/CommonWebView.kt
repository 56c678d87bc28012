/*
 * Sets up a web view for the app's pages and passes its page events to an optional OnFullListener.
 * The constructor applies the settings, clears the caches and then installs a WebViewClient. That
 * client hands page-finished, request-interception and URL-override callbacks to fullListener, and
 * uses the default behaviour when no listener is set. A WebChromeClient shows JavaScript alerts as
 * toasts and handles confirms through CommonDialog with JsDialogButtonListener. For file inputs it
 * stores fileCallback, asks for storage and camera permissions, and then lets
 * FileChooserDialogListener start a picker or camera activity under CODE_FILE or CODE_CAMERA.
 */
package com.garnerix.base.widgets.webview

import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.garnerix.base.R
import com.garnerix.base.ext.touch
import com.garnerix.base.widgets.CommonDialog
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.DownloadListener
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import app.listeners.DialogClickListener

class CommonWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : DWebView(context, attrs) {

    /**
     * Set by onShowFileChooser; the permission-denied path answers it with null right away.
     */
    var fileCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Output Uri for a camera capture, set by FileChooserDialogListener before the camera activity
     * starts.
     */
    var cameraImageUri: Uri? = null
    /**
     * When this is null, each forwarded WebViewClient callback falls back to the superclass
     * implementation instead.
     */
    var fullListener: OnFullListener? = null

    init {
        val webSettings = settings
        webSettings.setNeedInitialFocus(true)
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
        webSettings.loadsImagesAutomatically = true
        webSettings.javaScriptEnabled = true
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.savePassword = false
        webSettings.saveFormData = false
        webSettings.databaseEnabled = true
        webSettings.domStorageEnabled = true
        // 1024 * 1024 * 8 = 8,388,608 bytes, computed as an Int and then widened to Long.
        webSettings.setAppCacheMaxSize((1024 * 1024 * 8).toLong())
        webSettings.allowFileAccess = true
        webSettings.setAppCacheEnabled(false)
        // Together with the cache clearing below, this makes every load go to the network rather
        // than to a stored copy.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.setPluginState(WebSettings.PluginState.ON)
        // Compatibility mode lets an HTTPS page load some HTTP subresources instead of blocking
        // all of them.
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // Pages loaded from file URLs may not read other files or cross-origin content, even
        // though general file access is enabled above.
        webSettings.setAllowUniversalAccessFromFileURLs(false)
        webSettings.setAllowFileAccessFromFileURLs(false)
        webSettings.setAllowContentAccess(true)
        webSettings.setDefaultTextEncodingName("UTF-8")

        // The extension may be null, in which case the misc-method call below is skipped.
        val x5WebViewExtension = x5WebViewExtension
        if (null != x5WebViewExtension) {
            val data = Bundle()
            data.putBoolean("require", false)
            x5WebViewExtension.invokeMiscMethod("setVideoPlaybackRequiresUserGesture", data)
        }
        setNetworkAvailable(true)
        // The listener ignores every download, so a link that triggers one has no visible effect.
        setDownloadListener(DownloadListener { _, _, _, _, _ ->
        })
        scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        if (this.x5WebViewExtension != null) {//清除X5浏览器缓存
            QbSdk.clearAllWebViewCache(context, true)
        }
        clearCache(true)
        // Remote debugging of page content is on only when the FLAG_DEBUGGABLE bit is set in the
        // app's flags.
        WebView.setWebContentsDebuggingEnabled(
            (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )
        setWebViewClient(object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                fullListener?.onPageFinished(view, url)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                err: SslError?
            ) {
                // Every SSL error cancels the load, so a page with a certificate problem never
                // displays; if handler is null, nothing happens.
                handler?.cancel()
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                // A non-null response from the listener is served as it is; a missing listener or
                // a null result falls back to super, which lets the normal network load go ahead.
                val response = fullListener?.interceptRequest(view, request)
                    ?: return super.shouldInterceptRequest(view, request)
                return response
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // A null url reaches touch as the text "null", because toString on a null String?
                // gives that.
                this.touch(url.toString())
                // The listener's Boolean decides whether the WebView skips the load; the elvis
                // fires only when fullListener is null, since the listener never returns null.
                return fullListener?.shouldOverrideUrlLoading(view, url)
                    ?: return super.shouldOverrideUrlLoading(view, url)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                this.touch(request?.url.toString())
                // Same rule for the request-based overload, which passes the listener only the URL
                // string, or null when request or its url is null.
                return fullListener?.shouldOverrideUrlLoading(view, request?.url?.toString())
                    ?: return super.shouldOverrideUrlLoading(view, request)
            }
        })
        setWebChromeClient(object : WebChromeClient() {
            override fun onJsAlert(
                webView: WebView?,
                url: String?,
                message: String?,
                jsResult: JsResult?
            ): Boolean {
                // The message shows as a short toast and is confirmed at once; returning true
                // suppresses the default alert, so the script goes on without waiting.
                ToastUtils.showShort(message)
                jsResult?.confirm()
                return true
            }

            override fun onJsConfirm(
                webView: WebView?,
                url: String?,
                message: String?,
                jsResult: JsResult?
            ): Boolean {
                // The cast requires the view to sit in an AppCompatActivity; any other context
                // throws ClassCastException.
                CommonDialog(context as AppCompatActivity).apply {
                    setTitleText("提示")
                    setMessage(message ?: "")
                    setConfirmText("确定")
                    setCancelText("取消")
                    // Mode 0 cancels and mode 1 confirms, so the page's confirm() yields false or
                    // true; returning true below leaves the result pending until a button is
                    // tapped.
                    setCancelClickListener(JsDialogButtonListener(this, jsResult, 0))
                    setConfirmClickListener(JsDialogButtonListener(this, jsResult, 1))
                    show()
                }
                return true
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                fullListener?.onProgressChanged(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                fullListener?.onReceivedTitle(view, title)
            }

            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: WebChromeClient.FileChooserParams
            ): Boolean {
                fileCallback = filePathCallback
                // Asks for the storage and camera permission groups; when a rationale is due, the
                // request is simply repeated.
                PermissionUtils.permission("STORAGE", "CAMERA")
                    .rationale { _, shouldRequest -> shouldRequest.again(true) }
                    .callback(object : PermissionUtils.FullCallback {
                        override fun onGranted(permissionsGranted: List<String>) {
                            // Item indexes 0 and 1 match the which cases in
                            // FileChooserDialogListener; the negative button has its own listener
                            // with code 2, and setCancelable(false) stops back presses from
                            // closing the dialog.
                            AlertDialog.Builder(context)
                                .setTitle("选择类型")
                                .setItems(
                                    arrayOf("相册", "拍照"),
                                    FileChooserDialogListener(this@CommonWebView, fileChooserParams)
                                )
                                .setNegativeButton("取消", DialogClickListener(this@CommonWebView, 2))
                                .setCancelable(false).create().show()
                        }

                        override fun onDenied(
                            permissionsDeniedForever: List<String>,
                            permissionsDenied: List<String>
                        ) {
                            // Ends the page's pending file selection with no files.
                            fileCallback?.onReceiveValue(null)
                            // Only a permanently denied permission leads to this dialog, whose OK
                            // button opens the app's system settings page.
                            if (permissionsDeniedForever.isNotEmpty()) {
                                android.app.AlertDialog.Builder(context)
                                    .setTitle(android.R.string.dialog_alert_title)
                                    .setMessage(R.string.permission_denied_forever_message)
                                    .setPositiveButton(android.R.string.ok) { _, _ ->
                                        PermissionUtils.launchAppDetailsSettings()
                                    }
                                    .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                                        dialog.dismiss()
                                    }
                                    .setCancelable(false)
                                    .create()
                                    .show()
                            }
                        }
                    })
                    .request()
                // Returning true tells the web view that the app handles the chooser itself.
                return true
            }
        })
    }

    override fun drawChild(canvas: Canvas?, child: View?, drawingTime: Long): Boolean {
        return super.drawChild(canvas, child, drawingTime)
    }

    /**
     * Equivalent to assigning fullListener; it replaces any earlier listener.
     */
    fun setOnFullListener(listener: OnFullListener) {
        this.fullListener = listener
    }

    companion object {
        /**
         * Request codes that FileChooserDialogListener passes to startActivityForResult; the
         * hosting activity gets them back in its result callback to tell a picked file from a
         * photo.
         */
        const val CODE_FILE = 1001
        const val CODE_CAMERA = 1000
    }

    /**
     * The callbacks CommonWebView forwards from its clients; interceptRequest may return null to
     * let the default loading go ahead, and shouldOverrideUrlLoading returns true to stop the
     * WebView from loading the URL.
     */
    interface OnFullListener {
        fun onPageFinished(view: WebView?, url: String?)
        fun onProgressChanged(webView: WebView?, progress: Int)
        fun interceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse?

        fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean
        fun onReceivedTitle(view: WebView?, title: String?)
    }
}

/*
 * Wraps a DWebView with fixed settings and sends navigation, request interception, load progress,
 * title and page-finished events to an optional OnFullListener, using the default WebView
 * behaviour when none is set. JavaScript alerts become short toasts, and confirms become a
 * CommonDialog whose buttons resolve the JsResult. A file input stores the page's ValueCallback in
 * filePathCallback, asks for storage and camera permissions, then offers gallery or camera and
 * starts an activity for result with code 1001 or 1000. onActivityResult must then receive that
 * result so the callback gets the chosen Uris or null. The constructing context must be an
 * AppCompatActivity, because dialogs and activity launches cast it.
 */
package com.garnerix.base.widgets

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.AttributeSet
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.garnerix.base.utils.DialogHelper
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.UriUtils

import java.io.File

import wendu.dsbridge.DWebView

class CommonWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DWebView(getFixedContext(context), attrs) {

    /**
     * Null until setOnFullListener is called; each client callback checks it and falls back to the
     * base behaviour, or does nothing, while it is null.
     */
    private var onFullListener: OnFullListener? = null
    internal var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Set by takePhoto to the capture target and read back in onActivityResult for request 1000,
     * so it must survive until that result arrives.
     */
    private var takePhotoUri: Uri? = null
    /**
     * Keeps the context exactly as given, not the one from getFixedContext, because downloads,
     * dialogs and startActivityForResult use it or cast it as the hosting activity.
     */
    private val hostContext: Context = context

    init {
        initWebSettings()
        initWebViewClient()
    }

    private fun initWebSettings() {
        with(settings) {
            this.setNeedInitialFocus(true)
            this.setJavaScriptCanOpenWindowsAutomatically(true)
            this.setLoadsImagesAutomatically(true)
            this.setJavaScriptEnabled(true)
            this.setSupportZoom(true)
            this.setBuiltInZoomControls(false)
            this.setUseWideViewPort(false)
            this.setLoadWithOverviewMode(true)

            // Replaces the whole default user agent with this literal, so pages that inspect the
            // agent see no browser or version details.
            this.setUserAgentString("android")

            this.setSavePassword(false)
            this.setSaveFormData(false)
            this.setDatabaseEnabled(true)
            this.setDomStorageEnabled(true)
            // 8 * 1024 * 1024 caps the application cache at 8,388,608 bytes, which is 8 MiB.
            this.setAppCacheMaxSize(8 * 1024 * 1024L)
            this.setAllowFileAccess(true)
            this.setAppCacheEnabled(true)
            this.setPluginState(WebSettings.PluginState.ON)
            this.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
            this.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
            // Pages loaded from file URLs may not read other files or cross-origin content, even
            // though general file access is enabled above.
            this.setAllowUniversalAccessFromFileURLs(false)
            this.setAllowFileAccessFromFileURLs(false)
            this.setAllowContentAccess(true)
            this.setDefaultTextEncodingName("UTF-8")

        }
        setNetworkAvailable(true)
        // 系统下载
        setDownloadListener { url, _, _, _, _ ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.data = Uri.parse(url)
            hostContext.startActivity(intent)
        }
        WebView.setWebContentsDebuggingEnabled(false)
    }

    private fun initWebViewClient() {
        webViewClient = object : WebViewClient() {

            // This string-URL form wraps the URL in a synthetic request that reports GET, main
            // frame, no gesture, no redirect and empty headers, so the listener only has to
            // implement the request form. Returning false with no listener lets the WebView load
            // the URL itself.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                onFullListener ?: return false
                return onFullListener!!.shouldOverrideUrlLoading(view, object : WebResourceRequest {
                    override fun getUrl() = Uri.parse(url)

                    override fun getRequestHeaders() = mutableMapOf<String, String>()

                    override fun getMethod() = "GET"

                    override fun hasGesture() = false

                    override fun isForMainFrame() = true

                    override fun isRedirect() = false
                })
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                onFullListener ?: return super.shouldOverrideUrlLoading(view, request)
                return onFullListener!!.shouldOverrideUrlLoading(view, request)
            }

            // A null from the listener, which is what its default returns, lets the WebView fetch
            // the resource normally.
            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?):
                    WebResourceResponse? {
                onFullListener ?: return super.shouldInterceptRequest(view, request)
                return onFullListener!!.shouldInterceptRequest(view, request)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                onFullListener?.onPageFinished(view, url)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Only the base handling runs, and the platform default for an SSL error is to
                // cancel the load.
                super.onReceivedSslError(view, handler, error)
            }

        }
        webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                // The alert is confirmed at once, so page script resumes without waiting for the
                // toast; returning true suppresses the WebView's own alert dialog.
                ToastUtils.showShort(message)
                result?.confirm()
                return true
            }

            override fun onJsConfirm(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                // The JsResult must be resolved once; each button first dismisses the dialog and
                // then cancels or confirms it, which gives page script false or true.
                val dialog = CommonDialog(hostContext as AppCompatActivity)
                dialog.setTitleText("提示")
                dialog.setMessageText(message ?: "")
                dialog.setConfirmText("确定")
                dialog.setCancelText("取消")
                dialog.setOnCancelClickListener {
                    dialog.dismiss()
                    result?.cancel()
                }
                dialog.setOnConfirmClickListeners {
                    dialog.dismiss()
                    result?.confirm()
                }
                dialog.show()
                return true
            }


            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // Returning true makes this view responsible for answering the stored callback
                // later, through the dialog, permission and activity-result paths below.
                this@CommonWebView.filePathCallback = filePathCallback
                showFileChooser(fileChooserParams)
                return true
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                onFullListener?.onProgressChanged(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                onFullListener?.onReceivedTitle(view, title)
            }

        }
    }

    fun setOnFullListener(onFullListener: OnFullListener) {
        this.onFullListener = onFullListener
    }

    /**
     * show file chooser
     */
    private fun showFileChooser(fileChooserParams: WebChromeClient.FileChooserParams) {
        // Both permission groups are requested together; granting leads to the source-choice
        // dialog and denial leads to onDenied.
        PermissionUtils
            .permission("STORAGE", "CAMERA")
            .rationale { activity, shouldRequest -> // customize rationale dialog if needed
                DialogHelper.showRationaleDialog(activity!!, shouldRequest)
            }
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: MutableList<String>) {
                    // The dialog cannot be cancelled, so the user must pick gallery (index 0, the
                    // page's own chooser intent, request 1001), camera (index 1, request 1000) or
                    // the negative button, which answers the page with null.
                    AlertDialog.Builder(hostContext)
                        .setTitle("选择类型")
                        .setItems(arrayOf<CharSequence>("相册", "拍照")) { _, which ->
                            when (which) {
                                0 -> (hostContext as AppCompatActivity).startActivityForResult(
                                    fileChooserParams.createIntent(), 1001
                                )
                                1 -> takePhoto()
                            }
                        }
                        .setNegativeButton("取消") { dialog, _ ->
                            dialog.dismiss()
                            filePathCallback?.onReceiveValue(null)
                        }
                        .setCancelable(false)
                        .create()
                        .show()
                }

                override fun onDenied(
                    permissionsDeniedForever: MutableList<String>,
                    permissionsDenied: MutableList<String>
                ) {
                    // The page is answered with null before any settings dialog appears, so a
                    // grant made later needs a new click on the file input. The settings dialog
                    // appears only when some permission is permanently denied.
                    filePathCallback?.onReceiveValue(null)
                    if (permissionsDeniedForever.isNotEmpty()) {
                        DialogHelper.showOpenAppSettingDialog(hostContext)
                        return
                    }
                }
            })
            .request()
    }

    internal fun takePhoto() {
        val dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)

        //用时间戳来区别文件名,这样可以防止多次重复拍摄的图片互相覆盖
        val file = File("${dcimDir.absolutePath}", "${System.currentTimeMillis()}.jpg")
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // UriUtils.file2Uri gives the Uri that the camera app writes to, and the same Uri is later
        // returned to the page.
        takePhotoUri = UriUtils.file2Uri(file)
        // Assigning flags replaces any earlier ones and leaves only the write grant, which the
        // camera app needs to write to the target.
        intent.flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        intent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri)
        (hostContext as AppCompatActivity).startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result other than OK, such as a user cancel, answers the page with null whatever the
        // request code is.
        if (resultCode != Activity.RESULT_OK) {
            filePathCallback?.onReceiveValue(null)
            return
        }
        // An OK result with any other request code leaves filePathCallback untouched, so results
        // from unrelated activities never reach the page.
        when (requestCode) {
            // 拍照
            1000 -> {
                //发广播更新图库
                context.sendBroadcast(
                    Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, takePhotoUri)
                )
                // The data intent is ignored here; the page receives a one-element array holding
                // the preset Uri, or null if takePhotoUri was never set.
                filePathCallback?.onReceiveValue(takePhotoUri?.run { arrayOf(this) })
            }
            // 相册
            1001 -> filePathCallback?.onReceiveValue(
                WebChromeClient.FileChooserParams.parseResult(resultCode, data)
            )
        }

    }

    /**
     * Every method has a default body, so an implementer overrides only what it needs; the
     * defaults amount to letting the WebView load and fetch normally.
     */
    interface OnFullListener {
        fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return false
        }

        fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            return null
        }

        fun onPageFinished(view: WebView?, url: String?) {

        }


        fun onProgressChanged(view: WebView?, newProgress: Int) {

        }

        fun onReceivedTitle(view: WebView?, title: String?) {

        }

    }

    companion object {
        /***
         * WebView 版本修复
         * @param context
         * @return
         */
        private fun getFixedContext(context: Context): Context {
            // On API 21 and 22 the superclass gets a context created from an empty Configuration
            // instead of the given one; every other version passes the given context through
            // unchanged.
            return if (Build.VERSION.SDK_INT in 21..22) {
                // 5.0，5.1
                context.createConfigurationContext(Configuration())
            } else context
        }
    }


}

package com.garnerix.base.widgets.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import com.tencent.smtt.sdk.WebView
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Method

/**
 * X5 WebView with a two-way JavaScript bridge.
 *
 * Page to native: the page calls `window._nativeBridge.call("namespace.method", argJson, callbackId)`.
 * The method is looked up among the @JavascriptInterface methods of the object added with
 * [addJavascriptObject] under that namespace, and gets the argument as JSON text. A method that
 * takes a [CompletionHandler] as its second parameter answers through it: the value reaches
 * `window._nativeBridgeCallback(callbackId, value)`. Otherwise `call` returns the method's result
 * as JSON text.
 *
 * Native to page: [callHandler] runs `window._nativeBridgeHandlers[name](args...)`, the handlers
 * the page registered.
 */
open class DWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    private val javascriptObjects = HashMap<String, Any>()

    init {
        addJavascriptInterface(Bridge(), "_nativeBridge")
    }

    /**
     * Makes the @JavascriptInterface methods of [obj] callable from the page as
     * "[namespace].method" (just "method" when [namespace] is null).
     */
    fun addJavascriptObject(obj: Any, namespace: String?) {
        javascriptObjects[namespace ?: ""] = obj
    }

    /**
     * Calls the page's handler [method] with [args], each passed as a JSON value.
     */
    fun callHandler(method: String, args: Array<Any>) {
        val name = JSONObject.quote(method)
        val script = "(function(){var h=window._nativeBridgeHandlers&&window._nativeBridgeHandlers[$name];" +
                "if(h){h.apply(null,${JSONArray(args.toList())});}})()"
        post { evaluateJavascript(script, null) }
    }

    private inner class Bridge {
        @JavascriptInterface
        fun call(method: String, argJson: String?, callbackId: String?): String? {
            val dotIndex = method.lastIndexOf('.')
            val target = javascriptObjects[if (dotIndex < 0) "" else method.substring(0, dotIndex)] ?: return null
            val name = method.substring(dotIndex + 1)
            val candidates = target.javaClass.methods.filter {
                it.name == name && it.isAnnotationPresent(JavascriptInterface::class.java)
            }
            val arg = argJson ?: "null"
            val async = candidates.firstOrNull {
                it.parameterTypes.size == 2 && it.parameterTypes[1] == CompletionHandler::class.java
            }
            if (async != null) {
                async.invoke(target, arg, object : CompletionHandler<Any?> {
                    override fun complete(retValue: Any?) = sendResult(callbackId, retValue)
                })
                return null
            }
            val sync: Method = candidates.firstOrNull { it.parameterTypes.size == 1 }
                ?: candidates.firstOrNull { it.parameterTypes.isEmpty() } ?: return null
            val result = if (sync.parameterTypes.isEmpty()) sync.invoke(target) else sync.invoke(target, arg)
            return toJson(result)
        }
    }

    private fun sendResult(callbackId: String?, value: Any?) {
        if (callbackId == null) return
        val script = "window._nativeBridgeCallback&&window._nativeBridgeCallback(" +
                "${JSONObject.quote(callbackId)},${toJson(value)})"
        post { evaluateJavascript(script, null) }
    }

    private fun toJson(value: Any?): String =
        if (value is String) JSONObject.quote(value) else JSONObject.wrap(value)?.toString() ?: "null"
}

package com.garnerix.base.widgets.webview

/**
 * Answer of a native method called from the page through [DWebView]: [complete] sends the value
 * back to the page's callback for that call.
 */
interface CompletionHandler<T> {
    fun complete(retValue: T)
}

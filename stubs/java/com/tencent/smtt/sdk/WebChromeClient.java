// Stand-in for Tencent X5 (com.tencent.tbs:tbssdk): delegates to the platform android.webkit classes;
// there is no X5 engine and nothing is downloaded from Tencent's servers.
package com.tencent.smtt.sdk;

import android.content.Intent;
import android.net.Uri;
import com.tencent.smtt.export.external.interfaces.JsResult;

/**
 * Browser-chrome events of a WebView. WebView.setWebChromeClient installs an
 * android.webkit.WebChromeClient on the platform view that forwards its callbacks here; the
 * defaults behave like the platform's (false: the platform shows its own dialogs).
 */
public class WebChromeClient {

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    /** Return true when filePathCallback will be answered; false cancels the file chooser. */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        return false;
    }

    /** What the page's file input asks for; wraps android.webkit.WebChromeClient.FileChooserParams. */
    public abstract static class FileChooserParams {

        /** Same as android.webkit.WebChromeClient.FileChooserParams.parseResult. */
        public static Uri[] parseResult(int resultCode, Intent data) {
            return android.webkit.WebChromeClient.FileChooserParams.parseResult(resultCode, data);
        }

        /** An intent that picks files of the accepted types. */
        public abstract Intent createIntent();
    }
}

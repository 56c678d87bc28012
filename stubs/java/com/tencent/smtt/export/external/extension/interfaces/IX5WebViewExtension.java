// Stand-in for Tencent X5 (com.tencent.tbs:tbssdk): delegates to the platform android.webkit classes;
// there is no X5 engine and nothing is downloaded from Tencent's servers.
package com.tencent.smtt.export.external.extension.interfaces;

import android.os.Bundle;

/**
 * Extension calls of the X5 core. With no X5 core, WebView.getX5WebViewExtension() always
 * returns null, so nothing implements this.
 */
public interface IX5WebViewExtension {
    Object invokeMiscMethod(String method, Bundle data);
}

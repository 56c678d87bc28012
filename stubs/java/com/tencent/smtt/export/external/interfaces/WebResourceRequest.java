// Stand-in for Tencent X5 (com.tencent.tbs:tbssdk): delegates to the platform android.webkit classes;
// there is no X5 engine and nothing is downloaded from Tencent's servers.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

/** A request the page makes; wraps android.webkit.WebResourceRequest. */
public interface WebResourceRequest {
    Uri getUrl();
}

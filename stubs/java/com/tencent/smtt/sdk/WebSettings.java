// Stand-in for Tencent X5 (com.tencent.tbs:tbssdk): delegates to the platform android.webkit classes;
// there is no X5 engine and nothing is downloaded from Tencent's servers.
package com.tencent.smtt.sdk;

/** The settings of a WebView; every call goes to the platform view's android.webkit.WebSettings. */
public class WebSettings {
    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
    public static final int LOAD_CACHE_ELSE_NETWORK = android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK;
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;
    public static final int LOAD_CACHE_ONLY = android.webkit.WebSettings.LOAD_CACHE_ONLY;

    public enum LayoutAlgorithm { NORMAL, SINGLE_COLUMN, NARROW_COLUMNS }

    public enum PluginState { ON, ON_DEMAND, OFF }

    private final android.webkit.WebSettings s;

    WebSettings(android.webkit.WebSettings settings) {
        this.s = settings;
    }

    public void setNeedInitialFocus(boolean flag) {
        s.setNeedInitialFocus(flag);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        s.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    public void setLoadsImagesAutomatically(boolean flag) {
        s.setLoadsImagesAutomatically(flag);
    }

    public boolean getLoadsImagesAutomatically() {
        return s.getLoadsImagesAutomatically();
    }

    public void setJavaScriptEnabled(boolean flag) {
        s.setJavaScriptEnabled(flag);
    }

    public boolean getJavaScriptEnabled() {
        return s.getJavaScriptEnabled();
    }

    public void setSupportZoom(boolean support) {
        s.setSupportZoom(support);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        s.setBuiltInZoomControls(enabled);
    }

    public boolean getBuiltInZoomControls() {
        return s.getBuiltInZoomControls();
    }

    public void setDisplayZoomControls(boolean enabled) {
        s.setDisplayZoomControls(enabled);
    }

    public boolean getDisplayZoomControls() {
        return s.getDisplayZoomControls();
    }

    public void setUseWideViewPort(boolean use) {
        s.setUseWideViewPort(use);
    }

    public boolean getUseWideViewPort() {
        return s.getUseWideViewPort();
    }

    public void setLoadWithOverviewMode(boolean overview) {
        s.setLoadWithOverviewMode(overview);
    }

    public boolean getLoadWithOverviewMode() {
        return s.getLoadWithOverviewMode();
    }

    @SuppressWarnings("deprecation")
    public void setSavePassword(boolean save) {
        s.setSavePassword(save);
    }

    @SuppressWarnings("deprecation")
    public boolean getSavePassword() {
        return s.getSavePassword();
    }

    @SuppressWarnings("deprecation")
    public void setSaveFormData(boolean save) {
        s.setSaveFormData(save);
    }

    @SuppressWarnings("deprecation")
    public boolean getSaveFormData() {
        return s.getSaveFormData();
    }

    public void setDatabaseEnabled(boolean flag) {
        s.setDatabaseEnabled(flag);
    }

    public boolean getDatabaseEnabled() {
        return s.getDatabaseEnabled();
    }

    public void setDomStorageEnabled(boolean flag) {
        s.setDomStorageEnabled(flag);
    }

    public boolean getDomStorageEnabled() {
        return s.getDomStorageEnabled();
    }

    @SuppressWarnings("deprecation")
    public void setAppCacheMaxSize(long appCacheMaxSize) {
        s.setAppCacheMaxSize(appCacheMaxSize);
    }

    @SuppressWarnings("deprecation")
    public void setAppCacheEnabled(boolean flag) {
        s.setAppCacheEnabled(flag);
    }

    public void setAllowFileAccess(boolean allow) {
        s.setAllowFileAccess(allow);
    }

    public boolean getAllowFileAccess() {
        return s.getAllowFileAccess();
    }

    public void setCacheMode(int mode) {
        s.setCacheMode(mode);
    }

    public int getCacheMode() {
        return s.getCacheMode();
    }

    @SuppressWarnings("deprecation")
    public void setPluginState(PluginState state) {
        s.setPluginState(state == null ? null : android.webkit.WebSettings.PluginState.valueOf(state.name()));
    }

    public void setMixedContentMode(int mode) {
        s.setMixedContentMode(mode);
    }

    public void setLayoutAlgorithm(LayoutAlgorithm l) {
        s.setLayoutAlgorithm(l == null ? null : android.webkit.WebSettings.LayoutAlgorithm.valueOf(l.name()));
    }

    public LayoutAlgorithm getLayoutAlgorithm() {
        android.webkit.WebSettings.LayoutAlgorithm l = s.getLayoutAlgorithm();
        if (l == null) return null;
        switch (l) {
            case SINGLE_COLUMN:
                return LayoutAlgorithm.SINGLE_COLUMN;
            case NARROW_COLUMNS:
                return LayoutAlgorithm.NARROW_COLUMNS;
            default:
                // TEXT_AUTOSIZING has no X5 counterpart; it is a variant of the normal layout.
                return LayoutAlgorithm.NORMAL;
        }
    }

    @SuppressWarnings("deprecation")
    public void setAllowUniversalAccessFromFileURLs(boolean flag) {
        s.setAllowUniversalAccessFromFileURLs(flag);
    }

    @SuppressWarnings("deprecation")
    public void setAllowFileAccessFromFileURLs(boolean flag) {
        s.setAllowFileAccessFromFileURLs(flag);
    }

    public void setAllowContentAccess(boolean allow) {
        s.setAllowContentAccess(allow);
    }

    public void setDefaultTextEncodingName(String encoding) {
        s.setDefaultTextEncodingName(encoding);
    }
}

/*
 * Plain holder for the app's identity (package name, signature, app id and key), the device id and
 * an SDK version.
 */
package cc.quicklogin.sdk.model;

public class ConfigInfo {

    public String packageName;

    public String signature;

    public String appId;

    public String appKey;

    public String deviceId;

    public String sdkVersion;

}

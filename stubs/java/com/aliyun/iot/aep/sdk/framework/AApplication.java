/*
 * Stand-in for the Aliyun IoT (Living-Link) SDK's AApplication, the Application base class the
 * SDK expects: a plain, open Application that adds nothing.
 */
package com.aliyun.iot.aep.sdk.framework;

import android.app.Application;

public class AApplication extends Application {
}

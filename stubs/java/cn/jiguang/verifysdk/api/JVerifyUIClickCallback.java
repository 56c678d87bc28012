/*
 * Stand-in for the JVerification SDK's JVerifyUIClickCallback, the tap callback of a custom
 * view on the one-click login page (never shown here).
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}

/*
 * Returns the v4 Android config endpoint, built from host when customHost is set and otherwise a
 * fixed default URL.
 */
package cn.jiguang.verifysdk.core;

import text.TextBuilders;

public class ConfigUrl {
  private static boolean customHost = false;
  
  private static String host = null;

  public static String getConfigUrl() {
    return customHost ? TextBuilders.appendTwoToString(new StringBuilder(), host, "/config/ver/v4/android") : "https://sdk.verification.jiguang.cn/config/ver/v4/android";
  }
}

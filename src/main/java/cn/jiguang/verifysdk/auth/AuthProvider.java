/*
 * Defines the common contract for a carrier login provider. It holds shared operator tag strings
 * that results carry and integer action codes routed through handleAction. Abstract app-info,
 * phone-info, token and login calls report back through an AuthCallback. By default isSupported
 * answers false and handleAction answers null, so subclasses override them.
 */
package cn.jiguang.verifysdk.auth;

import android.os.Bundle;

public abstract class AuthProvider {
    public static String OPERATOR_UNICOM = "CU";
    public static String OPERATOR_TELECOM = "CT";
    public static String OPERATOR_MOBILE = "CM";

    /**
     * OPERATOR_UNICOM_LEGACY and OPERATOR_MOBILE_ALT hold the same text as OPERATOR_UNICOM and
     * OPERATOR_MOBILE, so a result tagged with either cannot be told apart by value.
     */
    public static String OPERATOR_UNICOM_V2 = "CU2";
    public static String OPERATOR_UNICOM_LEGACY = "CU";
    public static String OPERATOR_TELECOM_V2 = "CT2";
    public static String OPERATOR_TELECOM_V3 = "CT3";
    public static String OPERATOR_MOBILE_ALT = "CM";
    public static String OPERATOR_MOBILE_V2 = "CM2";
    public static String OPERATOR_MOBILE_V3 = "CM3";
    public static String OPERATOR_UNICOM_V3 = "CU3";
    public static String OPERATOR_TELECOM_V4 = "CT4";

    public static boolean ENABLED = true;


    /**
     * Action codes for handleAction; subclasses compare them with ==, so each value has to stay
     * distinct from the others.
     */
    public static int ACTION_SET_LOG_ENABLED = 0x01;
    public static int ACTION_SET_TRACE = 0x02;
    public static int ACTION_GET_CONFIG = 0x03;
    public static int ACTION_RELEASE = 0x04;
    public static int ACTION_CHECK_ACTIVITY = 0x05;
    public static int ACTION_IS_LOGIN_ACTIVITY = 0x06;

    /**
     * 是否支持
     */
    public boolean isSupported(){
        return false;
    };

    public abstract void setAppInfo(String appid, String appSecret, int timeout, Bundle bundle);

    public abstract void preGetPhoneInfo(AuthCallback callback);

    public abstract void getToken(AuthCallback callback);

    public abstract void updateAppInfo(String appid, String appSecret, int timeout, Bundle bundle);

    public abstract void login(AuthCallback callback);

    public abstract String getName();

    public Object handleAction(int action, Object data){
        return null;
    }
}

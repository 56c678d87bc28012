/*
 * Plain holder for a login token response with its operator, platform and trace details; only
 * mobile has a default, the empty string.
 */
package cc.quicklogin.sdk.callback;

public class TokenResult {

    public int code;
    public String msg;
    public String token;
    public String mobile = "";
    public int operatorType;
    public String authCode;
    public long timestamp;
    public int platform;
    public String traceId;
    public int expiredTime;
    public String operatorAppId;

    @Override
    public String toString() {
        // Prints every field, plus fixed placeholders for auth (null) and abilityType (0), which
        // are not fields of this class.
        return "TokenResult{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", token='" + token + '\'' +
                ", operatorType=" + operatorType +
                ", auth='" + null + '\'' +
                ", platform=" + platform +
                ", mobile='" + mobile + '\'' +
                ", traceId='" + traceId + '\'' +
                ", abilityType=" + 0 +
                ", authCode='" + authCode + '\'' +
                ", expiredTime=" + expiredTime +
                ", operatorAppId='" + operatorAppId + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}

/*
 * Builds a log report JSON shaped as header {sign, msgid, systemtime, appid, version} and body
 * {log} from the ReportHeader and LogBody objects. Both header and body must be set before toJson,
 * since their fields are read directly. On JSONException the stack trace is printed and the partly
 * built object is returned.
 */
package com.cmic.soo.sdk.request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogReportRequest extends JsonRequest{
    public ReportHeader header;
    public LogBody body;

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JSONObject header = new JSONObject();
        JSONObject body = new JSONObject();
        try {
            header.put("sign", this.header.sign);
            header.put("msgid", this.header.msgId);
            header.put("systemtime", this.header.systemTime);
            header.put("appid", this.header.appId);
            header.put("version", this.header.version);
            json.put("header", header);
            // The JSONArray is placed as is; with org.json a null value removes the key, so an
            // unset logs leaves body empty.
            body.put("log", this.body.logs);
            json.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static class ReportHeader {
        public String appId;
        public String msgId;
        public String sign;
        public String systemTime;
        public String version;

    }

    public static class LogBody {
        public JSONArray logs;
    }

}

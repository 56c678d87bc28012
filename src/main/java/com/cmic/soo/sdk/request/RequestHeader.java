/*
 * Serializes the request header fields to a JSONObject under keys such as phone_ID and apptype.
 * Any null field is left out, because org.json put with a null value removes the key.
 */
package com.cmic.soo.sdk.request;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHeader extends JsonRequest{
    public String appId;
    public String appType;
    public String certFlag;
    public String phoneId;
    public String sign;
    public String sdkVersion;
    public String version;



    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("version", version);
            json.put("apptype", appType);
            json.put("phone_ID", phoneId);
            json.put("certflag", certFlag);
            json.put("sdkversion", sdkVersion);
            json.put("appid", appId);
            // Putting null removes any mapping, so "expandparams" never appears in the output.
            json.put("expandparams", (Object) null);
            json.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }





}

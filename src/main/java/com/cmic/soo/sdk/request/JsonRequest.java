/*
 * Base for requests; each subclass builds its JSONObject body in toJson.
 */
package com.cmic.soo.sdk.request;

import org.json.JSONObject;

public abstract class JsonRequest {
    public abstract JSONObject toJson();

}

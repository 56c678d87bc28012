/*
 * Plain holder for a timestamp, text and raw body.
 */
package com.ta.sdk.net;

public class NetworkPayload {
    public long timestamp = 0;
    public String text = "";
    public byte[] body = null;
}

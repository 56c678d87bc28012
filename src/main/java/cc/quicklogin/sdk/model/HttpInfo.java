/*
 * Describes one HTTP request: URL, method, headers, body, content type and encoding.
 */
package cc.quicklogin.sdk.model;

import java.util.Map;

public class HttpInfo {

    public String url;
    public String method;
    public Map<String, String> header;
    public String body;
    public String contentType;
    public String encoding;

    /**
     * Leaves out encoding but prints the full body and header map.
     */
    @Override
    public String toString() {
        return "HttpInfo{" +
                "url='" + url + '\'' +
                ", method='" + method + '\'' +
                ", contentType='" + contentType + '\'' +
                ", body='" + body + '\'' +
                ", header=" + header +
                '}';
    }
}

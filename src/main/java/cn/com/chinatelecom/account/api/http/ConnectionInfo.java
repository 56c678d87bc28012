/*
 * Plain holder for content, message and status; content starts as an empty string, the others as
 * null.
 */
package cn.com.chinatelecom.account.api.http;

public class ConnectionInfo {
    public String content = "";
    public String message = null;
    public String status = null;
}

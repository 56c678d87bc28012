/*
 * Sends one request and turns the outcome into an HttpResponse whose body is either the server's
 * JSON or a JSON error object. requestHttp is the entry point: it passes https URLs to
 * requestHttps and handles plain http itself. Both paths read a 200 body, follow 302 redirects by
 * calling requestHttp again, and map other status codes and exceptions to numbered errors. The
 * AuthRequestConfig passed in is shared by the whole redirect chain, so its redirect counter and
 * host-replacement flag carry over between hops. Outcomes are also recorded under config.requestId
 * in ResultRecordRegistry.
 */
package cn.com.chinatelecom.account.api.http;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.common.ErrorMessages;
import cn.com.chinatelecom.account.api.util.ConnectionUtils;
import cn.com.chinatelecom.account.api.util.DeviceInfo2;
import cn.com.chinatelecom.account.api.util.ErrorCodes;
import cn.com.chinatelecom.account.api.util.ResultRecordRegistry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public final class HttpRequester extends HttpBase {

    public HttpRequester(Context context) {
        super(context);
    }

    /**
     * Steps run in this order: prepare device info, optionally swap the host, open the connection,
     * then branch on the status code. Exceptions raised inside the try do not propagate; each
     * catch block turns them into an error body on the returned response.
     */
    @Override
    public HttpResponse requestHttps(String url,
                                     String data, int requestMethod,
                                     AuthRequestConfig config) {
        HttpResponse response = new HttpResponse();
        HttpsURLConnection connection = null;
        InputStream s = null;
        BufferedReader reader = null;
        try {
            DeviceInfo2.prepare(context);
            String newhost = url;
            // String.replace swaps every occurrence of config.oldHost in the whole URL string, not
            // only in the host part. Whether the swap happens is decided by shouldReplaceHost in
            // the base class.
            if (shouldReplaceHost(config.replaceHost, config.newHost)) {
                newhost = url.replace(config.oldHost, config.newHost);
            }
            connection = openHttpsConnection(newhost, data, requestMethod, config);
            int code = connection.getResponseCode();
            switch (code) {
                case HttpURLConnection.HTTP_OK:
                    s = connection.getInputStream();
                    StringBuilder sb = new StringBuilder();
                    reader = new BufferedReader(new InputStreamReader(s));
                    String line = null;
                    // Each line is rejoined with a trailing newline, so a body read as the lines
                    // "{" and "}" becomes "{\n}\n". JSONObject still parses that, but the original
                    // line endings are not kept.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    // code 0 marks any 200 reply, even an empty one. An empty reply leaves body
                    // unset and records nothing here. A body that is not valid JSON makes the
                    // JSONObject constructor throw, and that ends in the Throwable branch as error
                    // 80001.
                    response.code = 0;
                    String result = sb.toString();
                    if (!TextUtils.isEmpty(result)) {
                    /* 将接口返回值转换为JSONObject */
                        JSONObject json = new JSONObject(result);
                        ResultRecordRegistry.record(config.requestId, json, null);
                        response.body = json;
                    }
                    // The connection info supplies the content copied into the response. Its
                    // message is appended to this request's record.
                    ConnectionInfo connectionInfo = ConnectionUtils.getConnectionInfo(context, connection, true);
                    if (connectionInfo != null) {
                        response.content = connectionInfo.content;
                        ResultRecordRegistry.get(config.requestId).appendMessage(connectionInfo.message);
                    }
                    break;
                case HttpURLConnection.HTTP_MOVED_TEMP:
                    // follow at most 10 redirects
                    if (config.redirectCount < 10) {
                        // redirectCount lives in config, so every hop shares it. Starting from 0,
                        // the tenth 302 raises it to 10 and is still followed. The eleventh 302
                        // falls through to error 80001.
                        config.redirectCount += 1;
                        // Host replacement is switched off so the server's Location URL is used as
                        // given rather than rewritten again on the next hop.
                        config.replaceHost = false;
                        String rediectUrl = connection.getHeaderField("Location");
                        ConnectionInfo info = ConnectionUtils.getRedirectInfo(connection);
                        ResultRecordRegistry.get(config.requestId).appendMessage(info.message);
                        int method = 0;
                        // The next request uses method 1 only when the redirect info carries a
                        // non-empty status other than "0". A status of null, "" or "0" gives
                        // method 0. The original data is not resent, because null is passed.
                        if ((!TextUtils.isEmpty(info.status)) && (!info.status.equals("0"))) {
                            method = 1;
                        }
                        CtAuth.logDebug("b", "method : " + method);
                        // Going through requestHttp lets a redirect move between https and http.
                        // If Location is missing, the null URL makes startsWith throw inside this
                        // try, and the result is error 80001.
                        return requestHttp(rediectUrl, null, method, config);
                    }
                    JSONObject object = ErrorCodes.create(80001, ErrorMessages.get(ErrorCodes.GENERAL_ERROR) + "-Redirect more than 10 times");
                    ResultRecordRegistry.record(config.requestId, object, "Redirect more than 10 times");
                    response.body = object;
                    break;
                default:
                    // Any status other than 200 and 302, for example 301 or 404, becomes error
                    // 80002. The request name and the code go into its message, and the response
                    // body is not read.
                    JSONObject error = ErrorCodes.create(80002, ErrorMessages.get(ErrorCodes.HTTP_CODE_ERROR) + "-" + config.requestName + "-" + "code : " + code);
                    ResultRecordRegistry.record(config.requestId, error, "response code ：" + code);
                    CtAuth.logDebug("b", "response code ：" + code);
                    response.body = error;
                    break;

            }
        } catch (SocketTimeoutException e) {
            // Timeouts get 80005. This branch and the unknown-host branch come before the
            // IOException branch because both exception types extend IOException and the first
            // matching catch wins.
            boolean debugMode = config.debugMode;
            JSONObject object = ErrorCodes.create(80005, ErrorMessages.get(ErrorCodes.SOCKET_TIMEOUT) + "-" + config.requestName + "-" + e.getMessage());
            ResultRecordRegistry.record(config.requestId, object, "SocketTimeoutException : " + e.getMessage());
            CtAuth.logError("b", "STE_" + config.requestName + "_" + e.getMessage(), e);
            response.body = object;
        } catch (UnknownHostException e2) {
            boolean debugMode = config.debugMode;
            JSONObject object = ErrorCodes.create(80006, ErrorMessages.get(ErrorCodes.UNKNOWN_HOST) + "-" + config.requestName + "-" + e2.getMessage());
            ResultRecordRegistry.record(config.requestId, object, "UnknownHostException : " + e2.getMessage());
            CtAuth.logError("b", "UnknownHostException-" + config.requestName + "-" + e2.getMessage(), e2);
            response.body = object;
        } catch (IOException e3) {
            boolean debugMode = config.debugMode;
            JSONObject object = ErrorCodes.create(80007, ErrorMessages.get(ErrorCodes.IO_ERROR) + "-" + config.requestName + "-" + e3.getMessage());
            ResultRecordRegistry.record(config.requestId, object, "IOException : " + e3.getMessage());
            CtAuth.logError("b", "IOException-" + config.requestName + "-" + e3.getMessage(), e3);
            response.body = object;
        } catch (Throwable e4) {
            boolean debugMode = config.debugMode;
            // Everything not caught above, including JSON parse failures and runtime errors, is
            // reported as general error 80001.
            JSONObject object = ErrorCodes.create(80001, ErrorMessages.get(ErrorCodes.GENERAL_ERROR) + "-" + config.requestName + "-" + e4.getMessage());
            ResultRecordRegistry.record(config.requestId, object, "Throwable : " + e4.getMessage());
            CtAuth.logError("b", "Throwable-" + config.requestName + "-" + e4.getMessage(), e4);
            response.body = object;
        } finally {
            // The reader is closed before the stream. A failure while closing is only printed, and
            // the response built above is still returned.
            try {
                if (reader != null) {
                    reader.close();
                }
                if (s != null) {
                    s.close();
                }
            } catch (IOException e6) {
                e6.printStackTrace();
            }
        }
        return response;
    }

    @Override
    public HttpResponse requestHttp(String url,
                                    String data, int requestMethod,
                                    AuthRequestConfig config) {
        // Dispatch is by a case-sensitive "https" prefix check that runs before any try, so url
        // must be non-null. The plain http branch skips DeviceInfo2.prepare and the host swap done
        // on the https path.
        if (url.startsWith("https")) {
            return requestHttps(url, data, requestMethod,
                    config);
        } else {
            HttpResponse response = new HttpResponse();
            HttpURLConnection connection = null;
            InputStream s = null;
            BufferedReader reader = null;
            try {
                connection = openHttpConnection(url, data, requestMethod, config);
                int code = connection.getResponseCode();
                switch (code) {
                    case HttpURLConnection.HTTP_OK:
                        s = connection.getInputStream();
                        StringBuilder sb = new StringBuilder();
                        reader = new BufferedReader(new InputStreamReader(s));
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line).append("\n");
                        }
                        response.code = 0;
                        String result = sb.toString();
                        if (!TextUtils.isEmpty(result)) {
                    /* 将接口返回值转换为JSONObject */
                            JSONObject json = new JSONObject(result);
                            ResultRecordRegistry.record(config.requestId, json, null);
                            response.body = json;
                        }
                        // This records the body a second time after a non-empty reply. It also
                        // runs after an empty reply, in which case it records whatever body still
                        // holds.
                        ResultRecordRegistry.record(config.requestId, response.body, null);
                        ConnectionInfo connectionInfo = ConnectionUtils.getConnectionInfo(context, connection, true);
                        if (connectionInfo != null) {
                            response.content = connectionInfo.content;
                            ResultRecordRegistry.get(config.requestId).appendMessage(connectionInfo.message);
                        }
                        break;
                    case HttpURLConnection.HTTP_MOVED_TEMP:
                        // follow at most 10 redirects
                        if (config.redirectCount < 10) {
                            // Plain http hops increment the same shared counter, so a chain that
                            // mixes http and https still follows at most ten redirects in total.
                            config.redirectCount += 1;
                            config.replaceHost = false;
                            String rediectUrl = connection.getHeaderField("Location");
                            ConnectionInfo info = ConnectionUtils.getRedirectInfo(connection);
                            ResultRecordRegistry.get(config.requestId).appendMessage(info.message);
                            int method = 0;
                            if ((!TextUtils.isEmpty(info.status)) && (!info.status.equals("0"))) {
                                method = 1;
                            }
                            CtAuth.logDebug("b", " method : " + method);
                            return requestHttp(rediectUrl, null, method, config);
                        }
                        JSONObject object = ErrorCodes.create(80001, ErrorMessages.get(ErrorCodes.GENERAL_ERROR) + "-Redirect more than 10 times");
                        ResultRecordRegistry.record(config.requestId, object, "Redirect more than 10 times");
                        response.body = object;
                        break;
                    default:
                        JSONObject error = ErrorCodes.create(80002, ErrorMessages.get(ErrorCodes.HTTP_CODE_ERROR) + "-" + config.requestName + "-" + "code : " + code);
                        String msg = " Http response code :" + code;
                        ResultRecordRegistry.record(config.requestId, error, msg);
                        CtAuth.logDebug("b", msg);
                        response.body = error;
                        break;

                }
            } catch (SocketTimeoutException e) {
                // These are the same error codes as on the https path. Here the error is logged
                // before it is recorded, which changes only the order of those side effects.
                JSONObject object = ErrorCodes.create(80005, ErrorMessages.get(ErrorCodes.SOCKET_TIMEOUT) + "-" + config.requestName + "-" + e.getMessage());
                CtAuth.logError("b", "SocketTimeoutException-" + config.requestName + "-" + e.getMessage(), e);
                String msg = "SocketTimeoutException ：" + e.getMessage();
                ResultRecordRegistry.record(config.requestId, object, msg);
                response.body = object;
            } catch (UnknownHostException e2) {
                JSONObject object = ErrorCodes.create(80006, ErrorMessages.get(ErrorCodes.UNKNOWN_HOST) + "-" + config.requestName + "-" + e2.getMessage());
                CtAuth.logError("b", "UnknownHostException-" + config.requestName + "-" + e2.getMessage(), e2);
                String msg = "UnknownHostException ：" + e2.getMessage();
                ResultRecordRegistry.record(config.requestId, object, msg);
                response.body = object;
            } catch (IOException e3) {
                JSONObject object = ErrorCodes.create(80007, ErrorMessages.get(ErrorCodes.IO_ERROR) + "-" + config.requestName + "-" + e3.getMessage());
                CtAuth.logError("b", "IOException-" + config.requestName + "-" + e3.getMessage(), e3);
                String msg = "IOException ：" + e3.getMessage();
                ResultRecordRegistry.record(config.requestId, object, msg);
                response.body = object;
            } catch (Throwable e4) {
                JSONObject object = ErrorCodes.create(80001, ErrorMessages.get(ErrorCodes.GENERAL_ERROR) + "-" + config.requestName + "-" + e4.getMessage());
                CtAuth.logError("b", "Throwable-" + config.requestName + "-" + e4.getMessage(), e4);
                String msg = "Throwable ：" + e4.getMessage();
                ResultRecordRegistry.record(config.requestId, object, msg);
                response.body = object;
            } finally {
                // Closing mirrors the https path: reader first, then stream, with close failures
                // only printed.
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    if (s != null) {
                        s.close();
                    }
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
            }
            return response;
        }
    }
}

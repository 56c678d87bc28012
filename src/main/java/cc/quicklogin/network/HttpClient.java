/*
 * Performs one blocking HTTP or HTTPS exchange, optionally over a given Android Network such as a
 * cellular one, and returns the body and Set-Cookie value on status 200. For GET, the content is
 * encoded into the query string. Other methods write it as the body, either form-encoded or as
 * JSON text, depending on the type argument. A 302 is followed with a fresh GET to its Location,
 * and failures are rethrown as QuickLoginExceptions taken from ErrorCode. The connection is
 * disconnected in finally, and one lazily created instance holds the application context.
 */
package cc.quicklogin.network;

import android.content.Context;
import android.net.Network;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONException;
import org.json.JSONObject;

import cc.quicklogin.device.NetworkUtils2;
import cc.quicklogin.error.ErrorCode;
import cc.quicklogin.error.QuickLoginException;

public class HttpClient {
    /**
     * Host names the HTTPS verifier below rejects; the array is empty, so the empty-name check and
     * the platform default verifier decide.
     */
    public static final String[] blockedHosts = new String[]{};

    public Context context;

    public static volatile HttpClient instance;

    public HttpClient(Context context) {
        // Keeping the application context means the long-lived singleton holds no activity.
        this.context = context.getApplicationContext();
    }


    ///////////////////////////////////////////////////////////////////////////
    // static methods
    ///////////////////////////////////////////////////////////////////////////

    public static HttpClient getInstance(Context context) {
        // Double-checked locking on the volatile field; the first caller's context is used and
        // later contexts are ignored.
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient(context);
                }
            }
        }
        return instance;
    }


    ///////////////////////////////////////////////////////////////////////////
    // public methods
    ///////////////////////////////////////////////////////////////////////////

    public HttpClientResponse request(Network network, String url, String method, Map<String, String> header, Object content,
                                      String hostName, String type) {
        HttpURLConnection connection = null;
        try {
            // Fails before any connection is opened, with a no-network message.
            if (!NetworkUtils2.isNetworkConnected(context)) {
                QuickLoginException exception = ErrorCode.NETWORK_REQUEST_FAILED;
                exception.info.message = "网络请求失败，当前无可用网络！";
                throw exception;
            }
            System.currentTimeMillis();

            String param = "";
            if (content != null) {
                if ("get".equalsIgnoreCase(method)) {
                    param = encodeParams(content);
                    // Examples: "a?x=1" becomes "a?x=1&k=v", "a?" becomes "a?k=v", and "a" becomes
                    // "a?k=v". A URL with a '?' but no '=' has everything after its last '?'
                    // replaced.
                    if (url.contains("?")) {
                        if (url.contains("=")) {
                            url = url + "&" + param;
                        } else {
                            url = url.substring(0, url.lastIndexOf("?") + 1) + param;
                        }
                    } else {
                        url = url + "?" + param;
                    }
                    // The parameters now live in the URL, so param is reset.
                    param = "";
                } else {
                    // For any type other than these two, param stays empty and an empty body is
                    // written.
                    if ("application/x-www-form-urlencoded".equalsIgnoreCase(type)) {
                        param = encodeParams(content);
                    } else if ("application/json".equalsIgnoreCase(type)) {
                        param = content.toString();
                    }
                }
            }

            URL myUrl = new URL(url);
            // The test is a case-sensitive string prefix: only URLs starting "https" get the
            // custom verifier and socket factory, and the rest open a plain connection.
            if (url.startsWith("https")) {
                if (network != null) {
                    connection = (HttpsURLConnection) network.openConnection(myUrl);
                } else {
                    connection = (HttpsURLConnection) myUrl.openConnection();
                }
                ((HttpsURLConnection) connection).setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // An empty name or a name in blockedHosts is refused; otherwise the
                        // platform default verifier's answer is used.
                        if (TextUtils.isEmpty(hostname)) {
                            return false;
                        }
                        return !Arrays.asList(blockedHosts).contains(hostname)
                                && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                });
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null, null);
                ((HttpsURLConnection) connection).setSSLSocketFactory(new SslContextProvider().sslContext.getSocketFactory());
            } else {
                connection = (HttpURLConnection) (network != null ? network.openConnection(myUrl) : myUrl.openConnection());
            }
            // Connecting and reading each time out after five seconds.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoInput(true);
            // POST enables output and sends type as Content-Type; any method name other than POST
            // or GET is passed through unchanged.
            if ("post".equalsIgnoreCase(method)) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", type);
                connection.setRequestMethod("POST");
            } else if ("get".equalsIgnoreCase(method)) {
                connection.setRequestMethod("GET");
            } else {
                connection.setRequestMethod(method);
            }
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Charset", "utf-8");
            // an empty host name means the URL's own host
            if (hostName != null) {
                if ("".equals(hostName)) {
                    connection.setRequestProperty("Host", myUrl.getHost());
                } else {
                    // A non-empty hostName overrides the Host header, while null skips it and
                    // leaves the connection's own value.
                    connection.setRequestProperty("Host", hostName);
                }
            }

            // Caller headers are applied last, so they replace Accept, Charset, Content-Type or
            // Host if they use the same key.
            if (header != null && header.size() > 0) {
                for (String key : header.keySet()) {
                    String value = header.get(key);
                    connection.setRequestProperty(key, header.get(key));
                }
            }

            connection.connect();

            TextUtils.isEmpty("WEBDID_DEBUG");

            // Every non-GET method writes param, which is empty unless the content was form or
            // JSON encoded; the writer uses the platform default charset.
            if (!"get".equalsIgnoreCase(method)) {
                OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream());
                out.write(param);
                out.flush();
                out.close();
            }

            // Only 200 counts as success; other 2xx codes fall through to the error branch.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                System.currentTimeMillis();
                TextUtils.isEmpty("WEBDID_DEBUG");

                String cookie = connection.getHeaderField("Set-Cookie");
                TextUtils.isEmpty("WEBDID_DEBUG");
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                HttpClientResponse response = new HttpClientResponse();
                // The whole body is read, with its lines joined by '\n'.
                response.body = reader.readLine();
                String line;
                // An empty stream leaves body null, and the loop then does not run.
                while (response.body != null && (line = reader.readLine()) != null) {
                    response.body += "\n" + line;
                }
                response.cookie = cookie;
                return response;
            } else if (connection.getResponseCode() == 302) {
                // The redirect is resolved by recursion with a new GET to the Location header that
                // carries no headers, content or Host override; each hop opens and disconnects its
                // own connection.
                return request(network, connection.getHeaderField("Location"), "get", null, null, null, null);
            } else {
                // Any other status becomes NETWORK_REQUEST_FAILED, with the code and response
                // message in its text.
                QuickLoginException exception = ErrorCode.NETWORK_REQUEST_FAILED;
                exception.info.message = "网络请求失败，状态码：" + connection.getResponseCode()
                        + "，原因：" + connection.getResponseMessage();
                throw exception;
            }
        } catch (Throwable e) {
            e.getMessage();
            TextUtils.isEmpty("WEBDID_DEBUG");
            e.printStackTrace();
            // An unknown-host error whose message contains the host checked here is reported as
            // UNKNOWN_HOST, keeping the original message.
            if (e instanceof UnknownHostException && e.getMessage() != null
                    && e.getMessage().contains("opencloud.wostore.cn")) {
                QuickLoginException exception = ErrorCode.UNKNOWN_HOST;
                exception.info.message = e.getMessage();
                throw exception;
            }
            // Everything else, including the exceptions thrown in the try block, leaves as
            // NETWORK_REQUEST_FAILED. A QuickLoginException keeps its own message, and a generic
            // one is used when there is none.
            String info = null;
            if (e instanceof QuickLoginException) {
                info = ((QuickLoginException) e).info.message;
            }
            if (TextUtils.isEmpty(info)) {
                info = "网络请求失败，原因：请求发生异常";
            }
            QuickLoginException exception = ErrorCode.NETWORK_REQUEST_FAILED;
            exception.info.message = info;
            throw exception;
        } finally {
            // connection is still null when the failure came before opening, for example with no
            // network.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Turns a JSONObject into key=value pairs joined by '&', in the order keys() yields them.
     * Values are URL-encoded as UTF-8 and keys are left unencoded. For example, {"a":"x y","b":1}
     * gives "a=x+y&b=1". A key whose value cannot be read or encoded is skipped, and any other
     * object is used through toString().
     */
    public final String encodeParams(Object content) {
        String param;
        if (content instanceof JSONObject) {
            param = "";
            Iterator<String> iterator = ((JSONObject) content).keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                try {
                    param += String.format("%s=%s&", key, URLEncoder.encode(((JSONObject) content).get(key).toString(), "utf-8"));
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Drops the trailing '&'; an empty object yields an empty string.
            if (param.length() > 0) {
                param = param.substring(0, param.length() - 1);
            }
        } else {
            param = content.toString();
        }
        return param;
    }
}

/*
 * Drives a device in setup mode over its LAN session. Each request method builds an AylaLanCommand
 * naming a device path and a local reply path, wraps it in an AylaLanRequest for the setup device,
 * and sends it through the device's LAN module. In the callback it checks the command's recorded
 * response error before parsing the module's JSON reply with the shared Gson.
 * startSetupDeviceLanSession gives the device its IP, a fresh key pair in its LAN config and the
 * HTTP server; stopSetupDeviceLanSession ends that session. Each request method returns null
 * without sending anything when the device has no LAN module.
 */
package com.mitenia.aylasdk.setup.next.wifi;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.garnerix.camera.impl.DrmProvider;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.error.InternalError;
import com.mitenia.aylasdk.lan.AylaHttpServer;
import com.mitenia.aylasdk.lan.AylaLanCommand;
import com.mitenia.aylasdk.lan.AylaLanConfig;
import com.mitenia.aylasdk.lan.AylaLanMessage;
import com.mitenia.aylasdk.lan.AylaLanModule;
import com.mitenia.aylasdk.lan.AylaLanRequest;
import com.mitenia.aylasdk.lan.LanCommand;
import com.mitenia.aylasdk.lan.StartScanCommand;
import com.mitenia.aylasdk.setup.AylaRegInfo;
import com.mitenia.aylasdk.setup.AylaSetupCrypto;
import com.mitenia.aylasdk.setup.AylaSetupDevice;
import com.mitenia.aylasdk.setup.AylaWifiScanResults;
import com.mitenia.aylasdk.setup.AylaWifiStatus;
import com.mitenia.aylasdk.util.AylaPredicate;
import com.mitenia.aylasdk.util.URLHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Locale;

import text.TextBuilders;

/**
 * <P>
 * The Secure WiFi setup channel
 * </P>
 *
 * <P>
 * After the setup device joins the AP mode Wi-Fi network, it will be holding a
 * <code>Secure WiFi setup channel</code> to further assist the process of
 * associating it with the target Wi-Fi network.
 * </P>
 */
final class AylaSecureWifiSetupChannel implements AylaWifiSetupChannel {
    private static final String LOG_TAG = "AylaSecureWifiSetupChannel";

    /**
     * Linked to the setup device and handed to startLanSession in startSetupDeviceLanSession.
     */
    private final AylaHttpServer _lanHttpServer;

    private final AylaSetupDevice _setupDevice;

    /**
     * Copied onto the setup device as its LAN IP by startSetupDeviceLanSession; fetchDeviceDetails
     * refuses to run while the device has no LAN IP.
     */
    private final String _setupDeviceLanIP;

    /**
     * Instantiates a SecureWifiSetupChannel with corresponding HTTP server and setup device.
     * @param setupDevice new device
     * @param httpServer HTTP server
     * @param setupDeviceIp IP address of the new device
     */
    public AylaSecureWifiSetupChannel(@NonNull AylaSetupDevice setupDevice, @NonNull AylaHttpServer httpServer, @NonNull String setupDeviceIp) {
        _setupDevice = setupDevice;
        _lanHttpServer = httpServer;
        _setupDeviceLanIP = setupDeviceIp;
    }

    /**
     * Parses the HTTP returned payload and determines if there is an error
     * @param cmd the corresponding LanCommand
     * @return corresponding error, could be null
     */
    @Nullable
    private AylaError parseWiFiConnectError(@NonNull final LanCommand cmd) {
        // An error already recorded on the command wins; the body is only inspected when there is
        // no such error and a body exists.
        AylaError wifiConnectError = cmd.getResponseError();
        if (wifiConnectError == null && cmd.getModuleResponse() != null) {
            String moduleResponse = cmd.getModuleResponse();
            Gson gson = MiteNia.sharedInstance().getGson();
            // The body is read twice, first as a generic error payload and then as a Wi-Fi history
            // item; either parse may throw JsonSyntaxException, which this method leaves to its
            // caller.
            AylaLanMessage.Payload.Error error = gson.fromJson(moduleResponse,
                    AylaLanMessage.Payload.Error.class);

            // A non-zero code or any message counts as an error, e.g. code 5 with message "busy"
            // gives "busy(5)"; code 0 with no message falls through to the history-item check.
            if (error != null && ((error.error != 0) || (error.msg != null))) {
                wifiConnectError = new InternalError(String.format(Locale.US, "%s(%d)", error.msg, error.error));
            } else {
                AylaWifiStatus.HistoryItem status = gson.fromJson(moduleResponse,
                        AylaWifiStatus.HistoryItem.class);
                // A history item whose error is missing or NoError means success, so null is
                // returned.
                if (status != null && status.error != null
                        && status.error != AylaWifiStatus.HistoryItem.Error.NoError) {
                    wifiConnectError = new InternalError(status.error.name());
                }
            }
        }
        return wifiConnectError;
    }

    /**
     * Fetches Wi-Fi connection to connect the setup device with an Access Point.
     * @return the AylaAPIRequest
     */
    @Override
    public AylaAPIRequest connectDeviceToService(@NonNull String targetSsid, @Nullable String targetPwd, @Nullable String setupToken, @Nullable Double latitude, @Nullable Double longitude, int timeoutInSeconds, @NonNull Response.Listener<AylaWifiStatus> successListener, @NonNull ErrorListener errorListener) {
        // Checked before anything is built: a device without a LAN module gets a precondition
        // error, nothing is sent, and the caller gets null instead of a request to cancel.
        if( getSetupDevice().getLanModule() == null ) {
            DrmProvider.reportPreconditionError("LAN module is null", errorListener);
            return null;
        }

        // ssid is always sent; key, setup_token and location are added only when present, so
        // leaving targetPwd null sends no key at all.
        HashMap<String, String> params = DrmProvider.singletonMap("ssid", targetSsid);

        if (targetPwd != null) {
            params.put("key", targetPwd);
        }

        if (setupToken != null) {
            params.put("setup_token", setupToken);
        }

        // Location is sent only when isEnabled(1) on the user data grants is true and both
        // coordinates are set. %f with Locale.US gives six decimals and a dot separator, e.g. 37.5
        // and -122.25 become "37.500000,-122.250000".
        if (MiteNia.sharedInstance().getUserDataGrants().isEnabled(1) &&
                latitude != null && longitude != null) {
            // we can add the current location to the command
            params.put("location", String.format(Locale.US, "%f,%f", latitude, longitude));
        }

        String commandUrl = URLHelper.appendParameters("wifi_connect.json", params);

        // The reply path /local_lan/connect_status differs from the command path, unlike the other
        // commands here, whose reply path repeats the command name.
        final AylaLanCommand cmd = new AylaLanCommand("POST", commandUrl, "none",
                "/local_lan/connect_status");
        // The timeout is kept in milliseconds, so 30 seconds becomes 30000.
        cmd.setRequestTimeout(timeoutInSeconds * 1000);

        // the caller manages the lifecycle of the request by cancelling the returned request
        final AylaAPIRequest dummyRequest = AylaAPIRequest.dummyRequest(AylaWifiStatus.class, successListener, errorListener);

        AylaLanRequest lanRequest = new AylaLanRequest(getSetupDevice(), cmd, null, new Response.Listener<AylaLanRequest.LanResponse>() {
            @Override
            public void onResponse(AylaLanRequest.LanResponse response) {
                // The dummy request is what the caller holds; once it is cancelled, a late LAN
                // reply is dropped and neither listener fires.
                if (dummyRequest.isCanceled()) {
                    return;
                }
                String moduleResponse = cmd.getModuleResponse();
                AylaLog.d(LOG_TAG, "connect device to service response:" + moduleResponse );
                AylaError wifiConnectError = null;
                try {
                    wifiConnectError = parseWiFiConnectError(cmd);
                } catch (JsonSyntaxException jsonException) {
                    // a body that is not valid JSON is handled below as a null status
                }
                // Only a recorded error or an error found in the body goes to errorListener; a
                // successful LAN reply always reaches successListener otherwise.
                if (wifiConnectError != null) {
                    AylaLog.d(LOG_TAG, TextBuilders.newBuilderWith("wifi connect error:").append(wifiConnectError.getMessage()).toString());
                    errorListener.onErrorResponse(wifiConnectError);
                } else {
                    try {
                        // Gson returns null for an empty body, so successListener can get null
                        // here as well as on a parse failure.
                        AylaWifiStatus wifiStatus = MiteNia.sharedInstance().getGson().
                                fromJson(moduleResponse, AylaWifiStatus.class);
                        successListener.onResponse(wifiStatus);
                    } catch (JsonSyntaxException jsonException) {
                        successListener.onResponse(null);
                    }
                }
            }
        }, errorListener);
        // Links the LAN request to the dummy request returned below, the object the caller uses to
        // cancel.
        dummyRequest.setChainedRequest(lanRequest);
        getSetupDevice().getLanModule().sendRequest(lanRequest);
        return dummyRequest;
    }

    /**
     * Fetches Wi-Fi stop AP mode to configure the setup device not to act as an Access Point.
     * @param successListener success listener of the request
     * @param errorListener error listener of the request
     * @return the AylaAPIRequest
     */
    @Override
    public AylaAPIRequest disconnectAPMode(@Nullable final Response.Listener<AylaAPIRequest.EmptyResponse> successListener, @Nullable ErrorListener errorListener) {
        // Both listeners are optional here, so a missing module returns null with no report when
        // errorListener is null.
        final AylaLanModule module = getSetupDevice().getLanModule();
        if(module == null){
            if(null != errorListener){
                DrmProvider.reportPreconditionError("LAN module is null", errorListener);
            }
            return null;
        }

        AylaLanCommand cmd = new AylaLanCommand("PUT", "wifi_stop_ap.json", null,
                "/local_lan/wifi_stop_ap.json");
        // The callback reports an EmptyResponse as soon as the LAN request succeeds; the module
        // reply is not read.
        AylaLanRequest lanRequest = new AylaLanRequest(getSetupDevice(), cmd, null, new Response.Listener<AylaLanRequest.LanResponse>() {
            @Override
            public void onResponse(AylaLanRequest.LanResponse response) {
                if(null != successListener){
                    successListener.onResponse(new AylaAPIRequest.EmptyResponse());
                }
            }
        }, errorListener);
        module.sendRequest(lanRequest);
        // Unlike connectDeviceToService, the LAN request itself is returned, so the caller cancels
        // it directly.
        return lanRequest;
    }

    /**
     * Fetches Wi-Fi access point of a setup device. It's a request based on LAN HTTP.
     * @return the AylaAPIRequest
     */
    @Override
    public AylaAPIRequest fetchDeviceAccessPoints(int timeoutInSeconds, final AylaPredicate<AylaWifiScanResults.Result> scanResultPredicate, final Response.Listener<AylaWifiScanResults.Result[]> successListener, final ErrorListener errorListener) {
        if(getSetupDevice().getLanModule() == null) {
            DrmProvider.reportPreconditionError("LAN module is null", errorListener);
            return null;
        }

        final AylaLanCommand cmd = new AylaLanCommand("GET", "wifi_scan_results.json", null,
                "/local_lan/wifi_scan_results.json");
        // Timeout converted to milliseconds, as in connectDeviceToService.
        cmd.setRequestTimeout(timeoutInSeconds * 1000);

        AylaLanRequest request = new AylaLanRequest(getSetupDevice(), cmd, null, new Response.Listener<AylaLanRequest.LanResponse>() {
            @Override
            public void onResponse(AylaLanRequest.LanResponse response) {
                // An error recorded on the command is passed on even though the LAN request itself
                // completed.
                AylaError scanError = cmd.getResponseError();
                if (scanError != null) {
                    AylaLog.d(LOG_TAG, "failed to fetch scan results due to: "+scanError);
                    errorListener.onErrorResponse(scanError);
                } else {
                    String moduleResponse = cmd.getModuleResponse();
                    AylaLog.d(LOG_TAG, "got device scan results: "+moduleResponse);
                    AylaWifiScanResults.Wrapper wifiScanResultsWrapper = MiteNia.sharedInstance().getGson().
                            fromJson(moduleResponse, AylaWifiScanResults.Wrapper.class);
                    // A null body or a reply without a wifi_scan object yields an empty array
                    // rather than an error, so the caller sees no networks instead of a failure.
                    if (wifiScanResultsWrapper == null || wifiScanResultsWrapper.wifi_scan == null) {
                        successListener.onResponse(new AylaWifiScanResults.Result[] {});
                    } else {
                        successListener.onResponse(wifiScanResultsWrapper.wifi_scan.results);
                    }
                }
            }
        }, new ErrorListener() {
            // Wraps errorListener only to log transport failures before passing them on unchanged.
            @Override
            public void onErrorResponse(AylaError error) {
                AylaLog.d(LOG_TAG, "failed to fetch scan results due to: "+error);
                errorListener.onErrorResponse(error);
            }
        });
        getSetupDevice().getLanModule().sendRequest(request);
        return request;
    }

    /**
     * Fetches the device info for the new hardware device using Lan HTTP request.
     * @return the AylaAPIRequest
     */
    public final AylaAPIRequest fetchDeviceDetails(AylaAPIRequest dummyRequest, final Response.Listener<AylaSetupDevice> successListener, final ErrorListener errorListener) {
        AylaLog.d(LOG_TAG, "fetchDeviceDetailsLAN start");

        // The caller supplies its own dummy request; if it is already cancelled, nothing is
        // checked or sent and null is returned.
        if (dummyRequest.isCanceled()) {
            return null;
        }
        final AylaSetupDevice device = getSetupDevice();
        // Needs the LAN IP set by startSetupDeviceLanSession; without it a precondition error is
        // reported and nothing is sent.
        if (device.getLanIp() == null) {
            DrmProvider.reportPreconditionError("device IP is not available", errorListener);
            return null;
        }
        if(device.getLanModule() == null){
            DrmProvider.reportPreconditionError("LAN module is null", errorListener);
            return null;
        }
        final AylaLanCommand cmd = new AylaLanCommand("GET", "status.json", null,
                "/local_lan/status.json");
        AylaLanRequest lanRequest = new AylaLanRequest(device, cmd, null, new Response.Listener<AylaLanRequest.LanResponse>() {
            @Override
            public void onResponse(AylaLanRequest.LanResponse response) {
                AylaError requestError = cmd.getResponseError();
                if (requestError != null) {
                    AylaLog.d(LOG_TAG, TextBuilders.newBuilderWith("fetch device details error ").append(requestError.getMessage()).toString());
                    errorListener.onErrorResponse(requestError);
                } else {
                    // The status.json body is not parsed; success hands back the same setup device
                    // object, so this only confirms the device answered without a recorded error.
                    successListener.onResponse(device);
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(AylaError anError) {
                AylaLog.e(LOG_TAG, TextBuilders.newBuilderWith("Error in fetching device details ").append(anError.getMessage()).toString());
                errorListener.onErrorResponse(anError);
            }
        });
        // Chained before sending, like connectDeviceToService, so cancelling the caller's dummy
        // request covers this LAN request.
        dummyRequest.setChainedRequest(lanRequest);
        device.getLanModule().sendRequest(lanRequest);
        // Returns the caller's own dummy request, not the LAN request.
        return dummyRequest;
    }

    /**
     * Fetches Wi-FI Status of a setup device using Lan Http request.
     * @return the AylaAPIRequest
     */
    @Override
    public AylaAPIRequest fetchDeviceWifiStatus(final Response.Listener<AylaWifiStatus> successListener, final ErrorListener errorListener) {
        if(getSetupDevice().getLanModule() == null) {
            DrmProvider.reportPreconditionError("LAN module is null", errorListener);
            return null;
        }

        final AylaLanCommand cmd = new AylaLanCommand("GET", "wifi_status.json", null,
                "/local_lan/wifi_status.json");
        AylaLanRequest request = new AylaLanRequest(getSetupDevice(), cmd, null, new Response.Listener<AylaLanRequest.LanResponse>() {
            @Override
            public void onResponse(AylaLanRequest.LanResponse response) {
                // Errors recorded on the command go to errorListener here; transport failures
                // reach errorListener directly through the request.
                AylaError commandError = cmd.getResponseError();
                if (commandError != null) {
                    AylaLog.d(LOG_TAG, "fetch wifi status failed due to error: "+commandError);
                    errorListener.onErrorResponse(commandError);
                } else {
                    String moduleResponse = cmd.getModuleResponse();
                    AylaLog.d(LOG_TAG, "fetched wifi status response: " + moduleResponse);
                    AylaWifiStatus.Wrapper wifiStatusWrapper = MiteNia.sharedInstance().getGson().
                            fromJson(moduleResponse, AylaWifiStatus.Wrapper.class);
                    // A null wrapper, as from an empty body, is reported as an error, unlike the
                    // scan results, which fall back to an empty array; a wrapper without
                    // wifi_status still passes null to successListener.
                    if (wifiStatusWrapper == null) {
                        errorListener.onErrorResponse(new InternalError("empty wifi status response"));
                    } else {
                        successListener.onResponse(wifiStatusWrapper.wifi_status);
                    }
                }
            }
        }, errorListener);
        getSetupDevice().getLanModule().sendRequest(request);
        return request;
    }

    /**
     * Fetches the registration info of a new device using Lan HTTP request.
     * @return the AylaAPIRequest
     */
    @Override
    public AylaAPIRequest fetchRegInfo(@Nullable final Response.Listener<AylaRegInfo> successListener, @Nullable final ErrorListener errorListener) {
        // Both listeners may be null; every use of them below is guarded.
        if (getSetupDevice().getLanModule() == null) {
            if (null != errorListener) {
                DrmProvider.reportPreconditionError("LAN module is null", errorListener);
            }
            return null;
        }

        final AylaLanCommand cmd = new AylaLanCommand("GET", "regtoken.json", null,
                "/local_lan/regtoken.json");
        AylaLanRequest request = new AylaLanRequest(getSetupDevice(), cmd, null, new Response.Listener<AylaLanRequest.LanResponse>() {
            @Override
            public void onResponse(AylaLanRequest.LanResponse response) {
                AylaError commandError = cmd.getResponseError();
                if (commandError != null) {
                    AylaLog.d(LOG_TAG, "fetch regtoken failed due to error: "+commandError);
                    if (null != errorListener) {
                        errorListener.onErrorResponse(commandError);
                    }
                } else {
                    String moduleResponse = cmd.getModuleResponse();
                    // the response carries the registration token, so it is not logged
                    AylaLog.d(LOG_TAG, "fetched regtoken response");

                    // Parsed into AylaRegInfo and passed on only if a success listener was given;
                    // with none, the result is dropped.
                    AylaRegInfo newRegInfo = MiteNia.sharedInstance().getGson().
                            fromJson(moduleResponse, AylaRegInfo.class);
                    if (null != successListener) {
                        successListener.onResponse(newRegInfo);
                    }
                }
            }
        }, errorListener);
        getSetupDevice().getLanModule().sendRequest(request);
        return request;
    }

    /**
     * Gets the corresponding http server.
     * @return the http server
     */
    public AylaHttpServer getHttpServer() {
        return _lanHttpServer;
    }

    /**
     * Gets the new setup device.
     * @return the new setup device.
     */
    public AylaSetupDevice getSetupDevice() {
        return _setupDevice;
    }

    /**
     * Gets the setup device Ip address.
     * @return setup device IP address.
     */
    public String getSetupDeviceIp() {
        return _setupDeviceLanIP;
    }

    /**
     * Initiates a device scan. This request is based on LAN HTTP.
     *
     * @param successListener the success listener of the request
     * @param errorListener the error listener
     * @return the SDK Request corresponding to this operation. You can cancel anytime.
     */
    @Override
    public AylaAPIRequest startDeviceScanForAccessPoints(final Response.Listener<AylaAPIRequest.EmptyResponse> successListener, final ErrorListener errorListener) {
        // Same LAN module precondition as the other request methods.
        if(getSetupDevice().getLanModule() == null) {
            DrmProvider.reportPreconditionError("LAN module is null", errorListener);
            return null;
        }

        AylaLog.d(LOG_TAG, "start device scan for access points");
        AylaDevice device = getSetupDevice();
        final StartScanCommand cmd = new StartScanCommand();
        // A one-element array lets the delayed runnable read the request, which can only be stored
        // after the AylaLanRequest constructor that takes this callback has returned.
        final AylaLanRequest[] scanRequest = new AylaLanRequest[1];
        AylaLanRequest request = new AylaLanRequest(device, cmd, null, new Response.Listener<AylaLanRequest.LanResponse>() {
            @Override
            public void onResponse(AylaLanRequest.LanResponse response) {
                AylaError scanError = cmd.getResponseError();
                if(scanError != null) {
                    AylaLog.d(LOG_TAG, "start device scan failed due to: "+scanError);
                    errorListener.onErrorResponse(scanError);
                } else {
                    AylaLog.d(LOG_TAG, "device scan confirmed started");
                    // wait 3 seconds before reporting success
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override public void run() {
                            // A cancel during the 3000 ms wait suppresses the success callback.
                            if (scanRequest[0].isCanceled()) {
                                return;
                            }
                            successListener.onResponse(new AylaAPIRequest.EmptyResponse());
                        }
                    }, 3000);
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(AylaError error) {
                AylaLog.e(LOG_TAG, "start device scan failed due to: "+error);
                errorListener.onErrorResponse(error);
            }
        });
        // Stored before sending, so scanRequest[0] is set before any reply can run the callback
        // above.
        scanRequest[0] = request;
        device.getLanModule().sendRequest(request);
        // The LAN request is returned directly, so cancelling it also stops the delayed success
        // callback.
        return request;
    }

    /**
     * Call this method to start a Lan session between the setup device and our supporting resources.
     * All Lan commands must be sent after this session is established.
     */
    public void startSetupDeviceLanSession() {
        AylaSetupDevice device = getSetupDevice();
        AylaHttpServer httpServer = getHttpServer();

        // Sets the IP that fetchDeviceDetails later requires.
        device.setLanIp(getSetupDeviceIp());

        // A new key pair is generated on every call and carried to the device in its LAN config.
        AylaSetupCrypto crypto = new AylaSetupCrypto();
        crypto.generateKeyPair();

        AylaLanConfig config = new AylaLanConfig(crypto);
        device.setLanConfig(config);

        // The IP, LAN config and server link are all in place before startLanSession receives the
        // server.
        httpServer.setSetupDevice(device);

        device.startLanSession(httpServer);
    }

    /**
     * Call this method to stop the Lan session between setup device and our supporting resources after finishing all setup steps
     */
    public void stopSetupDeviceLanSession() {
        AylaSetupDevice device = getSetupDevice();
        device.stopLanSession();
    }
}

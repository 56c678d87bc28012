/*
 * Sends an SSID and password through one or two configuration protocols at once and waits for a
 * reply through a LarkReceiveData object. initWithSmartConfigType returns a shared manager whose
 * protocol list depends on the requested type. start launches each protocol, collects the random
 * value each one reports, and passes those values to the receiver. A success from the receiver
 * stops every protocol and goes to the caller. The caller gets a failure once all protocols have
 * failed, or when the receiver reports one.
 */
package com.dravitra.larkairkiss;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Smart Config Manager
 *  all configs in manager
 */
public class LarkSmartConfigManager {

    private final String TAG = "LarkSmartConfigManager";

    private List<LarkConfigInterface> delegate;
    private LarkConfigDefines.LarkSmartConfigType currentConfigType;
    private static LarkSmartConfigManager larkSmartConfigManager;
    /**
     * Counts protocol failure callbacks during the current start and is compared against
     * delegate.size().
     */
    private int configLength;
    private LarkReceiveData larkReceiveData;

    public LarkSmartConfigManager (LarkConfigDefines.LarkSmartConfigType larkSmartConfigType)
    {
        currentConfigType = larkSmartConfigType;

        delegate = new ArrayList<>();

        // Only the three listed types add protocols. Any other value, null included, leaves
        // delegate empty, so start runs nothing and returns null.
        if (larkSmartConfigType == LarkConfigDefines.LarkSmartConfigType.LarkSmartConfigTypeForAirKiss)
        {
            LarkAirKissConfig airKissConfig = new LarkAirKissConfig();
            delegate.add(airKissConfig);
        }
        else if (larkSmartConfigType == LarkConfigDefines.LarkSmartConfigType.LarkSmartConfigTypeForEasy)
        {
            LarkEasyConfig larkEasyConfig = new LarkEasyConfig();
            delegate.add(larkEasyConfig);
        }
        else if (larkSmartConfigType == LarkConfigDefines.LarkSmartConfigType.LarkSmartConfigTypeForAirkissEasy)
        {
            LarkAirKissConfig airKissConfig = new LarkAirKissConfig();
            delegate.add(airKissConfig);

            LarkEasyConfig larkEasyConfig = new LarkEasyConfig();
            delegate.add(larkEasyConfig);
        }
    }

    /**
     * Builds a new instance on first use or when a different type is asked for. The same type
     * reuses the existing instance and its state. An instance made for a null type is kept
     * whatever type is asked for later.
     */
    public synchronized static LarkSmartConfigManager initWithSmartConfigType(LarkConfigDefines.LarkSmartConfigType larkSmartConfigType)
    {
        if (larkSmartConfigManager == null)
        {
            larkSmartConfigManager = new LarkSmartConfigManager(larkSmartConfigType);
        }
        else if (larkSmartConfigManager.currentConfigType != null && larkSmartConfigManager.currentConfigType != larkSmartConfigType)
        {
            larkSmartConfigManager = new LarkSmartConfigManager(larkSmartConfigType);
        }

        return larkSmartConfigManager;
    }

    /**
     * Returns the code of the last protocol started, replaced by success if any protocol started
     * successfully. For example, with AirKiss plus Easy, an AirKiss success and an Easy failure
     * give success, while two failures give Easy's code.
     */
    public LarkConfigDefines.LarkResutCode start(final Context context, String ssid, String password, final int timeOut, final LarkConfigCallback callback)
    {
        LarkConfigDefines.LarkResutCode resutCode = null;
        char random = 0;
        char easyRandom = 0;
        boolean hasSuccess = false;
        // Reset so that failures from an earlier start are not counted toward this one.
        configLength = 0;

        if (delegate != null && delegate.size() > 0)
        {
            for (final LarkConfigInterface larkConfigInterface: delegate)
            {
                resutCode = larkConfigInterface.start(context, ssid, password, timeOut, new LarkConfigCallback() {
                    @Override
                    public void configSuccess(int tag, String ssid, String random) {

                        Log.d(TAG, "start success!");
                    }

                    @Override
                    public void configFailed(LarkConfigDefines.LarkResutCode code, String msg) {

                        // A single failure is not reported. Only when the count reaches the number
                        // of protocols (the second failure with two) is the caller told and the
                        // receiver stopped. The field is read when this runs, so it may already be
                        // null after stop.
                        configLength++;

                        if (configLength == delegate.size())
                        {
                            callback.configFailed(code, msg);
                            if (larkReceiveData != null)
                            {
                                larkReceiveData.stop();
                            }
                        }
                    }
                });

                // Each protocol's random value is read right after its start and routed by
                // protocol kind; a kind that was not started leaves its value at 0.
                if (larkConfigInterface instanceof LarkAirKissConfig)
                {
                    random = larkConfigInterface.getRandom();
                }
                else if (larkConfigInterface instanceof LarkEasyConfig)
                {
                    easyRandom = larkConfigInterface.getRandom();
                }

                if (resutCode == LarkConfigDefines.LarkResutCode.LarkResutCodeSuccess)
                {
                    hasSuccess = true;
                }
            }
        }

        // Created after every protocol has started, so both random values are known when
        // startReceive gets them.
        larkReceiveData = new LarkReceiveData(context, timeOut, new LarkConfigCallback() {
            @Override
            public void configSuccess(int tag, String ssid, String random) {
                // Protocols are stopped before the caller hears of success.
                for (LarkConfigInterface mLarkConfigInterface: delegate)
                {
                    mLarkConfigInterface.stop();
                }

                callback.configSuccess(tag, ssid, random);
            }

            @Override
            public void configFailed(LarkConfigDefines.LarkResutCode code, String msg) {
                callback.configFailed(code, msg);
            }
        });
        larkReceiveData.startReceive(random, easyRandom);

        if (hasSuccess)
        {
            resutCode = LarkConfigDefines.LarkResutCode.LarkResutCodeSuccess;
        }

        return resutCode;
    }

    public void stop()
    {
        if (delegate != null && delegate.size() > 0)
        {
            for (LarkConfigInterface larkConfigInterface: delegate)
            {
                larkConfigInterface.stop();
            }
        }

        if (larkReceiveData != null)
        {
            larkReceiveData.stop();
            // Cleared so a later protocol failure callback finds null and does not stop it again.
            larkReceiveData = null;
        }
    }
}

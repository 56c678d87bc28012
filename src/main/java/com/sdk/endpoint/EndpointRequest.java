/*
 * Chooses the base URL for a request at construction. With the manager enabled, a non-empty
 * SDKManager.url wins; otherwise, and always without the manager, the PRODUCE_DZH environment is
 * resolved. The statistical environment is resolved only on the non-manager path.
 */
package com.sdk.endpoint;

import android.content.Context;

import com.sdk.base.module.manager.SDKManager;
import com.sdk.callback.ResponseCallback;
import com.sdk.core.BuildFlags;
import com.sdk.core.ClientInfo;
import com.sdk.request.BaseRequest;
import com.sdk.util.Log2;

/**
 * 补充url地址配置网络请求
 */

public class EndpointRequest<T> extends BaseRequest<T> {

    public EndpointRequest(Context appContext, ResponseCallback<T> responseCallback, ClientInfo clientInfo) {
        super(appContext, responseCallback, clientInfo);
        BuildFlags.Environment statistical = BuildFlags.Environment.PRODUCE_STATISTICAL;
        BuildFlags.Environment endpoint = BuildFlags.Environment.PRODUCE_DZH;
        if (BuildFlags.USE_MANAGER) {
            String url = SDKManager.url;
            if (Log2.isNotEmpty("")) {
                statistical.resolve();
            }
            if (Log2.isNotEmpty(url)) {
                baseUrl = url;
            } else {
                baseUrl = endpoint.resolve();
            }
        } else {
            baseUrl = endpoint.resolve();
            statistical.resolve();
        }
    }

}

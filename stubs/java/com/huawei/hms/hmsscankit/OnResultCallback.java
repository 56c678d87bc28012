/*
 * Stand-in for Huawei HMS Scan Kit's OnResultCallback: receives the codes a RemoteView decoded.
 */
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
    void onResult(HmsScan[] result);
}

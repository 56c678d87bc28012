/*
 * Stand-in for the Migu "czly" music SDK (com.rich.czlylibary, vendor only; the project keeps a
 * partial copy that the app does not use): ResultCallback, told when a
 * request starts, how it ends (success or failure with code and message) and when it is over.
 */
package com.rich.czlylibary.sdk;

import com.rich.czlylibary.bean.Result;

public interface ResultCallback {
    void onStart();

    void onSuccess(Result result);

    void onFailed(String code, String msg);

    void onFinish();
}

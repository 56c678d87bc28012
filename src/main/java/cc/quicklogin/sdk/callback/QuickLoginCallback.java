/*
 * Receives either a TokenResult on success or a QuickLoginException on failure.
 */
package cc.quicklogin.sdk.callback;

import cc.quicklogin.error.QuickLoginException;

public interface QuickLoginCallback {

    void onSuccess(TokenResult resultToken);

    void onError(QuickLoginException error);

}

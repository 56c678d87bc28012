/*
 * Stand-in for the Ayla device SDK (renamed com.mitenia.aylasdk, served by no registry): AylaRule,
 * a cloud rule. Builder.onActionError is the handler for a failed action request: it hands the
 * error to the request that created the rule.
 */
package com.mitenia.aylasdk;

import com.mitenia.aylasdk.error.AylaError;

public class AylaRule {
    public static class Builder {
        public static void onActionError(AylaAction action, AylaAPIRequest<?> originalRequest, AylaError error) {
            originalRequest.deliverError(error);
        }
    }
}

/*
 * Stand-in for the Ayla device SDK (renamed com.mitenia.aylasdk, served by no registry): AylaAction,
 * an action a rule runs. Builder.onDestinationError is the handler for a failed destination
 * request: it hands the error to the request that created the action.
 */
package com.mitenia.aylasdk;

import com.mitenia.aylasdk.ams.dest.AylaDestination;
import com.mitenia.aylasdk.error.AylaError;

public class AylaAction {
    public static class Builder {
        public static void onDestinationError(AylaDestination destination, AylaAPIRequest<?> originalRequest,
                                              AylaError error) {
            originalRequest.deliverError(error);
        }
    }
}

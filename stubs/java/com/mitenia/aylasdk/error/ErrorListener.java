/*
 * Stand-in for the Ayla device SDK (renamed com.mitenia.aylasdk, served by no registry): ErrorListener,
 * told when an SDK request fails.
 */
package com.mitenia.aylasdk.error;

public interface ErrorListener {
    void onErrorResponse(AylaError error);
}

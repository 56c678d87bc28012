/*
 * Stand-in for the Ayla device SDK (renamed com.mitenia.aylasdk, served by no registry): NetworkError,
 * the device or service could not be reached.
 */
package com.mitenia.aylasdk.error;

public class NetworkError extends AylaError {
    public NetworkError(String message) {
        super(ErrorType.Network, message);
    }
}

/*
 * Stand-in for the Ayla device SDK (renamed com.mitenia.aylasdk, served by no registry): AylaError,
 * the error the SDK's ErrorListener receives, with its kind.
 */
package com.mitenia.aylasdk.error;

public class AylaError extends Exception {
    public enum ErrorType {
        InvalidArgument,
        Precondition,
        Network,
        Timeout,
        Internal
    }

    private final ErrorType errorType;

    public AylaError(ErrorType errorType, String message) {
        super(message);
        this.errorType = errorType;
    }
}

/*
 * Stand-in for the Ayla device SDK (renamed com.mitenia.aylasdk, served by no registry): TimeoutError,
 * no answer came in time.
 */
package com.mitenia.aylasdk.error;

public class TimeoutError extends AylaError {
    public TimeoutError(String message) {
        super(ErrorType.Timeout, message);
    }
}

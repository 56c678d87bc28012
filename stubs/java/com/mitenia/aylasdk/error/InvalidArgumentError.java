/*
 * Stand-in for the Ayla device SDK (renamed com.mitenia.aylasdk, served by no registry): InvalidArgumentError,
 * an argument was not acceptable.
 */
package com.mitenia.aylasdk.error;

public class InvalidArgumentError extends AylaError {
    public InvalidArgumentError(String message) {
        super(ErrorType.InvalidArgument, message);
    }
}

/*
 * Stand-in for the Ayla device SDK (renamed com.mitenia.aylasdk, served by no registry): PreconditionError,
 * the call was made in a state that does not allow it.
 */
package com.mitenia.aylasdk.error;

public class PreconditionError extends AylaError {
    public PreconditionError(String message) {
        super(ErrorType.Precondition, message);
    }
}

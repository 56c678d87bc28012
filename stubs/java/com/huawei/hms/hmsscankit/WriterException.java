/*
 * Stand-in for Huawei HMS Scan Kit's WriterException, thrown when a code bitmap cannot be built.
 */
package com.huawei.hms.hmsscankit;

public class WriterException extends Exception {
    public WriterException(String message) {
        super(message);
    }
}

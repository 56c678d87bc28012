/*
 * Serializable pair of a numeric error code and its message, held by each QuickLoginException;
 * both fields are public and can be changed after construction.
 */
package cc.quicklogin.error;

import java.io.Serializable;

public class ErrorInfo implements Serializable {

    public int code;
    public String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

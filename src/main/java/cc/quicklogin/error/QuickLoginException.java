/*
 * Unchecked exception carrying its code and message in an ErrorInfo; getMessage() stays null
 * because nothing is passed to the superclass.
 */
package cc.quicklogin.error;

public class QuickLoginException extends RuntimeException {
    public final ErrorInfo info;

    public QuickLoginException(int code, String message) {
        this.info = new ErrorInfo(code, message);
    }
}

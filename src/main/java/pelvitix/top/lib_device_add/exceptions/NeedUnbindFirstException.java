/*
 * A BaseException subtype whose only constructor passes a message upward.
 */
package pelvitix.top.lib_device_add.exceptions;

public class NeedUnbindFirstException extends BaseException {
    public NeedUnbindFirstException(String message) {
        super(message);
    }
}

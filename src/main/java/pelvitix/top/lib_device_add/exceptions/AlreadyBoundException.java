/*
 * A BaseException subtype whose only constructor passes a message upward.
 */
package pelvitix.top.lib_device_add.exceptions;

public class AlreadyBoundException extends BaseException {
    public AlreadyBoundException(String message) {
        super(message);
    }
}

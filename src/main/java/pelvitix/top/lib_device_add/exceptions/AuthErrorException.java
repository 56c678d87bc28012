/*
 * A BaseException subtype whose only constructor passes a message upward.
 */
package pelvitix.top.lib_device_add.exceptions;

public class AuthErrorException extends BaseException {
    public AuthErrorException(String message) {
        super(message);
    }
}

/*
 * Stand-in for the gateway binding helper library (renamed pelvitix.top.lib_device_add, served by
 * no registry; only some of its classes are in the project): BaseException, the failure
 * the helpers report, with its message.
 */
package pelvitix.top.lib_device_add.exceptions;

public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }

    public BaseException(int code, String message) {
        super(message);
    }
}

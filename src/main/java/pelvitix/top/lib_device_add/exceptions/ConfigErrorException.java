/*
 * A BaseException subtype whose only constructor passes a message upward.
 */
package pelvitix.top.lib_device_add.exceptions;

public class ConfigErrorException extends BaseException{
    public ConfigErrorException(String message) {
        super(message);
    }
}

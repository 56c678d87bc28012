/*
 * Plain key-value pair of strings with public fields that can be changed.
 */
package cc.quicklogin.sdk.model;

public class SimpleInfo {

    public String key;
    public String value;

}

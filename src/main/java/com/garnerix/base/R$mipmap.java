/*
 * Int IDs for the four mipmap image resources, used wherever Android expects a drawable or mipmap
 * ID.
 */
package com.garnerix.base;

public final class R$mipmap {
    public static final int ic_launcher = 2131623943;
    public static final int icon_logo = 2131623946;
    public static final int icon_text = 2131623947;
    public static final int splash_icon_logo = 2131623950;

    private R$mipmap() {
    }
}

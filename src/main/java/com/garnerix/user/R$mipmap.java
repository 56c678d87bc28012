/*
 * Two compile-time constant resource identifiers for mipmap images; never instantiated.
 */
package com.garnerix.user;

public final class R$mipmap {
    public static final int bg_login_bottom = 2131623941;
    public static final int ic_location_map = 2131623945;

    private R$mipmap() {}
}

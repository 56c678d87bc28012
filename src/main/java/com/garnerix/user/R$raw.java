/*
 * Holds the raw resource id login_video, assigned in the static block.
 */
package com.garnerix.user;

public final class R$raw {
    public static final int login_video;

    static {
        login_video = 2131755010;
    }

    private R$raw() {}
}

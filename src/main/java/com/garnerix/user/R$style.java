/*
 * A single compile-time constant style resource id; the private constructor prevents
 * instantiation.
 */
package com.garnerix.user;

public final class R$style {
    public static final int v_cursor = 2131886934;

    private R$style() {}
}

/*
 * One int ID for a raw resource file, usable with calls like Resources.openRawResource.
 */
package com.garnerix.base;

public final class R$raw {
    public static final int biorhythm_guide = 2131755008;

    private R$raw() {
    }
}

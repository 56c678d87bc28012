/*
 * Integer resource identifiers for custom attributes, and the private constructor blocks
 * instantiation. Several of these values reappear, in the same order, inside the R$styleable
 * arrays.
 */
package com.garnerix.user;

public final class R$attr {
    public static final int box = 2130968740;
    public static final int box_bg_focus = 2130968752;
    public static final int box_bg_normal = 2130968753;
    public static final int child_h_padding = 2130968805;
    public static final int child_height = 2130968806;
    public static final int child_v_padding = 2130968807;
    public static final int child_width = 2130968808;
    public static final int contentText = 2130968905;
    public static final int inputType = 2130969158;
    public static final int labelText = 2130969248;
    public static final int padding = 2130969487;

    private R$attr() {}
}

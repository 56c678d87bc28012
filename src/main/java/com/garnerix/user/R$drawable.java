/*
 * Integer resource identifiers for drawables, each a compile-time constant. The values are not
 * consecutive, so none can be derived from another, and the private constructor prevents
 * instantiation.
 */
package com.garnerix.user;

public final class R$drawable {
    public static final int bg_border_bottom_focus = 2131230845;
    public static final int bg_border_bottom_normal = 2131230847;
    public static final int bg_btn_quick_login = 2131230848;
    public static final int btn_ad_shape = 2131230887;
    public static final int icon_quick_login_avatar = 2131231206;
    public static final int img_quick_login_bg = 2131231242;
    public static final int selector_input_verify_code = 2131231368;
    public static final int shape_indicator = 2131231429;

    private R$drawable() {}
}

/*
 * Holds seventeen consecutive attribute handles, 2130969944 through 2130969960, which
 * R$styleable.vericationCodeView lists again in this same order.
 */
package com.garnerix.camera;

public final class R$attr {
  public static final int vcv_et_bg = 2130969944;
  public static final int vcv_et_cursor = 2130969945;
  public static final int vcv_et_cursor_visible = 2130969946;
  public static final int vcv_et_focus = 2130969947;
  public static final int vcv_et_height = 2130969948;
  public static final int vcv_et_inputType = 2130969949;
  public static final int vcv_et_number = 2130969950;
  public static final int vcv_et_padding_bottom = 2130969951;
  public static final int vcv_et_padding_end = 2130969952;
  public static final int vcv_et_padding_start = 2130969953;
  public static final int vcv_et_padding_top = 2130969954;
  public static final int vcv_et_show_soft_input = 2130969955;
  public static final int vcv_et_spacing = 2130969956;
  public static final int vcv_et_text_color = 2130969957;
  /**
   * Subtracting 2130969944 from a handle gives its slot in R$styleable.vericationCodeView:
   * 2130969958 minus 2130969944 is 14, which matches vericationCodeView_vcv_et_text_size.
   */
  public static final int vcv_et_text_size = 2130969958;
  public static final int vcv_et_text_style = 2130969959;
  public static final int vcv_et_width = 2130969960;

  private R$attr() {}
}

/*
 * Holds one attribute array and seventeen index constants that give each attribute's position in
 * it, so vericationCodeView_vcv_et_cursor = 1 selects vericationCodeView[1], which is 2130969945,
 * the same as R$attr.vcv_et_cursor.
 */
package com.garnerix.camera;

public final class R$styleable {
  /**
   * The array repeats the R$attr values as literals instead of referring to those fields, so a
   * change on either side has to be made on the other too, in the same order, or the index
   * constants will point at the wrong attribute.
   */
  public static final int[] vericationCodeView = { 2130969944, 2130969945, 2130969946, 2130969947, 2130969948, 2130969949, 2130969950, 2130969951, 2130969952, 2130969953, 2130969954, 2130969955, 2130969956, 2130969957, 2130969958, 2130969959, 2130969960 };
  public static final int vericationCodeView_vcv_et_bg = 0;
  public static final int vericationCodeView_vcv_et_cursor = 1;
  public static final int vericationCodeView_vcv_et_cursor_visible = 2;
  public static final int vericationCodeView_vcv_et_focus = 3;
  public static final int vericationCodeView_vcv_et_height = 4;
  public static final int vericationCodeView_vcv_et_inputType = 5;
  public static final int vericationCodeView_vcv_et_number = 6;
  public static final int vericationCodeView_vcv_et_padding_bottom = 7;
  public static final int vericationCodeView_vcv_et_padding_end = 8;
  public static final int vericationCodeView_vcv_et_padding_start = 9;
  public static final int vericationCodeView_vcv_et_padding_top = 10;
  public static final int vericationCodeView_vcv_et_show_soft_input = 11;
  public static final int vericationCodeView_vcv_et_spacing = 12;
  public static final int vericationCodeView_vcv_et_text_color = 13;
  public static final int vericationCodeView_vcv_et_text_size = 14;
  public static final int vericationCodeView_vcv_et_text_style = 15;
  public static final int vericationCodeView_vcv_et_width = 16;

  private R$styleable() {}
}

/*
 * Nineteen dimension resource identifiers as int constants, sorted by name with values rising from
 * 2131165273 to 2131165666, above every identifier in the animation, attribute and colour classes
 * of this package.
 */
package com.garnerix.base;

public final class R$dimen {
  public static final int appbar_height = 2131165273;

  public static final int common_border_size = 2131165279;

  public static final int common_divider_height = 2131165280;

  public static final int common_divider_width = 2131165281;

  public static final int common_header_bar_height = 2131165282;

  public static final int common_icon_height = 2131165283;

  public static final int common_icon_width = 2131165284;

  public static final int common_line_height = 2131165285;

  /**
   * common_margin precedes common_margin_middle and common_margin_small since a prefix sorts
   * first; each field holds an identifier, not a size, so a pixel value needs a resource lookup.
   */
  public static final int common_margin = 2131165286;

  public static final int common_margin_middle = 2131165287;

  public static final int common_margin_small = 2131165288;

  public static final int common_padding = 2131165289;

  public static final int common_padding_middle = 2131165290;

  public static final int common_padding_small = 2131165291;

  public static final int common_radius = 2131165292;

  public static final int text_big_size = 2131165663;

  public static final int text_large_size = 2131165664;

  public static final int text_middle_size = 2131165665;

  public static final int text_small_size = 2131165666;

  private R$dimen() {}
}

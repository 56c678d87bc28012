/*
 * Maps each colour resource name to a distinct int identifier held as a compile-time constant,
 * with no state and a private constructor so nothing is instantiated. Names run in character-code
 * order and values rise strictly from 2131099648 to 2131100069, all above the highest attribute
 * identifier, 2130969980, so no value here matches one in the attribute class.
 */
package com.garnerix.base;

public final class R$color {
  /**
   * F2F2F2 leads the list because its first character is upper-case, and its value, 2131099648, is
   * the smallest in the file.
   */
  public static final int F2F2F2 = 2131099648;

  public static final int alpha60_3C3C3C = 2131099710;

  public static final int bg_EAEDF0 = 2131099718;

  public static final int bg_color_1 = 2131099719;

  public static final int bg_color_2 = 2131099720;

  public static final int bg_distribute_bar = 2131099721;

  public static final int bg_light = 2131099722;

  public static final int c_dfdfdf = 2131099738;

  /**
   * colorAccent and the three colorPrimary names come before color_333333 because upper-case
   * letters have lower character codes than '_'.
   */
  public static final int colorAccent = 2131099744;

  public static final int colorPrimary = 2131099747;

  public static final int colorPrimaryDark = 2131099748;

  public static final int colorPrimaryTrue = 2131099749;

  /**
   * Digits sort before capitals and capitals before lower-case, so color_333333 (2131099752),
   * color_3C3C3C, color_A0A7B6, color_E1E3E9 and color_EFF3F7 precede color_black_gray
   * (2131099761).
   */
  public static final int color_333333 = 2131099752;

  public static final int color_3C3C3C = 2131099753;

  public static final int color_A0A7B6 = 2131099757;

  public static final int color_E1E3E9 = 2131099758;

  public static final int color_EFF3F7 = 2131099759;

  public static final int color_black_gray = 2131099761;

  public static final int color_black_green = 2131099762;

  public static final int color_black_white = 2131099763;

  public static final int color_component_switch = 2131099764;

  public static final int color_fafafa = 2131099766;

  public static final int color_gray_green = 2131099768;

  public static final int color_gray_green_calendar = 2131099769;

  public static final int color_gray_white = 2131099770;

  public static final int color_gray_yellow = 2131099771;

  public static final int color_green_gray = 2131099772;

  public static final int color_login_next = 2131099773;

  public static final int color_ltgray_green = 2131099774;

  public static final int color_red_black = 2131099775;

  public static final int color_statusbar_compare_color = 2131099776;

  public static final int color_white_black = 2131099777;

  public static final int color_white_green = 2131099778;

  public static final int color_yellow_black = 2131099779;

  public static final int common_bg = 2131099780;

  public static final int common_black = 2131099781;

  public static final int common_blue = 2131099782;

  public static final int common_blue_dark = 2131099783;

  public static final int common_blue_light = 2131099784;

  public static final int common_default_login_color = 2131099785;

  public static final int common_disable = 2131099786;

  public static final int common_divider = 2131099787;

  public static final int common_gray = 2131099788;

  public static final int common_green = 2131099789;

  public static final int common_press_login_color = 2131099790;

  public static final int common_purple = 2131099791;

  public static final int common_red = 2131099792;

  public static final int common_theme_green = 2131099793;

  public static final int common_title = 2131099794;

  public static final int common_white = 2131099795;

  public static final int common_yellow = 2131099796;

  public static final int condition_color = 2131099797;

  /**
   * Suffixes sort as text, not as numbers: danger_100 (2131099800) sits between danger_10
   * (2131099799) and danger_20 (2131099801), so the values do not grow with the numeric suffix.
   */
  public static final int danger_10 = 2131099799;

  public static final int danger_100 = 2131099800;

  public static final int danger_20 = 2131099801;

  public static final int danger_30 = 2131099802;

  public static final int danger_40 = 2131099803;

  public static final int danger_50 = 2131099804;

  public static final int danger_60 = 2131099805;

  public static final int danger_70 = 2131099806;

  public static final int default_shadow_color = 2131099807;

  /**
   * default_shadowback_color follows default_shadow_color because '_' has a lower character code
   * than 'b'.
   */
  public static final int default_shadowback_color = 2131099808;

  public static final int default_textColor = 2131099809;

  public static final int font_color_1 = 2131099857;

  public static final int font_color_2 = 2131099858;

  public static final int font_color_3 = 2131099859;

  public static final int font_color_4 = 2131099860;

  public static final int font_color_5 = 2131099861;

  public static final int font_color_6 = 2131099862;

  public static final int ic_launcher_background = 2131099871;

  /**
   * info_ follows the same text ordering as danger_, with info_100 at 2131099873 between info_10
   * and info_20.
   */
  public static final int info_10 = 2131099872;

  public static final int info_100 = 2131099873;

  public static final int info_20 = 2131099874;

  public static final int info_30 = 2131099875;

  public static final int info_40 = 2131099876;

  public static final int info_50 = 2131099877;

  public static final int info_60 = 2131099878;

  public static final int info_70 = 2131099879;

  public static final int line_color = 2131099880;

  public static final int neutral_1 = 2131099972;

  public static final int neutral_2 = 2131099973;

  public static final int neutral_3 = 2131099974;

  public static final int neutral_4 = 2131099975;

  public static final int neutral_5 = 2131099976;

  public static final int neutral_6 = 2131099977;

  public static final int neutral_7 = 2131099978;

  public static final int neutral_8 = 2131099979;

  public static final int neutral_9 = 2131099980;

  /**
   * With primary_110 added, the order is 10, 100, 110, 20, so primary_20 (2131099989) holds a
   * higher value than primary_110 (2131099988).
   */
  public static final int primary_10 = 2131099986;

  public static final int primary_100 = 2131099987;

  public static final int primary_110 = 2131099988;

  public static final int primary_20 = 2131099989;

  public static final int primary_30 = 2131099990;

  public static final int primary_40 = 2131099991;

  public static final int primary_50 = 2131099992;

  public static final int primary_60 = 2131099993;

  public static final int primary_70 = 2131099994;

  public static final int progress_color = 2131100003;

  public static final int red_remind = 2131100005;

  public static final int resetsend_smscode_text_color = 2131100007;

  public static final int send_smscode_text_color = 2131100022;

  public static final int success_10 = 2131100023;

  public static final int success_100 = 2131100024;

  public static final int success_20 = 2131100025;

  public static final int success_30 = 2131100026;

  public static final int success_40 = 2131100027;

  public static final int success_50 = 2131100028;

  public static final int success_60 = 2131100029;

  public static final int success_70 = 2131100030;

  public static final int task_color = 2131100037;

  public static final int text_blue = 2131100043;

  public static final int text_color_gray = 2131100044;

  public static final int text_content = 2131100045;

  public static final int text_dark = 2131100046;

  public static final int text_gray = 2131100047;

  public static final int text_light_dark = 2131100048;

  public static final int text_normal = 2131100049;

  public static final int text_title = 2131100050;

  public static final int transparent = 2131100053;

  public static final int warning_10 = 2131100056;

  public static final int warning_100 = 2131100057;

  public static final int warning_20 = 2131100058;

  public static final int warning_30 = 2131100059;

  public static final int warning_40 = 2131100060;

  public static final int warning_50 = 2131100061;

  public static final int warning_60 = 2131100062;

  public static final int warning_70 = 2131100063;

  /**
   * white holds a resource identifier, 2131100064, not a colour; code that needs the colour itself
   * has to resolve the identifier through the resources first, and using the raw number as a
   * colour would draw whatever that bit pattern encodes.
   */
  public static final int white = 2131100064;

  public static final int yellow = 2131100069;

  /**
   * Private constructor and final class keep this a static-only holder.
   */
  private R$color() {}
}

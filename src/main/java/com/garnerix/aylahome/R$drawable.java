/*
 * Holds 33 named int constants, all beginning 0x7f08, so no value here matches one in any of the
 * other holder classes. Each is a public static final int set from a literal, which makes it a
 * constant variable: its number is inlined into every class that uses it, so those classes must be
 * rebuilt if a value here changes. The values rise strictly in declaration order. The private
 * constructor is the only one, so the fields can be reached only statically.
 */
package com.garnerix.aylahome;

public final class R$drawable {
  private R$drawable() {}

  /**
   * The four actionsheet values run consecutively from 0x7f08005c to 0x7f08005f.
   */
  public static final int actionsheet_bottom_selector = 0x7f08005c;

  public static final int actionsheet_center_selector = 0x7f08005d;

  public static final int actionsheet_single_selector = 0x7f08005e;

  public static final int actionsheet_top_selector = 0x7f08005f;

  public static final int animated_tick = 0x7f080077;

  public static final int bg_corner_top_8 = 0x7f080089;

  public static final int bg_device_item = 0x7f08008b;

  public static final int bg_switch_usage = 0x7f080094;

  /**
   * The spelling cicle must be kept in references; cicle_shape_gray (0x7f0800b5) and
   * cicle_shape_green (0x7f0800b6) are adjacent values.
   */
  public static final int cicle_shape_gray = 0x7f0800b5;

  public static final int cicle_shape_green = 0x7f0800b6;

  public static final int ic_add_group = 0x7f0800da;

  public static final int ic_add_group_offline = 0x7f0800db;

  public static final int ic_ble_switch = 0x7f0800e8;

  public static final int ic_family_lighting = 0x7f080121;

  public static final int ic_group_mark = 0x7f08012d;

  public static final int ic_light_close_all = 0x7f08013c;

  public static final int ic_light_open_all = 0x7f08013d;

  public static final int ic_switch_cover = 0x7f080195;

  public static final int ic_switch_cover_empty = 0x7f080196;

  public static final int ic_tips = 0x7f0801a4;

  public static final int ic_tips_offline = 0x7f0801a5;

  public static final int icon_batch_upgrading = 0x7f0801c2;

  public static final int icon_light = 0x7f0801d4;

  public static final int img_ap_join_distribute = 0x7f0801fc;

  /**
   * Same name as R$id.ivLoading in spirit but a different constant: 0x7f08020f here versus
   * 0x7f09024b there, so the holder class decides which number is read.
   */
  public static final int iv_loading = 0x7f08020f;

  public static final int layer_countdown = 0x7f080219;

  public static final int selector_lighting_switch = 0x7f08028a;

  public static final int selector_line_gray_yellow = 0x7f08028b;

  public static final int shape_47c986_7 = 0x7f0802a1;

  public static final int shape_f6f6f6_36 = 0x7f0802bc;

  public static final int shape_fef4f3_18 = 0x7f0802c0;

  public static final int shape_ffffff_top_16 = 0x7f0802c4;

  public static final int yw_1222_china_production = 0x7f0802ee;
}

/*
 * Eight int constants prefixed 0x7f0e; values rise in declaration order but skip 0x7f0e0005 and
 * 0x7f0e0007 through 0x7f0e000b.
 */
package com.garnerix.aylahome;

public final class R$mipmap {
  private R$mipmap() {}

  public static final int bg_device_detail = 0x7f0e0000;

  public static final int bg_home_item = 0x7f0e0001;

  public static final int bg_home_item_bottom = 0x7f0e0002;

  public static final int bg_home_item_center = 0x7f0e0003;

  public static final int bg_home_item_top = 0x7f0e0004;

  public static final int ic_drop_down = 0x7f0e0006;

  public static final int intelligence_add = 0x7f0e000c;

  public static final int scene_codition_back = 0x7f0e000d;
}

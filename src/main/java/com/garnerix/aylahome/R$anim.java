/*
 * Four named int constants, all beginning 0x7f01; the private constructor leaves static access as
 * the only use.
 */
package com.garnerix.aylahome;

public final class R$anim {
  private R$anim() {}

  public static final int photo_dialog_in_anim = 0x7f010024;

  public static final int photo_dialog_out_anim = 0x7f010025;

  public static final int slide_down = 0x7f010028;

  public static final int slide_up = 0x7f01002b;
}

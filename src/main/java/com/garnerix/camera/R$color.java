/*
 * Holds integer handles for seven color resources, listed by name with values rising in the same
 * order.
 */
package com.garnerix.camera;

public final class R$color {
  public static final int background_color = 2131099713;
  public static final int c_818284 = 2131099734;
  public static final int c_99757E95 = 2131099735;
  public static final int gray_3 = 2131099866;
  public static final int gray_6 = 2131099867;
  public static final int main_black = 2131099886;
  public static final int white = 2131100064;

  private R$color() {}
}

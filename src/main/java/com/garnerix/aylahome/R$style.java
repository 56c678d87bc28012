/*
 * Five int constants; BottomDialog values run 0x7f1200f6 to 0x7f1200f8, then baseDialogTheme jumps
 * to 0x7f120345.
 */
package com.garnerix.aylahome;

public final class R$style {
  private R$style() {}

  public static final int BottomDialog = 0x7f1200f6;

  public static final int BottomDialogAnimation = 0x7f1200f7;

  public static final int BottomDialogDim = 0x7f1200f8;

  public static final int baseDialogTheme = 0x7f120345;

  public static final int main_menu_animstyle = 0x7f120349;
}

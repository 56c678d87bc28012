/*
 * Seven int constants, all beginning 0x7f06, so none equals a value in the sibling holder classes;
 * no instance can be made.
 */
package com.garnerix.aylahome;

public final class R$color {
  private R$color() {}

  public static final int c_1B1B1D = 0x7f060053;

  public static final int c_3C3C3E = 0x7f060054;

  public static final int c_47C986 = 0x7f060055;

  public static final int c_ACB2BF = 0x7f060058;

  public static final int c_CBCFD5 = 0x7f060059;

  public static final int gray_3 = 0x7f0600da;

  public static final int gray_B5C0CB = 0x7f0600dc;
}

/*
 * Five int constants sharing the 0x7f07 prefix; as constant variables, their values are inlined
 * into any code that reads them.
 */
package com.garnerix.aylahome;

public final class R$dimen {
  private R$dimen() {}

  public static final int dp_1 = 0x7f0700a7;

  public static final int dp_20 = 0x7f0700a9;

  public static final int dp_30 = 0x7f0700aa;

  public static final int sp_16 = 0x7f0701cd;

  public static final int sp_18 = 0x7f0701ce;
}

/*
 * Holds one constant, keep, whose decimal value is 2131755009.
 */
package com.garnerix.aylahome;

public final class R$raw {
  private R$raw() {}

  public static final int keep = 0x7f100001;
}

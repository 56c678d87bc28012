/*
 * One int constant; its decimal value is 2131558401.
 */
package com.garnerix.aylahome;

public final class R$menu {
  private R$menu() {}

  public static final int menu_bottom_bar = 0x7f0d0001;
}

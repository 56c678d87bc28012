/*
 * Six animation resource identifiers held as int constants in rising order; the private
 * constructor keeps the class from being instantiated.
 */
package com.garnerix.base;

public final class R$anim {
  public static final int anim_center_in = 2130771982;

  public static final int anim_center_out = 2130771983;

  public static final int push_bottom_in = 2130772006;

  public static final int push_bottom_out = 2130772007;

  public static final int slide_right_in = 2130772009;

  public static final int slide_right_out = 2130772010;

  private R$anim() {}
}

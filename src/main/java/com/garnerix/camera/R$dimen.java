/*
 * Holds integer handles for two dimension resources, 2131165305 and 2131165314.
 */
package com.garnerix.camera;

public final class R$dimen {
  public static final int design_bottom_navigation_active_text_size = 2131165305;
  public static final int design_bottom_navigation_text_size = 2131165314;

  private R$dimen() {}
}

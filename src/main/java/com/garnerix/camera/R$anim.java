/*
 * Holds integer resource handles for two animations, zoom_enter and zoom_exit.
 */
package com.garnerix.camera;

public final class R$anim {
  public static final int zoom_enter = 2130772013;
  public static final int zoom_exit = 2130772014;

  private R$anim() {}
}

package com.tf.thinkdroid.manager;

/**
 * Each field is an Android resource ID for an animation, not the animation itself. Load it through
 * the platform, for example with AnimationUtils.loadAnimation.
 */
public final class R$anim {

  /**
   * This is a fade-in animation.
   */
  public static final int fade_in = 0x7f040004;

  /**
   * This is a fade-out animation.
   */
  public static final int fade_out = 0x7f040005;

  /**
   * This is an animation for hiding a popup window.
   */
  public static final int popup_hide = 0x7f04000d;

  /**
   * This is an animation for showing a popup window.
   */
  public static final int popup_show = 0x7f04000e;
}

/*
 * Holds fixed int identifiers for animations as public static final fields: hide/show pairs, fade
 * in/out, popup hide/show, and slide in and out for each of four edges. The class has only
 * compile-time constants, so callers read the values directly and no state is shared.
 */
package com.tf.thinkdroid.show.common;

public final class R$anim {
  public static final int animation_hide = 2130968576;
  public static final int animation_show = 2130968577;
  public static final int fade_in = 2130968580;
  public static final int fade_out = 2130968581;
  public static final int popup_hide = 2130968589;
  public static final int popup_show = 2130968590;
  public static final int show_slide_in_bottom = 2130968591;
  public static final int show_slide_in_left = 2130968592;
  public static final int show_slide_in_right = 2130968593;
  public static final int show_slide_in_top = 2130968594;
  public static final int show_slide_out_bottom = 2130968595;
  public static final int show_slide_out_left = 2130968596;
  public static final int show_slide_out_right = 2130968597;
  public static final int show_slide_out_top = 2130968598;
}

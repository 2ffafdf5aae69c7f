package com.tf.thinkdroid.manager;

/**
 * These constants are attribute IDs, not values. A theme supplies the value, so resolving the same
 * ID under different themes can give different drawables or colors. Read them through a theme
 * lookup such as obtainStyledAttributes or resolveAttribute. Renaming a field requires the
 * matching attr declaration and every theme that sets it to change together.
 */
public final class R$attr {

  /**
   * This is a color filter mode.
   */
  public static final int common_colorFilterMode = 0x7f010001;

  /**
   * This is view's color in pressed state
   */
  public static final int common_pressedColor = 0x7f010020;

  /**
   * This is a boolean value for view's color filter
   */
  public static final int common_skipColorFilter = 0x7f010021;

  /**
   * This is a main background image of each theme.
   */
  public static final int mainBackground = 0x7f010004;

  /**
   * This is a next button background image of each theme.
   */
  public static final int nextButtonBackground = 0x7f010007;

  /**
   * This is a option button background image of each theme.
   */
  public static final int optionButtonBackground = 0x7f010008;

  /**
   * This is a background color for popup window's option buttons.
   */
  public static final int optionPopupBackground = 0x7f01000c;

  /**
   * This is a text color of popup window's option buttons.
   */
  public static final int optionPopupTextColor = 0x7f01000d;

  /**
   * This is a previous button background image of each theme.
   */
  public static final int prevButtonBackground = 0x7f010006;

  /**
   * This is a background image of text view.
   */
  public static final int textViewBackground = 0x7f010005;

  /**
   * This is a text color of text view.
   */
  public static final int textViewColor = 0x7f01000a;

  /**
   * This is a text color of text view for hint message.
   */
  public static final int textViewHintColor = 0x7f01000b;

  /**
   * This is a flag whether the find icon is visible.
   */
  public static final int visibleFindIcon = 0x7f010009;
}

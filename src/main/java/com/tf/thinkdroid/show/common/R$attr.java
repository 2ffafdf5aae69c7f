/*
 * Declares int constants keyed by attribute name for styling: backgrounds, text and hint colors,
 * popup appearance, opened and closed handles, position and animation duration. As static final
 * primitives set to literals, they are compile-time constants inlined into callers, so changing a
 * value here requires recompiling every class that uses it.
 */
package com.tf.thinkdroid.show.common;

public final class R$attr {
  public static final int animationDuration = 2130771982;
  public static final int closedHandle = 2130771985;
  public static final int common_colorFilterMode = 2130771969;
  public static final int common_pressedColor = 2130772000;
  public static final int common_skipColorFilter = 2130772001;
  public static final int mainBackground = 2130771972;
  public static final int nextButtonBackground = 2130771975;
  public static final int openedHandle = 2130771984;
  public static final int optionButtonBackground = 2130771976;
  public static final int optionPopupBackground = 2130771980;
  public static final int optionPopupTextColor = 2130771981;
  public static final int position = 2130771983;
  public static final int prevButtonBackground = 2130771974;
  public static final int textViewBackground = 2130771973;
  public static final int textViewColor = 2130771978;
  public static final int textViewHintColor = 2130771979;
  public static final int visibleFindIcon = 2130771977;
}

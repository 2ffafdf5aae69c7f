/*
 * Gives names to thirteen int identifiers for attribute resources; fields are declared
 * alphabetically, not by value, so their order says nothing about numbering.
 */
package com.tf.thinkdroid.manager.bridge;

public final class R$attr {
    public static final int common_colorFilterMode = 2130771969;
    public static final int common_pressedColor = 2130772000;
    public static final int common_skipColorFilter = 2130772001;
    public static final int mainBackground = 2130771972;
    /**
     * nextButtonBackground (2130771975) is one above prevButtonBackground (2130771974) although it
     * is declared first, and mainBackground sits lowest at 2130771972.
     */
    public static final int nextButtonBackground = 2130771975;
    public static final int optionButtonBackground = 2130771976;
    public static final int optionPopupBackground = 2130771980;
    public static final int optionPopupTextColor = 2130771981;
    public static final int prevButtonBackground = 2130771974;
    public static final int textViewBackground = 2130771973;
    public static final int textViewColor = 2130771978;
    public static final int textViewHintColor = 2130771979;
    public static final int visibleFindIcon = 2130771977;
}

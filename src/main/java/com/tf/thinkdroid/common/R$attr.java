/*
 * Named int identifiers for view attributes: seven are compile-time constants, and the remaining
 * six are blank finals set in the static block.
 */
package com.tf.thinkdroid.common;

public final class R$attr {
    public static final int common_colorFilterMode = 2130771969;
    public static final int common_pressedColor = 2130772000;
    public static final int common_skipColorFilter = 2130772001;
    public static final int nextButtonBackground = 2130771975;
    public static final int optionPopupBackground = 2130771980;
    public static final int prevButtonBackground = 2130771974;
    public static final int textViewBackground = 2130771973;
    /**
     * Blank finals are not constant expressions, so readers fetch them at run time, which loads
     * this class, and they cannot be used as switch case labels.
     */
    public static final int mainBackground;
    public static final int optionButtonBackground;
    public static final int optionPopupTextColor;
    public static final int textViewColor;
    public static final int textViewHintColor;
    public static final int visibleFindIcon;

    static {
        mainBackground = 2130771972;
        optionButtonBackground = 2130771976;
        optionPopupTextColor = 2130771981;
        textViewColor = 2130771978;
        textViewHintColor = 2130771979;
        visibleFindIcon = 2130771977;
    }
}

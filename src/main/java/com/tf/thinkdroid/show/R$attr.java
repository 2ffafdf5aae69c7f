/*
 * Maps attribute names to fixed integer identifiers. Each value is a compile-time constant with
 * the 0x7f01 prefix, so callers compile the number in directly, and code built against an older
 * value keeps that value until it is recompiled.
 */
package com.tf.thinkdroid.show;

public final class R$attr {
    /**
     * Fields are listed by name, not by value. For example, animationDuration at 0x7f01000e comes
     * before closedHandle at 0x7f010011, so a field's place in the list says nothing about its
     * number.
     */
    public static final int animationDuration = 0x7f01000e;
    public static final int closedHandle = 0x7f010011;
    public static final int common_colorFilterMode = 0x7f010001;
    public static final int common_pressedColor = 0x7f010020;
    public static final int common_skipColorFilter = 0x7f010021;
    public static final int mainBackground = 0x7f010004;
    public static final int nextButtonBackground = 0x7f010007;
    public static final int openedHandle = 0x7f010010;
    public static final int optionButtonBackground = 0x7f010008;
    public static final int optionPopupBackground = 0x7f01000c;
    public static final int optionPopupTextColor = 0x7f01000d;
    public static final int position = 0x7f01000f;
    public static final int prevButtonBackground = 0x7f010006;
    public static final int textViewBackground = 0x7f010005;
    public static final int textViewColor = 0x7f01000a;
    public static final int textViewHintColor = 0x7f01000b;
    public static final int visibleFindIcon = 0x7f010009;
}

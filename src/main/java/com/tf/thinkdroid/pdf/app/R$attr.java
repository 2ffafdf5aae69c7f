/*
 * Ids of theme attributes rather than of fixed values, so what each resolves to depends on the
 * active theme. Being compile-time constants, they can serve as switch case labels, and changing
 * one means recompiling every class that reads it.
 */
package com.tf.thinkdroid.pdf.app;

public final class R$attr {
    public static final int common_colorFilterMode=0x7f010001;
    public static final int common_pressedColor=0x7f010020;
    public static final int common_skipColorFilter=0x7f010021;
    public static final int mainBackground=0x7f010004;
    public static final int textViewBackground=0x7f010005;
    public static final int prevButtonBackground=0x7f010006;
    public static final int nextButtonBackground=0x7f010007;
    public static final int optionButtonBackground=0x7f010008;
    public static final int visibleFindIcon=0x7f010009;
    public static final int textViewColor=0x7f01000a;
    public static final int textViewHintColor=0x7f01000b;
    public static final int optionPopupBackground=0x7f01000c;
    public static final int optionPopupTextColor=0x7f01000d;
}

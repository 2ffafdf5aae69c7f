/*
 * Maps each custom attribute name to its attribute ID, all in type 0x01 of package 0x7f. The 34
 * indices run from 0x00 to 0x21 in declaration order, each used once, so each name stands for its
 * own attribute.
 */
package com.tf.thinkdroid.suite.viewer;

public final class R$attr {
    /**
     * colorFilterMode, pressedColor and skipColorFilter each have a common_-prefixed twin, but the
     * twins carry their own indices (0x01, 0x20 and 0x21), so each of the six is a separate
     * attribute.
     */
    public static final int colorFilterMode = 0x7f010000;
    public static final int common_colorFilterMode = 0x7f010001;
    public static final int pressedColor = 0x7f010002;
    public static final int skipColorFilter = 0x7f010003;
    public static final int mainBackground = 0x7f010004;
    public static final int textViewBackground = 0x7f010005;
    public static final int prevButtonBackground = 0x7f010006;
    public static final int nextButtonBackground = 0x7f010007;
    public static final int optionButtonBackground = 0x7f010008;
    public static final int visibleFindIcon = 0x7f010009;
    public static final int textViewColor = 0x7f01000a;
    public static final int textViewHintColor = 0x7f01000b;
    public static final int optionPopupBackground = 0x7f01000c;
    public static final int optionPopupTextColor = 0x7f01000d;
    public static final int animationDuration = 0x7f01000e;
    public static final int position = 0x7f01000f;
    public static final int openedHandle = 0x7f010010;
    public static final int closedHandle = 0x7f010011;
    public static final int mode = 0x7f010012;
    public static final int viewAbove = 0x7f010013;
    public static final int viewBehind = 0x7f010014;
    /**
     * behindOffset, behindWidth and behindScrollScale sit at consecutive indices 0x15 to 0x17 (21
     * to 23), between viewBehind at 0x14 and touchModeAbove at 0x18.
     */
    public static final int behindOffset = 0x7f010015;
    public static final int behindWidth = 0x7f010016;
    public static final int behindScrollScale = 0x7f010017;
    public static final int touchModeAbove = 0x7f010018;
    public static final int touchModeBehind = 0x7f010019;
    public static final int shadowDrawable = 0x7f01001a;
    public static final int shadowWidth = 0x7f01001b;
    public static final int fadeEnabled = 0x7f01001c;
    public static final int fadeDegree = 0x7f01001d;
    public static final int selectorEnabled = 0x7f01001e;
    public static final int selectorDrawable = 0x7f01001f;
    /**
     * These last two common_ twins sit at 0x20 and 0x21, after selectorDrawable, away from
     * common_colorFilterMode at 0x01, so the common_ IDs do not form one contiguous range.
     */
    public static final int common_pressedColor = 0x7f010020;
    public static final int common_skipColorFilter = 0x7f010021;
}

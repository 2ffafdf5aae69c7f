/*
 * Pairs attribute-identifier arrays with index constants. FinderView and
 * common_colorFilteredImageView each list attribute IDs, and each constant named after one of them
 * is a position in that array, for use as an index into a TypedArray obtained with the array.
 */
package com.tf.thinkdroid.recognize;

public final class R$styleable {
    public static final int FinderView_mainBackground = 0x00000000;
    public static final int FinderView_nextButtonBackground = 0x00000003;
    public static final int FinderView_optionButtonBackground = 0x00000004;
    public static final int FinderView_optionPopupBackground = 0x00000008;
    public static final int FinderView_optionPopupTextColor = 0x00000009;
    public static final int FinderView_prevButtonBackground = 0x00000002;
    public static final int FinderView_textViewBackground = 0x00000001;
    public static final int FinderView_textViewColor = 0x00000006;
    public static final int FinderView_textViewHintColor = 0x00000007;
    public static final int FinderView_visibleFindIcon = 0x00000005;
    public static final int common_colorFilteredImageView_common_colorFilterMode = 0x00000000;
    public static final int common_colorFilteredImageView_common_pressedColor = 0x00000001;
    public static final int common_colorFilteredImageView_common_skipColorFilter = 0x00000002;
    /**
     * FinderView_textViewColor is 6, so it selects the seventh entry, 0x7f01000a. An index
     * constant works only with the array named by its prefix, and reordering an array without
     * updating its indices points them at different attributes.
     */
    public static final int[] FinderView = new int[]{
            0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007, 0x7f010008, 0x7f010009,
            0x7f01000a, 0x7f01000b, 0x7f01000c,
            0x7f01000d
    };
    public static final int[] common_colorFilteredImageView = new int[]{
            0x7f010001, 0x7f010020, 0x7f010021
    };

    public R$styleable() {
    }
}

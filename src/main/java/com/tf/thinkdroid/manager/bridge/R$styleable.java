/*
 * Lists attribute IDs for two styleable groups as int arrays, with index constants naming each
 * attribute's position, so a TypedArray read against an array can be indexed by name.
 */
package com.tf.thinkdroid.manager.bridge;

public final class R$styleable
{

    public static final int FinderView[] = {
        2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981
    };
    /**
     * Indexes are positions in FinderView, not in name order: FinderView_mainBackground 0 selects
     * 2130771972 and FinderView_optionPopupTextColor 9 selects 2130771981, and each must stay
     * below the array length of ten.
     */
    public static final int FinderView_mainBackground = 0;
    public static final int FinderView_nextButtonBackground = 3;
    public static final int FinderView_optionButtonBackground = 4;
    public static final int FinderView_optionPopupBackground = 8;
    public static final int FinderView_optionPopupTextColor = 9;
    public static final int FinderView_prevButtonBackground = 2;
    public static final int FinderView_textViewBackground = 1;
    public static final int FinderView_textViewColor = 6;
    public static final int FinderView_textViewHintColor = 7;
    public static final int FinderView_visibleFindIcon = 5;
    public static final int common_colorFilteredImageView[] = {
        2130771969, 2130772000, 2130772001
    };
    public static final int common_colorFilteredImageView_common_colorFilterMode = 0;
    public static final int common_colorFilteredImageView_common_pressedColor = 1;
    public static final int common_colorFilteredImageView_common_skipColorFilter = 2;
}

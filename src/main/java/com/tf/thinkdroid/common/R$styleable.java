/*
 * Attribute id arrays for two styleable groups, each followed by int constants that give positions
 * within its array.
 */
package com.tf.thinkdroid.common;

public final class R$styleable {
    /**
     * The ten FinderView_ index constants cover positions 0 through 9 once each, so
     * FinderView_prevButtonBackground = 2 selects the third id, 2130771974.
     */
    public static final int[] FinderView = {2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981};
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
    /**
     * The three entries here are indexed 0 to 2 by the common_colorFilteredImageView_ constants,
     * so reordering the array means changing those indices with it.
     */
    public static final int[] common_colorFilteredImageView = {2130771969, 2130772000, 2130772001};
    public static final int common_colorFilteredImageView_common_colorFilterMode = 0;
    public static final int common_colorFilteredImageView_common_pressedColor = 1;
    public static final int common_colorFilteredImageView_common_skipColorFilter = 2;
}

/*
 * Index constants and attribute-id arrays for three styleable groups: each index constant gives a
 * position in the array of the same prefix. For example, FinderView_textViewColor = 6 selects the
 * seventh entry of FinderView, and ShowSlidingDrawer_position = 1 selects the second entry of
 * ShowSlidingDrawer. The FinderView indices run 0 to 9 across its ten entries, ShowSlidingDrawer
 * covers 0 to 3 across four, and common_colorFilteredImageView covers 0 to 2 across three.
 */
package com.tf.thinkdroid.show;

public final class R$styleable {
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
    public static final int ShowSlidingDrawer_animationDuration = 0;
    public static final int ShowSlidingDrawer_closedHandle = 3;
    public static final int ShowSlidingDrawer_openedHandle = 2;
    public static final int ShowSlidingDrawer_position = 1;
    public static final int common_colorFilteredImageView_common_colorFilterMode = 0;
    public static final int common_colorFilteredImageView_common_pressedColor = 1;
    public static final int common_colorFilteredImageView_common_skipColorFilter = 2;
    /**
     * Array order must stay in step with the index constants above, since reordering entries would
     * make each index read a different attribute.
     */
    public static final int[] FinderView = { 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981 };
    public static final int[] ShowSlidingDrawer = { 2130771982, 2130771983, 2130771984, 2130771985 };
    public static final int[] common_colorFilteredImageView = { 2130771969, 2130772000, 2130772001 };
}

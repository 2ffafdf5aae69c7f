/*
 * Attribute tables for custom views. Each int array lists the attribute IDs a view asks for
 * through obtainStyledAttributes. Each int constant named ArrayName_attr is that attribute's
 * position in the array, and so also in the returned TypedArray. ColorFilteredImageView and
 * FileActionIconView both read their attributes through the ColorFilteredImageView table and its
 * index constants.
 */
package com.tf.thinkdroid.manager.viewer;

public final class R$styleable {
    /**
     * Index 0, so the first entry of the ColorFilteredImageView array; FileActionIconView reads it
     * as a drawable.
     */
    public static final int ColorFilteredImageView_android_src = 0;
    public static final int ColorFilteredImageView_colorFilterMode = 1;
    public static final int ColorFilteredImageView_pressedColor = 2;
    public static final int ColorFilteredImageView_skipColorFilter = 3;
    /**
     * FinderView indices run from 0 to 9 and match the ten-entry FinderView array; their order
     * follows the array, not the order of the fields.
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
    /**
     * SlidingMenu indices run from 0 to 13 for its fourteen-entry array.
     */
    public static final int SlidingMenu_behindOffset = 3;
    public static final int SlidingMenu_behindScrollScale = 5;
    public static final int SlidingMenu_behindWidth = 4;
    public static final int SlidingMenu_fadeDegree = 11;
    public static final int SlidingMenu_fadeEnabled = 10;
    public static final int SlidingMenu_mode = 0;
    public static final int SlidingMenu_selectorDrawable = 13;
    public static final int SlidingMenu_selectorEnabled = 12;
    public static final int SlidingMenu_shadowDrawable = 8;
    public static final int SlidingMenu_shadowWidth = 9;
    public static final int SlidingMenu_touchModeAbove = 6;
    public static final int SlidingMenu_touchModeBehind = 7;
    public static final int SlidingMenu_viewAbove = 1;
    public static final int SlidingMenu_viewBehind = 2;
    public static final int common_colorFilteredImageView_common_colorFilterMode = 0;
    public static final int common_colorFilteredImageView_common_pressedColor = 1;
    public static final int common_colorFilteredImageView_common_skipColorFilter = 2;
    /**
     * Blank finals filled in the static block. The arrays themselves stay mutable, so writing an
     * element would change what every later obtainStyledAttributes call using that array receives.
     */
    public static final int[] ColorFilteredImageView;
    public static final int[] FinderView;
    public static final int[] SlidingMenu;
    public static final int[] common_colorFilteredImageView;

    static {
        // Worked example: ColorFilteredImageView_pressedColor is 2, so getColor at that index
        // returns the value resolved for the third ID in this array.
        ColorFilteredImageView = new int[]{16843033, 2130771968, 2130771970, 2130771971};
        FinderView = new int[]{2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981};
        SlidingMenu = new int[]{2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999};
        common_colorFilteredImageView = new int[]{2130771969, 2130772000, 2130772001};
    }
}

/*
 * Groups attribute IDs into int arrays, one per custom view, with index constants naming each
 * slot. A view passes the array to obtainStyledAttributes and reads the returned TypedArray at
 * those indexes. An index constant is valid only for its own array, and it must match the array
 * position exactly, or the view reads the wrong attribute.
 */
package com.tf.thinkdroid.suite.viewer;

public final class R$styleable {
    /**
     * Index 0 is the framework attribute android.R.attr.src. Its framework ID sorts below the
     * app's 0x7f01 attributes, which keeps the array in ascending order as attribute lookup
     * expects. Indexes 1 to 3 are app attributes.
     */
    public static final int[] ColorFilteredImageView = { android.R.attr.src, 0x7f010000, 0x7f010002, 0x7f010003 };
    public static final int ColorFilteredImageView_android_src = 0;
    public static final int ColorFilteredImageView_colorFilterMode = 1;
    public static final int ColorFilteredImageView_pressedColor = 2;
    public static final int ColorFilteredImageView_skipColorFilter = 3;
    /**
     * The index constants are listed by name, not by slot. For example,
     * FinderView_nextButtonBackground = 3 reads FinderView[3], which is 0x7f010007.
     */
    public static final int[] FinderView = { 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d };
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
    public static final int[] ShowSlidingDrawer = { 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011 };
    public static final int ShowSlidingDrawer_animationDuration = 0;
    public static final int ShowSlidingDrawer_closedHandle = 3;
    public static final int ShowSlidingDrawer_openedHandle = 2;
    public static final int ShowSlidingDrawer_position = 1;
    /**
     * SlidingMenu holds fourteen attributes, 0x7f010012 to 0x7f01001f. Its fourteen index
     * constants cover 0 to 13 once each; for example, SlidingMenu_mode = 0 maps to 0x7f010012.
     */
    public static final int[] SlidingMenu = { 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f };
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
    /**
     * common_colorFilteredImageView is a separate array. Its slot 0, 0x7f010001, falls between
     * ColorFilteredImageView's app attributes, yet no attribute ID appears in both arrays.
     */
    public static final int[] common_colorFilteredImageView = { 0x7f010001, 0x7f010020, 0x7f010021 };
    public static final int common_colorFilteredImageView_common_colorFilterMode = 0;
    public static final int common_colorFilteredImageView_common_pressedColor = 1;
    public static final int common_colorFilteredImageView_common_skipColorFilter = 2;
}

package com.tf.thinkdroid.calcchart.viewer;

/** Attribute IDs
 */
public final class R$styleable {
    /** Attributes that can be used with a CommonColorFilteredImageView.
     */
    public static final int[] common_colorFilteredImageView = {
        0x7f010001, 0x7f010020,
        0x7f010021
    };
    /** Offset of the colorFilterMode attribute in {@link #common_colorFilteredImageView}. */
    public static final int common_colorFilteredImageView_common_colorFilterMode = 0;
    /** Offset of the pressedColor attribute in {@link #common_colorFilteredImageView}. */
    public static final int common_colorFilteredImageView_common_pressedColor = 1;
    /** Offset of the skipColorFilter attribute in {@link #common_colorFilteredImageView}. */
    public static final int common_colorFilteredImageView_common_skipColorFilter = 2;
    /** Attributes that can be used with a FinderView.
     */
    public static final int[] FinderView = {
        0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
        0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
        0x7f01000c, 0x7f01000d
    };
    /** Offset of the mainBackground attribute in {@link #FinderView}. */
    public static final int FinderView_mainBackground = 0;
    /** Offset of the nextButtonBackground attribute in {@link #FinderView}. */
    public static final int FinderView_nextButtonBackground = 3;
    /** Offset of the optionButtonBackground attribute in {@link #FinderView}. */
    public static final int FinderView_optionButtonBackground = 4;
    /** Offset of the optionPopupBackground attribute in {@link #FinderView}. */
    public static final int FinderView_optionPopupBackground = 8;
    /** Offset of the optionPopupTextColor attribute in {@link #FinderView}. */
    public static final int FinderView_optionPopupTextColor = 9;
    /** Offset of the prevButtonBackground attribute in {@link #FinderView}. */
    public static final int FinderView_prevButtonBackground = 2;
    /** Offset of the textViewBackground attribute in {@link #FinderView}. */
    public static final int FinderView_textViewBackground = 1;
    /** Offset of the textViewColor attribute in {@link #FinderView}. */
    public static final int FinderView_textViewColor = 6;
    /** Offset of the textViewHintColor attribute in {@link #FinderView}. */
    public static final int FinderView_textViewHintColor = 7;
    /** Offset of the visibleFindIcon attribute in {@link #FinderView}. */
    public static final int FinderView_visibleFindIcon = 5;
}

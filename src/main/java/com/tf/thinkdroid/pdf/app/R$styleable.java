/*
 * Holds attribute-id arrays for two view kinds, and constants giving each attribute's position in
 * them. A caller reads an attribute by indexing the array with its constant. The static block
 * fills both arrays once, when the class first loads.
 */
package com.tf.thinkdroid.pdf.app;

public final class R$styleable {

    /**
     * Each index is valid only for its own array: common_colorFilteredImageView has three entries,
     * so its indices run 0 to 2.
     */
    public static final int common_colorFilteredImageView_common_colorFilterMode = 0;
    public static final int common_colorFilteredImageView_common_pressedColor = 1;
    public static final int common_colorFilteredImageView_common_skipColorFilter = 2;
    /**
     * FinderView indices run 0 to 9 over ten entries; for example, FinderView_textViewColor = 6
     * selects finderViewAttrs[6].
     */
    public static final int FinderView_mainBackground = 0;
    public static final int FinderView_textViewBackground = 1;
    public static final int FinderView_prevButtonBackground = 2;
    public static final int FinderView_nextButtonBackground = 3;
    public static final int FinderView_optionButtonBackground = 4;
    public static final int FinderView_visibleFindIcon = 5;
    public static final int FinderView_textViewColor = 6;
    public static final int FinderView_textViewHintColor = 7;
    public static final int FinderView_optionPopupBackground = 8;
    public static final int FinderView_optionPopupTextColor = 9;
    public static final int[] common_colorFilteredImageView;
    public static final int[] FinderView;

    static {
        // Element order must match the index constants above; reordering entries would make a
        // constant point at a different attribute.
        int colorFilteredImageViewAttrs[] = new int[3];
        colorFilteredImageViewAttrs[0] = 0x7f010001;
        colorFilteredImageViewAttrs[1] = 0x7f010020;
        colorFilteredImageViewAttrs[2] = 0x7f010021;
        common_colorFilteredImageView = colorFilteredImageViewAttrs;
        int finderViewAttrs[] = new int[10];
        finderViewAttrs[0] = 0x7f010004;
        finderViewAttrs[1] = 0x7f010005;
        finderViewAttrs[2] = 0x7f010006;
        finderViewAttrs[3] = 0x7f010007;
        finderViewAttrs[4] = 0x7f010008;
        finderViewAttrs[5] = 0x7f010009;
        finderViewAttrs[6] = 0x7f01000a;
        finderViewAttrs[7] = 0x7f01000b;
        finderViewAttrs[8] = 0x7f01000c;
        finderViewAttrs[9] = 0x7f01000d;
        FinderView = finderViewAttrs;
    }
}
